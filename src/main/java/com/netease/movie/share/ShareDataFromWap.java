/*
 * Holds a flat share configuration as strings: a custom-switch flag, one switch per platform, a
 * common content block and title, content, jump URL and image URL blocks per platform. Callers
 * fill it through setters in any order and then call toShareData. That method turns the switches
 * into the support mask and wraps each block's four fields in a ShareData.ShareContent. Nothing is
 * checked when a value is set; all interpretation happens in toShareData.
 */
package com.netease.movie.share;

import unnamed.StringUtils;

/**
 * Plain mutable bean with no constructor logic; every field starts null, which toShareData treats
 * as an off switch or an empty field.
 */
public class ShareDataFromWap {
    /**
     * Only the exact string "1" makes toShareData use the per-platform switches below; any other
     * value, null included, enables all seven platforms and ignores them.
     */
    private String customShareSwitch;
    /**
     * Each switch maps to 1 in the support mask only when equal to "1", so "0", "true", an empty
     * string or null all map to 0.
     */
    private String wbSwitch;
    private String wxSwitch;
    private String wxtSwitch;
    private String yxSwitch;
    private String yxtSwitch;
    private String qqSwitch;
    private String qqzSwitch;

    /**
     * toShareData always wraps these four into commonObj, even when all of them are null.
     */
    private String commonTitle;
    private String commonContent;
    private String commonJumpUrl;
    private String commonImageUrl;

    /**
     * Each per-platform block is judged as a unit by toShareData; one non-empty field is enough to
     * carry all four fields, null ones included, into its ShareContent.
     */
    private String wbTitle;
    private String wbContent;
    private String wbJumpUrl;
    private String wbImageUrl;

    /**
     * The im block has content fields but no switch, so it never affects the support mask and only
     * fills imObj.
     */
    private String imTitle;
    private String imContent;
    private String imJumpUrl;
    private String imImageUrl;

    private String wxTitle;
    private String wxContent;
    private String wxJumpUrl;
    private String wxImageUrl;

    private String wxtTitle;
    private String wxtContent;
    private String wxtJumpUrl;
    private String wxtImageUrl;

    private String yxTitle;
    private String yxContent;
    private String yxJumpUrl;
    private String yxImageUrl;

    private String yxtTitle;
    private String yxtContent;
    private String yxtJumpUrl;
    private String yxtImageUrl;

    private String qqTitle;
    private String qqContent;
    private String qqJumpUrl;
    private String qqImageUrl;

    private String qqzTitle;
    private String qqzContent;
    private String qqzJumpUrl;
    private String qqzImageUrl;


