/*
 * Callback for receiving an event object along with any number of extra arguments.
 */
package unnamed;

import com.alipay.test.ui.core.EventObject;

/**
 * Callback
 * 
 */
public interface EventHandler {

	public void dispatch(EventObject viewEventObject, Object... args);

}
