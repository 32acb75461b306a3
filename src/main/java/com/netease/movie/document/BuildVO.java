package com.netease.movie.document;

import java.io.Serializable;

/**
 * A reply inside a comment's floor of replies.
 */
public class BuildVO implements Serializable {

    private int post_id;
    private int level;
    private String nickname;
    private String body;

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
