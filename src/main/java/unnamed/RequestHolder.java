/*
 * Holds the state for one service call. A command is dispatched and its session bound, and
 * buildRequest then turns that session into a ServiceRequest. Cancelable commands first clear
 * earlier session data and the host's pending callback and body. The host is held weakly, and its
 * RequestState is read when building and clearing.
 */
package unnamed;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestHolder
{
  WeakReference<RequestHost> contextRef;
  public JSONObject          params;
  public Session             session;
  public long                createTime;
  public JSONObject          extra;
  private ServiceRequest     cachedRequest     = null;
  private RequestCommand     currentCommand    = null;
  private boolean            isVerified        = false;

  protected RequestHolder(RequestHost context)
  {
    this.contextRef = new WeakReference(context);
    this.params = new JSONObject();
  }

  protected final void dispatch(RequestCommand command)
  {
    if ((command instanceof CancelableCommand) && ((CancelableCommand)command).isCancelable()) {
      clear();
    }
    bind(command);
  }

  protected final void bind(RequestCommand command)
  {
    this.currentCommand = command;
    this.session = command.session;
    // Only CancelableCommand instances mark the holder verified, and buildRequest requires that
    // before it sends extra as the body.
    this.isVerified = (command instanceof CancelableCommand);
    this.cachedRequest = null;
    this.extra = null;
  }

  protected final ServiceRequest buildRequest()
  {
    ServiceRequest request = this.cachedRequest;

    // With no bound session, as after clear or cancel, this returns null. extra becomes the body
    // only when verified; otherwise the request is built with a null body.
    if ((request == null) && (this.session != null)) {
      JSONObject bodyJson = null;
      JSONObject headerJson = this.session.headers;

      if ((this.extra != null) && (this.isVerified))
        bodyJson = this.extra;
      RequestHost s = (RequestHost)this.contextRef.get();
      RequestState state = s.state;
      TidManager tm = TidManager.load();

      // The tid is added only when there is a body. A JSONException is printed and the request is
      // still built.
      if ((bodyJson != null) && (tm != null)) {
        try {
          bodyJson.put("tid", tm.tid);
        }
        catch (JSONException e) {
          e.printStackTrace();
        }
      }
      request = new ServiceRequest(this.session.url, bodyJson, headerJson, 
        state, this.session.options);

      request.endpoint = this.session.endpoint;

      request.timeout = this.session.timeout;
    }
    return request;
  }

  protected final void cancel()
  {
    clear();
  }

  protected final void clear()
  {
    this.session = null;
    this.extra = null;
    this.cachedRequest = null;
    // Expects the RequestHost to still be reachable through the weak reference. Clearing also
    // drops that host's pending callback and body.
    RequestState state = ((RequestHost)this.contextRef.get()).state;
    state.pendingCallback = null;
    state.pendingBody = null;
  }
}
