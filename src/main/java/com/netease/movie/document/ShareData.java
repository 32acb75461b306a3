package com.netease.movie.document;

import java.io.Serializable;
import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * What a page shares, per platform, and which platforms it supports.
 */
public class ShareData implements Serializable {

    private SupportMask supportmask;
    private ShareContent wbObj;
    private ShareContent wxObj;
    private ShareContent wxtObj;
    private ShareContent yxObj;
    private ShareContent yxtObj;

    public SupportMask getSupportmask() {
        return supportmask;
    }

    public void setSupportmask(SupportMask supportmask) {
        this.supportmask = supportmask;
    }

    public ShareContent getWbObj() {
        return wbObj;
    }

    public void setWbObj(ShareContent wbObj) {
        this.wbObj = wbObj;
    }

    public ShareContent getWxObj() {
        return wxObj;
    }

    public void setWxObj(ShareContent wxObj) {
        this.wxObj = wxObj;
    }

    public ShareContent getWxtObj() {
        return wxtObj;
    }

    public void setWxtObj(ShareContent wxtObj) {
        this.wxtObj = wxtObj;
    }

    public ShareContent getYxObj() {
        return yxObj;
    }

    public void setYxObj(ShareContent yxObj) {
        this.yxObj = yxObj;
    }

    public ShareContent getYxtObj() {
        return yxtObj;
    }

    public void setYxtObj(ShareContent yxtObj) {
        this.yxtObj = yxtObj;
    }

    @JsonIgnore
    public ShareContent getWBContent() {
        return wbObj;
    }

    @JsonIgnore
    public ShareContent getWXContent() {
        return wxObj;
    }

    @JsonIgnore
    public ShareContent getWXTContent() {
        return wxtObj;
    }

    @JsonIgnore
    public ShareContent getYXContent() {
        return yxObj;
    }

    @JsonIgnore
    public ShareContent getYXTContent() {
        return yxtObj;
    }

    public static class ShareContent implements Serializable {
        private String title;
        private String content;
        private String imageurl;
        private String jumpurl;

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

        public String getImageurl() {
            return imageurl;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }

        public String getJumpurl() {
            return jumpurl;
        }

        public void setJumpurl(String jumpurl) {
            this.jumpurl = jumpurl;
        }
    }

    public static class SupportMask implements Serializable {
        private int wbsupport;
        private int wxsupport;
        private int wxtsupport;
        private int yxsupport;
        private int yxtsupport;

        public int getWbsupport() {
            return wbsupport;
        }

        public void setWbsupport(int wbsupport) {
            this.wbsupport = wbsupport;
        }

        public int getWxsupport() {
            return wxsupport;
        }

        public void setWxsupport(int wxsupport) {
            this.wxsupport = wxsupport;
        }

        public int getWxtsupport() {
            return wxtsupport;
        }

        public void setWxtsupport(int wxtsupport) {
            this.wxtsupport = wxtsupport;
        }

        public int getYxsupport() {
            return yxsupport;
        }

        public void setYxsupport(int yxsupport) {
            this.yxsupport = yxsupport;
        }

        public int getYxtsupport() {
            return yxtsupport;
        }

        public void setYxtsupport(int yxtsupport) {
            this.yxtsupport = yxtsupport;
        }
    }
}
