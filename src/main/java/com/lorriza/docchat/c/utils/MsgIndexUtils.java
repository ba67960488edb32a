package com.lorriza.docchat.c.utils;

import com.lorriza.docchat.c.bean.msgReadStatus;
import com.lorriza.docchat.c.common.UserManager;

/**
 * Collects read flags for the current user, or for a fresh status object when no user is logged
 * in, and saves them on run().
 */
public class MsgIndexUtils {
    msgReadStatus msg;
    /**
     * With a user logged in, the setters change that user's own status object before run() is
     * called.
     */
    public  MsgIndexUtils(){
        if(UserManager.getInstance().getCurrentUser()!=null)
            msg=UserManager.getInstance().getCurrentUser().getMsgReadStatus();
        else
            msg=new msgReadStatus();
    }

    public MsgIndexUtils setBottomRedIndex(boolean isRead){
        msg.setAll(isRead);
        return this;
    }

    public MsgIndexUtils setMomentRedIndex(boolean isRead){
        msg.setMoment(isRead);
        return this;
    }

    public MsgIndexUtils setMsgRedIndex(boolean isRead){
        msg.setPersonal(isRead);
        return this;
    }

    public MsgIndexUtils setSysRedIndex(boolean isRead){
        msg.setSys(isRead);
        return this;
    }

    /**
     * Nothing is saved until run() is called.
     */
    public void run(){
        UserManager.getInstance().updateMsgReadStatus(msg);

    }
}
