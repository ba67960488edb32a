package com.lorriza.docchat.c.ui.sharesdklogin;

/**
 * The profile of a user signing up through a third-party account, handed to
 * OnLoginListener.onRegister. The sign-in flow registers through the bind-phone screen instead, so
 * nothing fills or reads it yet.
 */
public class UserInfo {
}
