/*
 * Stand-in for the Yixin open SDK (im.yixin.sdk.api): SendMessageToYX, a message sent to a chat or the timeline. The SDK stands for an installed
 * Yixin app (see YXAPIFactory).
 */
package im.yixin.sdk.api;

import unnamed.BaseReq;
import unnamed.SendInfo;

public final class SendMessageToYX {

	public static class Req extends BaseReq {
		public static final int YXSceneSession = 0;
		public static final int YXSceneTimeline = 1;

		public YXMessage message;
		public int scene;

		public int getType() {
			return 1;
		}

		public boolean checkArgs(SendInfo sendInfo) {
			return message != null && message.verifyData(sendInfo);
		}
	}
}
