/*
 * A Callable whose subclasses receive their input through the public params array.
 */
package unnamed;

import java.util.concurrent.Callable;

public abstract class TaskWorker<Params, Result> implements Callable<Result> {
	public Params[] params;

	private TaskWorker() {
	}

	TaskWorker(byte marker) {
		this();
	}
}
