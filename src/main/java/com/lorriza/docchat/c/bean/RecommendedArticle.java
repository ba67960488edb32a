/*
 * Article card carried inside a moment. Every field has a setter, so the card can be filled on the
 * device before posting as well as parsed from a reply.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An article shared into a moment.
 */
public class RecommendedArticle implements Serializable {
    private String articleId;
    private String title;
    private String content;
    /**
     * A List rather than the ArrayList used in other beans here; setPics keeps the caller's list
     * as given.
     */
    private List<String> pics;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }
}
