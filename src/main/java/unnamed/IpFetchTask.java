/*
 * Runnable that calls fetchIp on the handler thread. initData posts it.
 */
package unnamed;

final class IpFetchTask implements Runnable {
	final AppLifecycleManager owner;

	IpFetchTask(AppLifecycleManager owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.fetchIp();
	}
}