    /**
     * Builds a new ShareData on every call from the current field values without changing this
     * object. It sets the support mask first, then the common content, then the eight per-platform
     * slots, each chosen independently of the others.
     */
    public ShareData toShareData() {
        ShareData shareData = new ShareData();

        // The literal comes first in equals, so a null switch counts as off instead of throwing.
        if ("1".equals(customShareSwitch)) {

            // Arguments go in the order wb, wx, wxt, yx, yxt, qq, qqz. Example: wbSwitch "1",
            // wxSwitch "0", qqSwitch "1" and the rest null give (1, 0, 0, 0, 0, 1, 0).
            shareData.setSupportmask(new ShareData.SupportMask(
                    "1".equals(wbSwitch) ? 1 : 0,
                    "1".equals(wxSwitch) ? 1 : 0,
                    "1".equals(wxtSwitch) ? 1 : 0,
                    "1".equals(yxSwitch) ? 1 : 0,
                    "1".equals(yxtSwitch) ? 1 : 0,
                    "1".equals(qqSwitch) ? 1 : 0,
                    "1".equals(qqzSwitch) ? 1 : 0));
        } else {
            // With the custom flag off, for example null or "0", all seven platforms are enabled
            // regardless of the individual switches.
            shareData.setSupportmask(new ShareData.SupportMask(1, 1, 1, 1, 1, 1, 1));
        }

        // No emptiness check here, unlike the per-platform slots: commonObj is created even when
        // every common field is null.
        shareData.setCommonObj(new ShareData.ShareContent(commonTitle, commonContent, commonJumpUrl, commonImageUrl));

        // a platform gets its own content only if at least one of its fields is set
        if (StringUtils.isNotEmpty((CharSequence) imTitle) || StringUtils.isNotEmpty((CharSequence) imContent) || StringUtils.isNotEmpty((CharSequence) imJumpUrl) || StringUtils.isNotEmpty((CharSequence) imImageUrl)) {
            // Example: imTitle "x" with the other three im fields null still yields a ShareContent
            // holding "x" and three nulls.
            shareData.setImObj(new ShareData.ShareContent(imTitle, imContent, imJumpUrl, imImageUrl));
        } else {
            shareData.setImObj(null);
        }

        // The wb content is chosen independently of wbSwitch, so a block can be filled for a
        // platform that the mask disables.
        if (StringUtils.isNotEmpty((CharSequence) wbTitle) || StringUtils.isNotEmpty((CharSequence) wbContent) || StringUtils.isNotEmpty((CharSequence) wbJumpUrl) || StringUtils.isNotEmpty((CharSequence) wbImageUrl)) {
            shareData.setWbObj(new ShareData.ShareContent(wbTitle, wbContent, wbJumpUrl, wbImageUrl));
        } else {
            shareData.setWbObj(null);
        }

        if (StringUtils.isNotEmpty((CharSequence) wxTitle) || StringUtils.isNotEmpty((CharSequence) wxContent) || StringUtils.isNotEmpty((CharSequence) wxJumpUrl) || StringUtils.isNotEmpty((CharSequence) wxImageUrl)) {
            shareData.setWxObj(new ShareData.ShareContent(wxTitle, wxContent, wxJumpUrl, wxImageUrl));
        } else {
            shareData.setWxObj(null);
        }

        if (StringUtils.isNotEmpty((CharSequence) wxtTitle) || StringUtils.isNotEmpty((CharSequence) wxtContent) || StringUtils.isNotEmpty((CharSequence) wxtJumpUrl) || StringUtils.isNotEmpty((CharSequence) wxtImageUrl)) {
            shareData.setWxtObj(new ShareData.ShareContent(wxtTitle, wxtContent, wxtJumpUrl, wxtImageUrl));
        } else {
            shareData.setWxtObj(null);
        }

        if (StringUtils.isNotEmpty((CharSequence) yxTitle) || StringUtils.isNotEmpty((CharSequence) yxContent) || StringUtils.isNotEmpty((CharSequence) yxJumpUrl) || StringUtils.isNotEmpty((CharSequence) yxImageUrl)) {
            shareData.setYxObj(new ShareData.ShareContent(yxTitle, yxContent, yxJumpUrl, yxImageUrl));
        } else {
            shareData.setYxObj(null);
        }

        if (StringUtils.isNotEmpty((CharSequence) yxtTitle) || StringUtils.isNotEmpty((CharSequence) yxtContent) || StringUtils.isNotEmpty((CharSequence) yxtJumpUrl) || StringUtils.isNotEmpty((CharSequence) yxtImageUrl)) {
            shareData.setYxtObj(new ShareData.ShareContent(yxtTitle, yxtContent, yxtJumpUrl, yxtImageUrl));
        } else {
            shareData.setYxtObj(null);
        }

        if (StringUtils.isNotEmpty((CharSequence) qqTitle) || StringUtils.isNotEmpty((CharSequence) qqContent) || StringUtils.isNotEmpty((CharSequence) qqJumpUrl) || StringUtils.isNotEmpty((CharSequence) qqImageUrl)) {
            shareData.setQqObj(new ShareData.ShareContent(qqTitle, qqContent, qqJumpUrl, qqImageUrl));
        } else {
            shareData.setQqObj(null);
        }

        if (StringUtils.isNotEmpty((CharSequence) qqzTitle) || StringUtils.isNotEmpty((CharSequence) qqzContent) || StringUtils.isNotEmpty((CharSequence) qqzJumpUrl) || StringUtils.isNotEmpty((CharSequence) qqzImageUrl)) {
            // The qqz block fills the slot set through setQqzoneObj, the last of the eight slots.
            shareData.setQqzoneObj(new ShareData.ShareContent(qqzTitle, qqzContent, qqzJumpUrl, qqzImageUrl));
        } else {
            shareData.setQqzoneObj(null);
        }

        // The result itself is never null; only its per-platform slots may be.
        return shareData;
    }

