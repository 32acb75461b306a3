package unnamed;

import android.os.Bundle;

import im.yixin.sdk.api.YXMessage;

/**
 * Reads a YXMessage back from the Bundle that SendMessageReq.toBundle wrote.
 */
public final class MessageBundler {

    public static YXMessage messageFromBundle(Bundle bundle) {
        YXMessage message = new YXMessage();
        message.version = bundle.getInt("_yixinmessage_version");
        message.title = bundle.getString("_yixinmessage_title");
        message.description = bundle.getString("_yixinmessage_description");
        message.comment = bundle.getString("_yixinmessage_comment");
        message.thumbData = bundle.getByteArray("_yixinmessage_thumbdata");
        String dataClass = bundle.getString("_yixinmessage_dataClass");
        if (dataClass != null) {
            try {
                BundleSerializable data = (BundleSerializable) Class.forName(dataClass).newInstance();
                data.read(bundle);
                message.messageData = data;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return message;
    }
}
