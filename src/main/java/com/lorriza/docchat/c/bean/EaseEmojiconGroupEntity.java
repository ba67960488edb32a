/*
 * Groups emojis under the icon of one tab; the constructor sets both values once. The constructor
 * keeps the given list itself, not a copy, so later changes to that list show up in the group.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of emojis with the icon of its tab.
 */
public class EaseEmojiconGroupEntity implements Serializable {
    private int icon;
    private List<EaseEmojicon> emojiconList;

    public int getIcon() {
        return icon;
    }

    public List<EaseEmojicon> getEmojiconList() {
        return emojiconList;
    }

    public EaseEmojiconGroupEntity(int icon, List<EaseEmojicon> emojiconList) {
        this.icon = icon;
        this.emojiconList = emojiconList;
    }
}
