/*
 * Holds one page of movie comments read from JSON: a total count, three separate comment arrays
 * and paging markers. The comment parser creates it through the JSON helper, and readers use the
 * getters; the setters only store values.
 */
package com.netease.movie.requests;

import com.netease.movie.document.MovieComment;

import unnamed.NetworkResponse;

public class GetMovieCommentRequest$CommentsResponse extends NetworkResponse {
    /**
     * Total comment count; as an int field it is zero until set.
     */
    private int totalCnt;
    private String lastCommType;

    /**
     * The three comment arrays stay null until set, so check each one for null before iterating or
     * reading its length.
     */
    private MovieComment[] commentList;
    private MovieComment[] longCommList;
    private MovieComment[] hotCommList;

    /**
     * Paging state: whether more comments remain and the id of the last returned record; they are
     * false and null until set.
     */
    private boolean hasMoreRecord;
    private String lastMaxRecordId;

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    public String getLastCommType() {
        return lastCommType;
    }

    public void setLastCommType(String lastCommType) {
        this.lastCommType = lastCommType;
    }

    public MovieComment[] getCommentList() {
        return commentList;
    }

    public void setCommentList(MovieComment[] commentList) {
        this.commentList = commentList;
    }

    public MovieComment[] getLongCommList() {
        return longCommList;
    }

    public void setLongCommList(MovieComment[] longCommList) {
        this.longCommList = longCommList;
    }

    public MovieComment[] getHotCommList() {
        return hotCommList;
    }

    public void setHotCommList(MovieComment[] hotCommList) {
        this.hotCommList = hotCommList;
    }

    public boolean isHasMoreRecord() {
        return hasMoreRecord;
    }

    public void setHasMoreRecord(boolean hasMoreRecord) {
        this.hasMoreRecord = hasMoreRecord;
    }

    public String getLastMaxRecordId() {
        return lastMaxRecordId;
    }

    public void setLastMaxRecordId(String lastMaxRecordId) {
        this.lastMaxRecordId = lastMaxRecordId;
    }

}
