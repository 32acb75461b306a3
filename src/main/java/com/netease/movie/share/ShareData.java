package com.netease.movie.share;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * What a page shares: the common content, an optional content per platform, and which platforms
 * are offered. A platform without content of its own shares the common content.
 */
public class ShareData implements Serializable {

    private SupportMask supportmask;
    private ShareContent commonObj;
    private ShareContent imObj;
    private ShareContent wbObj;
    private ShareContent wxObj;
    private ShareContent wxtObj;
    private ShareContent yxObj;
    private ShareContent yxtObj;
    private ShareContent qqObj;
    private ShareContent qqzoneObj;

    public SupportMask getSupportmask() {
        return supportmask;
    }

    public void setSupportmask(SupportMask supportmask) {
        this.supportmask = supportmask;
    }

    public ShareContent getCommonObj() {
        return commonObj;
    }

    public void setCommonObj(ShareContent commonObj) {
        this.commonObj = commonObj;
    }

    public ShareContent getImObj() {
        return imObj;
    }

    public void setImObj(ShareContent imObj) {
        this.imObj = imObj;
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

    public ShareContent getQqObj() {
        return qqObj;
    }

    public void setQqObj(ShareContent qqObj) {
        this.qqObj = qqObj;
    }

    public ShareContent getQqzoneObj() {
        return qqzoneObj;
    }

    public void setQqzoneObj(ShareContent qqzoneObj) {
        this.qqzoneObj = qqzoneObj;
    }

    private ShareContent orCommon(ShareContent own) {
        return own != null ? own : commonObj;
    }

    @JsonIgnore
    public ShareContent getWBContent() {
        return orCommon(wbObj);
    }

    @JsonIgnore
    public ShareContent getWXContent() {
        return orCommon(wxObj);
    }

    @JsonIgnore
    public ShareContent getWXTContent() {
        return orCommon(wxtObj);
    }

    @JsonIgnore
    public ShareContent getYXContent() {
        return orCommon(yxObj);
    }

    @JsonIgnore
    public ShareContent getYXTContent() {
        return orCommon(yxtObj);
    }

    @JsonIgnore
    public ShareContent getQQContent() {
        return orCommon(qqObj);
    }

    @JsonIgnore
    public ShareContent getQQZoneContent() {
        return orCommon(qqzoneObj);
    }

    public static class ShareContent implements Serializable {
        private String title;
        private String content;
        private String jumpurl;
        private String imageurl;

        public ShareContent() {
        }

        public ShareContent(String title, String content, String jumpurl, String imageurl) {
            this.title = title;
            this.content = content;
            this.jumpurl = jumpurl;
            this.imageurl = imageurl;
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

        public String getJumpurl() {
            return jumpurl;
        }

        public void setJumpurl(String jumpurl) {
            this.jumpurl = jumpurl;
        }

        public String getImageurl() {
            return imageurl;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }
    }

    /** 1 offers a platform, anything else hides it. */
    public static class SupportMask implements Serializable {
        private int wbsupport;
        private int wxsupport;
        private int wxtsupport;
        private int yxsupport;
        private int yxtsupport;
        private int qqsupport;
        private int qqzonesupport;

        public SupportMask() {
        }

        public SupportMask(int wbsupport, int wxsupport, int wxtsupport, int yxsupport, int yxtsupport,
                int qqsupport, int qqzonesupport) {
            this.wbsupport = wbsupport;
            this.wxsupport = wxsupport;
            this.wxtsupport = wxtsupport;
            this.yxsupport = yxsupport;
            this.yxtsupport = yxtsupport;
            this.qqsupport = qqsupport;
            this.qqzonesupport = qqzonesupport;
        }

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

        public int getQqsupport() {
            return qqsupport;
        }

        public void setQqsupport(int qqsupport) {
            this.qqsupport = qqsupport;
        }

        public int getQqzonesupport() {
            return qqzonesupport;
        }

        public void setQqzonesupport(int qqzonesupport) {
            this.qqzonesupport = qqzonesupport;
        }
    }
}
