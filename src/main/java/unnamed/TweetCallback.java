/*
 * Turns a finished repost request into an EmptyResult for the sender's listener; a null response
 * still notifies the listener with a bare EmptyResult.
 */
package unnamed;

final class TweetCallback implements RequestCallback {
	final TweetSender owner;

	TweetCallback(TweetSender sender) {
		this.owner = sender;
	}

	@Override
	public final void onRequestComplete(NetworkResponse response) {
		EmptyResult emptyResult = new EmptyResult();
		if (response != null) {
			emptyResult.setRetcode(response.getRetcode());
			emptyResult.setRetdesc(response.getRetdesc());
		}
		if (this.owner.listener != null)
			this.owner.listener.onResult(emptyResult);
	}
}
