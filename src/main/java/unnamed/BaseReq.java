/*
 * Base for requests carried in a Bundle: toBundle writes the subclass's type code and the
 * transaction string, and fromBundle restores only the transaction.
 */
package unnamed;

import android.os.Bundle;

public abstract class BaseReq
{
  public String transaction;

  public void toBundle(Bundle bundle)
  {
    bundle.putInt("_yxapi_command_type", getType());
    bundle.putString("_yxapi_basereq_transaction", this.transaction);
  }

  public void fromBundle(Bundle bundle)
  {
    this.transaction = bundle.getString("_yxapi_basereq_transaction");
  }

  public abstract int getType();

  public abstract boolean checkArgs(SendInfo sendInfo);
}