    public String getCustomShareSwitch() {
        return customShareSwitch;
    }

    /**
     * Stored as given; only toShareData reads it, so a change takes effect on the next call.
     */
    public void setCustomShareSwitch(String customShareSwitch) {
        this.customShareSwitch = customShareSwitch;
    }

    public String getWbSwitch() {
        return wbSwitch;
    }

    public void setWbSwitch(String wbSwitch) {
        this.wbSwitch = wbSwitch;
    }

    public String getWxSwitch() {
        return wxSwitch;
    }

    public void setWxSwitch(String wxSwitch) {
        this.wxSwitch = wxSwitch;
    }

    public String getWxtSwitch() {
        return wxtSwitch;
    }

    public void setWxtSwitch(String wxtSwitch) {
        this.wxtSwitch = wxtSwitch;
    }

    public String getYxSwitch() {
        return yxSwitch;
    }

    public void setYxSwitch(String yxSwitch) {
        this.yxSwitch = yxSwitch;
    }

    public String getYxtSwitch() {
        return yxtSwitch;
    }

    public void setYxtSwitch(String yxtSwitch) {
        this.yxtSwitch = yxtSwitch;
    }

    public String getCommonTitle() {
        return commonTitle;
    }

    public void setCommonTitle(String commonTitle) {
        this.commonTitle = commonTitle;
    }

    public String getCommonContent() {
        return commonContent;
    }

    public void setCommonContent(String commonContent) {
        this.commonContent = commonContent;
    }

    public String getCommonJumpUrl() {
        return commonJumpUrl;
    }

    public void setCommonJumpUrl(String commonJumpUrl) {
        this.commonJumpUrl = commonJumpUrl;
    }

    public String getCommonImageUrl() {
        return commonImageUrl;
    }

    public void setCommonImageUrl(String commonImageUrl) {
        this.commonImageUrl = commonImageUrl;
    }

    public String getWbTitle() {
        return wbTitle;
    }

    public void setWbTitle(String wbTitle) {
        this.wbTitle = wbTitle;
    }

    public String getWbContent() {
        return wbContent;
    }

    public void setWbContent(String wbContent) {
        this.wbContent = wbContent;
    }

    public String getWbJumpUrl() {
        return wbJumpUrl;
    }

    public void setWbJumpUrl(String wbJumpUrl) {
        this.wbJumpUrl = wbJumpUrl;
    }

    public String getWbImageUrl() {
        return wbImageUrl;
    }

    public void setWbImageUrl(String wbImageUrl) {
        this.wbImageUrl = wbImageUrl;
    }

    public String getImTitle() {
        return imTitle;
    }

    public void setImTitle(String imTitle) {
        this.imTitle = imTitle;
    }

    public String getImContent() {
        return imContent;
    }

    public void setImContent(String imContent) {
        this.imContent = imContent;
    }

    public String getImJumpUrl() {
        return imJumpUrl;
    }

    public void setImJumpUrl(String imJumpUrl) {
        this.imJumpUrl = imJumpUrl;
    }

    public String getImImageUrl() {
        return imImageUrl;
    }

    public void setImImageUrl(String imImageUrl) {
        this.imImageUrl = imImageUrl;
    }

    public String getWxTitle() {
        return wxTitle;
    }

    public void setWxTitle(String wxTitle) {
        this.wxTitle = wxTitle;
    }

    public String getWxContent() {
        return wxContent;
    }

    public void setWxContent(String wxContent) {
        this.wxContent = wxContent;
    }

    public String getWxJumpUrl() {
        return wxJumpUrl;
    }

    public void setWxJumpUrl(String wxJumpUrl) {
        this.wxJumpUrl = wxJumpUrl;
    }

    public String getWxImageUrl() {
        return wxImageUrl;
    }

    public void setWxImageUrl(String wxImageUrl) {
        this.wxImageUrl = wxImageUrl;
    }

