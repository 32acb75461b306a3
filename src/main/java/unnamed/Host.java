/*
 * Contract for a host that exposes its app key, context and readiness, and accepts incoming
 * intents and outgoing requests.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public abstract interface Host
{
  public abstract String getAppKey();

  public abstract Context getContext();

  public abstract boolean isReady();

  public abstract boolean isRunning();

  public abstract boolean handleIntent(Intent intent, ResultListener listener);

  public abstract boolean handleRequest(BaseReq req);
}
