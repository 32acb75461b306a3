package com.netease.movie.response;

import unnamed.NetworkResponse;

/**
 * The service's answer to a feedback message: its code, the message id it was given, and whether
 * the app should run a network diagnosis.
 */
public class FeedbackSendResponse extends NetworkResponse {
    private String code;
    private String msgId;
    private boolean needNetDiagno;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public boolean isNeedNetDiagno() {
        return needNetDiagno;
    }

    public void setNeedNetDiagno(boolean needNetDiagno) {
        this.needNetDiagno = needNetDiagno;
    }
}