    public String getWxtTitle() {
        return wxtTitle;
    }

    public void setWxtTitle(String wxtTitle) {
        this.wxtTitle = wxtTitle;
    }

    public String getWxtContent() {
        return wxtContent;
    }

    public void setWxtContent(String wxtContent) {
        this.wxtContent = wxtContent;
    }

    public String getWxtJumpUrl() {
        return wxtJumpUrl;
    }

    public void setWxtJumpUrl(String wxtJumpUrl) {
        this.wxtJumpUrl = wxtJumpUrl;
    }

    public String getWxtImageUrl() {
        return wxtImageUrl;
    }

    public void setWxtImageUrl(String wxtImageUrl) {
        this.wxtImageUrl = wxtImageUrl;
    }

    public String getYxTitle() {
        return yxTitle;
    }

    public void setYxTitle(String yxTitle) {
        this.yxTitle = yxTitle;
    }

    public String getYxContent() {
        return yxContent;
    }

    public void setYxContent(String yxContent) {
        this.yxContent = yxContent;
    }

    public String getYxJumpUrl() {
        return yxJumpUrl;
    }

    public void setYxJumpUrl(String yxJumpUrl) {
        this.yxJumpUrl = yxJumpUrl;
    }

    public String getYxImageUrl() {
        return yxImageUrl;
    }

    public void setYxImageUrl(String yxImageUrl) {
        this.yxImageUrl = yxImageUrl;
    }

    public String getYxtTitle() {
        return yxtTitle;
    }

    public void setYxtTitle(String yxtTitle) {
        this.yxtTitle = yxtTitle;
    }

    public String getYxtContent() {
        return yxtContent;
    }

    public void setYxtContent(String yxtContent) {
        this.yxtContent = yxtContent;
    }

    public String getYxtJumpUrl() {
        return yxtJumpUrl;
    }

    public void setYxtJumpUrl(String yxtJumpUrl) {
        this.yxtJumpUrl = yxtJumpUrl;
    }

    public String getYxtImageUrl() {
        return yxtImageUrl;
    }

    public void setYxtImageUrl(String yxtImageUrl) {
        this.yxtImageUrl = yxtImageUrl;
    }

    public String getQqSwitch() {
        return qqSwitch;
    }

    public void setQqSwitch(String qqSwitch) {
        this.qqSwitch = qqSwitch;
    }

    public String getQqzSwitch() {
        return qqzSwitch;
    }

    public void setQqzSwitch(String qqzSwitch) {
        this.qqzSwitch = qqzSwitch;
    }

    public String getQqTitle() {
        return qqTitle;
    }

    public void setQqTitle(String qqTitle) {
        this.qqTitle = qqTitle;
    }

    public String getQqContent() {
        return qqContent;
    }

    public void setQqContent(String qqContent) {
        this.qqContent = qqContent;
    }

    public String getQqJumpUrl() {
        return qqJumpUrl;
    }

    public void setQqJumpUrl(String qqJumpUrl) {
        this.qqJumpUrl = qqJumpUrl;
    }

    public String getQqImageUrl() {
        return qqImageUrl;
    }

    public void setQqImageUrl(String qqImageUrl) {
        this.qqImageUrl = qqImageUrl;
    }

    public String getQqzTitle() {
        return qqzTitle;
    }

    public void setQqzTitle(String qqzTitle) {
        this.qqzTitle = qqzTitle;
    }

    public String getQqzContent() {
        return qqzContent;
    }

    public void setQqzContent(String qqzContent) {
        this.qqzContent = qqzContent;
    }

    public String getQqzJumpUrl() {
        return qqzJumpUrl;
    }

    public void setQqzJumpUrl(String qqzJumpUrl) {
        this.qqzJumpUrl = qqzJumpUrl;
    }

    public String getQqzImageUrl() {
        return qqzImageUrl;
    }

    /**
     * Like every setter here, it stores the value unchecked; emptiness is judged later in
     * toShareData.
     */
    public void setQqzImageUrl(String qqzImageUrl) {
        this.qqzImageUrl = qqzImageUrl;
    }
}
