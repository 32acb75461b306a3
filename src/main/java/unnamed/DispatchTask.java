/*
 * Runnable that hands one event and its arguments to the listener of the EventDispatcher it was
 * built with, on whatever thread runs it.
 */
package unnamed;

import com.alipay.test.ui.core.EventObject;

final class DispatchTask implements Runnable {

	final EventDispatcher outer;
	private final EventObject eventObject;
	private final Object[] args;

	DispatchTask(EventDispatcher outerClass, EventObject eventObject, Object[] args) {
		this.outer = outerClass;
		this.eventObject = eventObject;
		this.args = args;
	}

	@Override
	public final void run() {
		outer.listener.dispatch(eventObject, args);
	}
}
