/*
 * Lazily created single dispatcher that forwards each event to its package-visible listener,
 * starting a new thread with a DispatchTask for every event.
 */
package unnamed;

import com.alipay.test.ui.core.EventObject;

/**
 * 在新线程中将事件转发给 listener 的单例
 */
public final class EventDispatcher implements EventHandler {

	private static EventDispatcher listener_instance = null;

	EventHandler listener;

	private String tag = "trobotexternalinterface";

	public static EventDispatcher getInstance() {
		if (listener_instance == null) {
			listener_instance = new EventDispatcher();
		}
		return listener_instance;
	}

	@Override
	public final void dispatch(EventObject viewEventObject, Object... args) {
		// When no listener is set, the event is silently dropped.
		if (listener != null) {
			DispatchTask task = new DispatchTask(EventDispatcher.this, viewEventObject, args);
			new Thread(task).start();
		}

		return;
	}

}
