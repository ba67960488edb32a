/*
 * Immutable serializable pair of a doc id and a remark name, fixed at construction and readable
 * both as public final fields and through getters.
 */
package com.lorriza.docchat.c.bean.eventmsg;

import java.io.Serializable;

/**
 * 功能：设置备注消息类。               <br>
 */

public class RemarksMsg implements Serializable {

    public final String docId;
    public final String RemarkName;

    public String getDocId() {
        return docId;
    }

    public String getRemarkName() {
        return RemarkName;
    }

    /**
     * Both values are stored as given, including null, and cannot change afterwards because the
     * fields are final.
     */
    public RemarksMsg(String docId, String remarkName) {
        this.docId = docId;
        this.RemarkName = remarkName;
    }

    @Override
    public String toString() {
        return "RemarksMsg{" +
                "docId='" + docId + '\'' +
                ", RemarkName='" + RemarkName + '\'' +
                '}';
    }
}
