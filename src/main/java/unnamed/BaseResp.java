package unnamed;

import android.os.Bundle;

/**
 * Base of the responses that come back in a bundle: error code, error text and the transaction
 * of the request answered. writeToBundle reads these shared fields out of the bundle; each
 * response type reads its own fields after them.
 */
public abstract class BaseResp
{
  public int errCode;
  public String errStr;
  public String transaction;

  public abstract int getType();

  public void writeToBundle(Bundle bundle)
  {
    this.errCode = bundle.getInt("_yxapi_baseresp_errcode");
    this.errStr = bundle.getString("_yxapi_baseresp_errstr");
    this.transaction = bundle.getString("_yxapi_baseresp_transaction");
  }
}
