package unnamed;

public abstract interface ResultListener
{
  public abstract void onRequest(BaseReq paramBaseReq);

  public abstract void onResponse(BaseResp paramBaseResp);
}
