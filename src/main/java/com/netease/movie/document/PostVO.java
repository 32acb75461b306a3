package com.netease.movie.document;

import java.io.Serializable;
import java.util.List;

/**
 * A comment in the comment lists, with the replies of its floor.
 */
public class PostVO implements Serializable {

    private int post_id;
    private String body;
    private String nickname;
    private String head_url;
    private String date;
    private int up_count;
    private int build_level;
    private boolean has_vote;
    private List<BuildVO> build_list;

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getUp_count() {
        return up_count;
    }

    public void setUp_count(int up_count) {
        this.up_count = up_count;
    }

    public int getBuild_level() {
        return build_level;
    }

    public void setBuild_level(int build_level) {
        this.build_level = build_level;
    }

    public boolean isHas_vote() {
        return has_vote;
    }

    public void setHas_vote(boolean has_vote) {
        this.has_vote = has_vote;
    }

    public List<BuildVO> getBuild_list() {
        return build_list;
    }

    public void setBuild_list(List<BuildVO> build_list) {
        this.build_list = build_list;
    }
}
