package com.netease.movie.document;

import android.graphics.Bitmap;
import java.io.Serializable;

/**
 * A message between the user and the service, kept in the local store.
 */
public class FeedbackMessage implements Serializable {

    private String msgId;
    private String message;
    private String createTime;
    private String username;
    private String url;
    private String imageUrl;
    private String floatMessage;
    private String targetMessageId;
    private boolean isUser;
    private int sendStatus;
    private AutoReply[] autoResponseQuestions;
    private Bitmap image;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFloatMessage() {
        return floatMessage;
    }

    public void setFloatMessage(String floatMessage) {
        this.floatMessage = floatMessage;
    }

    public String getTargetMessageId() {
        return targetMessageId;
    }

    public void setTargetMessageId(String targetMessageId) {
        this.targetMessageId = targetMessageId;
    }

    public boolean getIsUser() {
        return isUser;
    }

    public void setIsUser(boolean isUser) {
        this.isUser = isUser;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public AutoReply[] getAutoResponseQuestions() {
        return autoResponseQuestions;
    }

    public void setAutoResponseQuestions(AutoReply[] autoResponseQuestions) {
        this.autoResponseQuestions = autoResponseQuestions;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public boolean isAutoResponse;
    public int upLoad;

    public void setAutoResponse(boolean isAutoResponse) {
        this.isAutoResponse = isAutoResponse;
    }

    public void setUpload(int upLoad) {
        this.upLoad = upLoad;
    }
}
