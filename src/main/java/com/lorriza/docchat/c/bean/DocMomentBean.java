/*
 * One run of moment text with an optional url. setText lets a screen change the shown text while
 * url stays as the reply gave it.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * One piece of a moment's text: plain text, or a link when url is set.
 */
public class DocMomentBean implements Serializable {
    private String text;
    private String url;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }
}
