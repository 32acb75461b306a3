/*
 * Response to a message click, sharing type 3 with OnClickMessageReq; it adds no fields, so
 * reading a Bundle fills only the base fields.
 */
package unnamed;

import android.os.Bundle;

/**
 * 点击易信消息的响应
 *
 */
public final class OnClickMessageResp extends BaseResp {

	@Override
	public final int getType() {
		return 3;
	}

	public OnClickMessageResp() {
	}

    public OnClickMessageResp( Bundle bundle ) {
        super.writeToBundle(bundle);
    }

	@Override
	public final void writeToBundle( Bundle bundle ) {
		super.writeToBundle(bundle);
	}

}
