/*
 * A mutable holder: type starts at 0 until setType is called, so an event posted without it
 * carries 0.
 */
package com.lorriza.docchat.c.eventbean;

import java.io.Serializable;

/**
 * Posted to close the pages of a finished flow; type tells which flow (1: shop authentication).
 */
public class EventFinish implements Serializable {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
