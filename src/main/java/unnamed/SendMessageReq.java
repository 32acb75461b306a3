/*
 * Request that sends a YXMessage to a scene, reported as type 1. toBundle flattens the message
 * fields and its content into the caller's Bundle next to the scene, and fromBundle rebuilds the
 * message through MessageBundler.
 */
package unnamed;

import android.os.Bundle;

import im.yixin.sdk.api.YXMessage;

/**
 * 发送消息的请求
 */
public final class SendMessageReq extends BaseReq {

	/** 消息内容. */
	public YXMessage message;

	/** 消息发送至易信的位置. */
	public int scene;

	@Override
	public final int getType() {
		return 1;
	}

	public SendMessageReq() {
	}

    public SendMessageReq( Bundle bundle ) {
        fromBundle(bundle);
    }

	@Override
	public final boolean checkArgs( SendInfo sendInfo ) {
		// A null message fails here, before its content check runs.
		return message != null && message.verifyData(sendInfo);
	}

	@Override
	public final void fromBundle( Bundle bundle ) {
		super.fromBundle(bundle);
		message = MessageBundler.messageFromBundle(bundle);
		scene = bundle.getInt("_yxapi_sendmessagetoyx_req_scene");
	}

	@Override
	public final void toBundle( Bundle bundle ) {
		super.toBundle(bundle);
		YXMessage message = this.message;
		// 消息内容先写入单独的Bundle，再整体并入
		Bundle messageBundle = new Bundle();
		// A null message throws here, so toBundle relies on the non-null message that checkArgs
		// demands.
		messageBundle.putInt("_yixinmessage_version", message.version);
		messageBundle.putString("_yixinmessage_title", message.title);
		messageBundle.putString("_yixinmessage_description", message.description);
		messageBundle.putString("_yixinmessage_comment", message.comment);
		messageBundle.putByteArray("_yixinmessage_thumbdata", message.thumbData);
		// When there is no content, neither the class name nor any content keys are written.
		if (message.messageData != null) {
			messageBundle.putString("_yixinmessage_dataClass", message.messageData.getClass().getName());
			message.messageData.write(messageBundle);
		}
		// putAll overwrites any key the base fields already put under the same name.
		bundle.putAll(messageBundle);
		bundle.putInt("_yxapi_sendmessagetoyx_req_scene", scene);
	}
}
