package com.lorriza.docchat.c.view;

/**
 * Holds a percentage that can be set directly or approached smoothly, and read back.
 */
public interface ISmoothTarget {
    void setSmoothPercent(float smoothPrecent);
    void setPercent(float precent);
    float getPercent();
}
