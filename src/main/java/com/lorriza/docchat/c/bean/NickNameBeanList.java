/*
 * Fixes HttpObject's item type to NickNameBean and adds a toString.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * 医生昵称接口返回列表
 */
public class NickNameBeanList extends HttpObject<NickNameBean> implements Serializable {

    /**
     * Prints only the inherited items field, through that value's own toString.
     */
    @Override
    public String toString() {
        return "NickNameBeanList{" +
                "items=" + items +
                '}';
    }
}
