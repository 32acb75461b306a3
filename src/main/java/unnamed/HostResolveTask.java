/*
 * Resolves the API host name through DNS and, when the result is an IP address string, stores it
 * in AppConfig.IP_ONLINE; on any exception or Error the previous value stays and the stack trace
 * is printed.
 */
package unnamed;

import com.netease.movie.activities.MainActivity;
import com.netease.movie.document.AppConfig;

import java.net.InetAddress;

public final class HostResolveTask implements Runnable {

	final MainActivity activity;
	
	public HostResolveTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			InetAddress inetaddress = InetAddress.getByName("api.service.example");
			String ip = inetaddress.getHostAddress();
			if (StringUtils.isIpAddress(ip)) {
				AppConfig.IP_ONLINE = ip;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}
}
