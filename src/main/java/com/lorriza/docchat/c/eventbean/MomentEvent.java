/*
 * Holds one int that starts at 0; the stage values come from the poster through setStatus and are
 * not defined here.
 */
package com.lorriza.docchat.c.eventbean;

import java.io.Serializable;

/**
 * Posted by the upload service about a moment being published (status: its stage).
 */
public class MomentEvent implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
