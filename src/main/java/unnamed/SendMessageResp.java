/*
 * Response to a send request, reported as type 1 to match SendMessageReq; it adds no fields, so
 * reading a Bundle fills only the base fields.
 */
package unnamed;

import android.os.Bundle;

/**
 * 发送消息的响应
 */
public final class SendMessageResp extends BaseResp {

	@Override
	public final int getType() {
		return 1;
	}

	public SendMessageResp() {
	}

    public SendMessageResp( Bundle bundle ) {
        super.writeToBundle(bundle);
    }

	@Override
	public final void writeToBundle( Bundle bundle ) {
		super.writeToBundle(bundle);
	}
}
