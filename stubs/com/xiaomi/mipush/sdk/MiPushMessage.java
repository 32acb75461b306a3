/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): MiPushMessage, a pushed message. There is no push service on this
 * device, so nothing is registered and no message arrives.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
	private String messageId;
	private String content;
	private String title;

	public String getMessageId() {
		return messageId;
	}

	public String getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}

	public String toString() {
		return "messageId={" + messageId + "},title={" + title + "},content={" + content + "}";
	}
}
