package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * Reply of the membership request (AccountTask.getMemberShip).
 */
public class MemberShip implements Serializable {
}
