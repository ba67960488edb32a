/*
 * Callback contract for third-party sign-in results; LoginApi continues only when onLogin returns
 * true.
 */
package com.lorriza.docchat.c.ui.sharesdklogin;

import java.util.HashMap;

/**
 * 第三方登录回调接口，通过OnLoginListener接口可以获取到用户信息并完成登录或注册操作。
 */
public interface OnLoginListener {
    public boolean onLogin(String platform, HashMap<String, Object> res);

    public boolean onRegister(UserInfo info);

}
