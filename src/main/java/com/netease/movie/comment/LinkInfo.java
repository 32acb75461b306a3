package com.netease.movie.comment;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * One run of a post's text: plain text (no type) or a link ("WebUrl", "Email", "PhoneNumber"),
 * with its place in the text and the rectangles it was drawn in.
 */
public class LinkInfo {

    private String content;
    private String url;
    private String type;
    private int startIndex;
    private int endIndex;
    private boolean selected;
    private final List<RectF> rectFList = new ArrayList<RectF>();

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isWebUrl() {
        return "WebUrl".equals(type);
    }

    public boolean isEmail() {
        return "Email".equals(type);
    }

    public boolean isPhoneNumber() {
        return "PhoneNumber".equals(type);
    }

    public boolean isCommonString() {
        return type == null;
    }

    public List<RectF> getRectFList() {
        return rectFList;
    }

    public void addRectF(RectF rect) {
        rectFList.add(rect);
    }

    public boolean contains(float x, float y) {
        for (RectF rect : rectFList) {
            if (rect.contains(x, y)) {
                return true;
            }
        }
        return false;
    }
}
