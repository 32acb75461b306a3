/*
 * Stand-in for the Yixin open SDK (im.yixin.sdk.api): YXMessage, a message with its content. The SDK stands for an installed
 * Yixin app (see YXAPIFactory).
 */
package im.yixin.sdk.api;

import unnamed.BundleSerializable;
import unnamed.SendInfo;

public class YXMessage {
	public int version = 1;
	public String title;
	public String description;
	public String comment;
	public byte[] thumbData;
	public BundleSerializable messageData;

	public YXMessage() {
	}

	public YXMessage(BundleSerializable messageData) {
		this.messageData = messageData;
	}

	public boolean verifyData(SendInfo sendInfo) {
		return messageData != null && messageData.verifyData(sendInfo);
	}
}
