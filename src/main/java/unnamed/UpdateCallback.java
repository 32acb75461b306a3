/*
 * Turns a finished request's NetworkResponse into a PlainResult for the owning task's listener; a
 * null response passes on an unfilled result.
 */
package unnamed;

final class UpdateCallback
  implements RequestCallback
{
  final StatusUpdateTask owner;

  UpdateCallback(StatusUpdateTask statusUpdateTask)
  {
    owner = statusUpdateTask;
  }

  @Override
  public final void onRequestComplete(NetworkResponse response)
  {
    PlainResult result = new PlainResult();
    if (response != null)
    {
      result.setRetcode(response.getRetcode());
      result.setRetdesc(response.getRetdesc());
    }
    if (owner.listener != null)
      owner.listener.onResult(result);
  }
}
