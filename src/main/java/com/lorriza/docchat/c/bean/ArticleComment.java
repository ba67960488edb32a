/*
 * Holds one article comment: its id, the author's id, name and avatar, its text and its creation
 * time. Only commentId has a getter; the other fields are filled through setters and are read only
 * when the whole object is turned into JSON.
 */
package com.lorriza.docchat.c.bean;

import java.io.Serializable;

/**
 * A comment on an article page: the reply of a published comment, and the JSON handed to the
 * page's script when a comment is published or deleted.
 */
public class ArticleComment implements Serializable {
    /**
     * A numeric id, unlike the string comment_id of the moment comments in CommentBean.
     */
    private long commentId;
    private String userId;
    private String name;
    private String avatar;
    private String content;
    private long createdAt;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
