/*
 * Holds the mutable description of one HTTP call that HttpEngine reads: URL, method, body bytes,
 * an optional upload file, header switches, and a cookie the engine may write back after a 200. By
 * default it is a GET to an app URL with gzip on. userAgent is static, so one value is shared by
 * all requests.
 */
package com.common.net;

import java.io.File;

public class HttpRequestData {

    protected String encode = "utf-8";

    public static String userAgent = null;

    /**
     * Read through getShortUrl, which HttpEngine records on its DelayEvent. It is protected and
     * has no setter, so it stays null unless assigned from this package or a subclass.
     */
    protected String urlShort;

    protected String url;

    /**
     * POST body. It is sent only when get is false and this is non-null.
     */
    protected byte[] data;

    protected boolean get = true;

    protected boolean gzip = true;

    private String cookie;

    private String referer = null;

    private boolean isImageRequest = false;

    protected boolean appUrl = true;

    private File file;

    private boolean isKeep = false;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getShortUrl() {
        return urlShort;
    }

    public boolean isImageRequest() {
        return isImageRequest;
    }

    public void setImageRequest(boolean isImageRequest) {
        this.isImageRequest = isImageRequest;
    }

    public boolean isGzip() {
        return gzip;
    }

    public void setGzip(boolean gzip) {
        this.gzip = gzip;
    }

    public boolean isAppUrl() {
        return appUrl;
    }

    /**
     * Turning app mode off also forces gzip off, and turning it back on does not restore gzip.
     */
    public void setAppUrl(boolean appUrl) {
        this.appUrl = appUrl;

        if (!this.appUrl) {
            gzip = false;
        }
    }

    public void setKeepLive(boolean keepLive) {
        isKeep = keepLive;
    }

    public boolean getKeepLive() {
        return isKeep;
    }

    public String getEncode() {
        return encode;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public boolean isGet() {
        return get;
    }

    public void setGet(boolean get) {
        this.get = get;
    }

    /**
     * HttpEngine overwrites this with the session Set-Cookie value after a 200.
     */
    public void setCookie(String coo) {
        this.cookie = coo;
    }

    public String getCookie() {
        return cookie;
    }

    /**
     * Always returns an empty string, whatever post is.
     */
    public String toString(boolean post) {
        return "";
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }
}
