package com.netease.movie.document;

import java.io.Serializable;

/**
 * A board of the circle.
 */
public class Board implements Serializable {

    private String boardId;
    private String boardName;
    private String boardIconUrl;
    private String circle;
    private String desc;
    private int peopleNum;
    private int postsNum;

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getBoardName() {
        return boardName;
    }

    public void setBoardName(String boardName) {
        this.boardName = boardName;
    }

    public String getBoardIconUrl() {
        return boardIconUrl;
    }

    public void setBoardIconUrl(String boardIconUrl) {
        this.boardIconUrl = boardIconUrl;
    }

    public String getCircle() {
        return circle;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public int getPostsNum() {
        return postsNum;
    }

    public void setPostsNum(int postsNum) {
        this.postsNum = postsNum;
    }
}
