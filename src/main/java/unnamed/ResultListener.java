/*
 * Callbacks that receive the requests and responses a host handles.
 */
package unnamed;

public abstract interface ResultListener
{
  public abstract void onRequest(BaseReq req);

  public abstract void onResponse(BaseResp resp);
}
