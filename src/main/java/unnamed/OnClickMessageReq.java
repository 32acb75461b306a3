/*
 * Request raised when a message is clicked, reported as type 3 and carrying extInfo and fileData;
 * fromBundle and toBundle use the same two keys, so a request written to a Bundle reads back
 * unchanged.
 */
package unnamed;

import android.os.Bundle;

/**
 * 点击易信消息的请求
 *
 */
public final class OnClickMessageReq extends BaseReq {

	/** 扩展信息. */
	public String extInfo;

	/** 文件数据. */
	public String fileData;

	@Override
	public final int getType() {
		return 3;
	}

	@Override
	public final boolean checkArgs( SendInfo sendInfo ) {
		// No field is required, so a request with null extInfo or fileData still passes.
		return true;
	}

	public OnClickMessageReq() {
	}

    public OnClickMessageReq( Bundle bundle ) {
        fromBundle(bundle);
    }

	@Override
	public final void fromBundle( Bundle bundle ) {
		super.fromBundle(bundle);
		extInfo = bundle.getString("_yxapi_onclickyxmessage_req_extinfo");
		fileData = bundle.getString("_yxapi_onclickyxmessage_req_filedata");
	}

	@Override
	public final void toBundle( Bundle bundle ) {
		super.toBundle(bundle);
		bundle.putString("_yxapi_onclickyxmessage_req_extinfo", extInfo);
		bundle.putString("_yxapi_onclickyxmessage_req_filedata", fileData);
	}

}
