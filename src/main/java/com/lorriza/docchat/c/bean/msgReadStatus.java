/*
 * Carries four independent boolean flags named all, moment, personal and sys; all is stored, not
 * computed from the other three, so it can disagree with them.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

public class msgReadStatus implements Serializable{
    private boolean all;
    private boolean moment;
    private boolean personal;
    private boolean sys;

    /**
     * Each flag is false until set, and an unset flag cannot be told apart from an explicit false.
     */
    public boolean isAll() {
        return all;
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    public boolean isMoment() {
        return moment;
    }

    public void setMoment(boolean moment) {
        this.moment = moment;
    }

    public boolean isPersonal() {
        return personal;
    }

    public void setPersonal(boolean personal) {
        this.personal = personal;
    }

    public boolean isSys() {
        return sys;
    }

    public void setSys(boolean sys) {
        this.sys = sys;
    }

    @Override
    public String toString() {
        return "msgReadStatus{" +
                "all=" + all +
                ", moment=" + moment +
                ", personal=" + personal +
                ", sys=" + sys +
                '}';
    }
}
