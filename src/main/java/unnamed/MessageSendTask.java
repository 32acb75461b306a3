/*
 * Runnable that hands a message array and key to MessageService.instance.sendMessages. The static
 * LOCK keeps sends from different instances from overlapping. Any exception is logged and not
 * rethrown.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;

final class MessageSendTask implements Runnable {
	private Context context;
	private JSONArray messages;
	private String key;

	private static final Object LOCK = new Object();

	private MessageService sender = MessageService.instance;

	MessageSendTask(Context context, JSONArray messages, String key) {
		this.context = context;
		this.messages = messages;
		this.key = key;
	}

	public final void run() {
		try {
			synchronized (LOCK) {
				this.sender.sendMessages(this.context, this.messages, this.key);
			}
		} catch (Exception e) {
			AppLog2.error("MobileAgent", "Exception occurred when sending message.");
		}
	}
}
