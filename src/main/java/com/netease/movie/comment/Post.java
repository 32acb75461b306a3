package com.netease.movie.comment;

import java.io.Serializable;
import java.util.List;

/**
 * A post (comment) of a movie's circle board as the server lists it: author, text, time, counts,
 * and by type its images (2) or shared page (3).
 */
public class Post implements Serializable {

    private int postId;
    private long id;
    private long userId;
    private String avatarUrl;
    private String nickName;
    private String text;
    private long createTime;
    private int likeCount;
    private int commentCount;
    private int like;
    private int type;
    private SharePage sharePage;
    private List<Image> imageList;

    public int getPostId() {
        return postId;
    }

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getText() {
        return text;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /** 1 when the signed-in user likes this post. */
    public boolean amILike() {
        return like == 1;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getType() {
        return type;
    }

    public SharePage getSharePage() {
        return sharePage;
    }

    public List<Image> getImageList() {
        return imageList;
    }

    /** The page a post of type 3 shares. */
    public static class SharePage implements Serializable {
        private String thumbnailUrl;
        private String text;

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public String getText() {
            return text;
        }
    }
}
