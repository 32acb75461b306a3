/*
 * Holds one mutable status code. The constructor overwrites the 1003 initializer, so a new
 * instance holds 1002.
 */
package unnamed;

public final class StatusHolder {
	
	public int status = 1003;
	
	public StatusHolder() {
		status = 1002;
	}
}
