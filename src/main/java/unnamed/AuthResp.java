/*
 * Response to an authorization request, reported as type 2; it carries a response code and state,
 * and the Bundle constructor fills them at once.
 */
package unnamed;

import android.os.Bundle;

/**
 * 授权请求的应答
 */
public final class AuthResp extends BaseResp {

	/** 授权应答码. */
	public String respCode;

	/** 授权状态. */
	public String respState;

	@Override
	public final int getType() {
		return 2;
	}

	public AuthResp() {
	}

    public AuthResp( Bundle bundle ) {
        writeToBundle(bundle);
    }

	@Override
	public final void writeToBundle( Bundle bundle ) {
		super.writeToBundle(bundle);
		// A key that is absent leaves its field null, since Bundle.getString returns null for
		// missing keys.
		respCode = bundle.getString("_yxapi_sendauthtoyx_resp_code");
		respState = bundle.getString("_yxapi_sendauthtoyx_resp_state");
	}
}
