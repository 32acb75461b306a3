/*
 * Holds two process-wide string maps, comment likes and cached comment content, as static fields
 * that any code can read or replace. The getters hand back the live maps, so a change made through
 * them is seen by every caller.
 */
package com.netease.movie.context;

import java.util.HashMap;

public class CommentDataContext {


    private static HashMap<String,String> commentLikeMap = new HashMap<>();

    private static HashMap<String,String> commentCacheCotent = new HashMap<>();

    public static HashMap<String, String> getCommentLikeMap() {
        return commentLikeMap;
    }

    public static void setCommentLikeMap(HashMap<String, String> commentLikeMap) {
        CommentDataContext.commentLikeMap = commentLikeMap;
    }

    public static HashMap<String, String> getCommentCacheCotent() {
        return commentCacheCotent;
    }

    public static void setCommentCacheCotent(HashMap<String, String> commentCacheCotent) {
        CommentDataContext.commentCacheCotent = commentCacheCotent;
    }
}
