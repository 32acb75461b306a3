package com.netease.movie.document;

import java.io.Serializable;

/**
 * A question the service answers by itself, with its answer.
 */
public class AutoReply implements Serializable {

    private int id;
    private String question;
    private String reply;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
