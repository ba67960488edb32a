package com.lorriza.docchat.c.view.wheelview;

/**
 * Told when the value a WheelView shows changes.
 */
public interface OnWheelChangedListener {
    /**
     * Called with the wheel and its value (item index) before and after the change.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
