/*
 * Pairs an int icon with the text the emoji stands for; the constructor sets both once, and the
 * class has no setters.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * One emoji of the chat's emoji panel: its picture and the text it stands for.
 */
public class EaseEmojicon implements Serializable {
    private int icon;
    private String emojiText;

    public int getIcon() {
        return icon;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public EaseEmojicon(int icon, String emojiText) {
        this.icon = icon;
        this.emojiText = emojiText;
    }
}
