/*
 * Turns a finished friendship request into a TaskState(1) with the response's code and
 * description, and passes it to the loader's listener even when the response is null.
 */
package unnamed;

final class WeiboUserCallback implements RequestCallback {
	final WeiboUserLoader owner;

	WeiboUserCallback(WeiboUserLoader loader) {
		this.owner = loader;
	}

	@Override
	public final void onRequestComplete(NetworkResponse networkResponse) {
		TaskState taskState = new TaskState(1);
		if (networkResponse != null) {
			taskState.setRetcode(networkResponse.getRetcode());
			taskState.setRetdesc(networkResponse.getRetdesc());
		}
		if (this.owner.listener != null)
			this.owner.listener.onResult(taskState);
	}
}
