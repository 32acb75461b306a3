/*
 * Network helpers: finding a local IPv4 address, reading a net.* system property through the
 * getprop command, resolving a host while timing the lookup, and reading a stream into a string.
 * Caught exceptions are printed, and the helpers return a fallback instead: null, an empty string
 * or a map holding a null address.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("DefaultLocale")
public final class NetUtils {
	/** Returns the first non-loopback IPv4 address, or null if there is none. */
	public static String getLocalIpAddress() {
		try {
			// Interfaces and their addresses are walked in enumeration order, so with several
			// active interfaces the result is whichever IPv4 address the system lists first.
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				for (Enumeration<InetAddress> enumIpAddr = en.nextElement()
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if (inetAddress instanceof Inet4Address) {
							return inetAddress.getHostAddress().toString();
						}
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Runs getprop with "net." prefixed to name, so name "dns1" reads net.dns1. It joins all
	 * output lines without separators and trims the result; an empty string means no value or a
	 * failed command.
	 */
	public static String getSystemProperty(String name) {
		String ip = "";
		Process process = null;
		BufferedReader reader = null;
		try {
			process = Runtime.getRuntime().exec("getprop net." + name);
			reader = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			String line = "";
			while (true) {
				line = reader.readLine();
				if (line == null) {
					break;
				}
				ip = ip + line;
			}
			reader.close();
			process.waitFor();

		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				process.destroy();
			} catch (Exception e) {
			}
		}
		return ip.trim();
	}

	/**
	 * Stores the resolved address array under remoteInet and the elapsed milliseconds, as a
	 * string, under useTime. On UnknownHostException remoteInet is null and useTime still holds
	 * the time spent failing.
	 */
	public static Map<String, Object> pingHost(final String host) {
		Map<String, Object> map = new HashMap<String, Object>();
		long start = 0;
		InetAddress[] addresses = null;
		try {
			start = System.currentTimeMillis();
			addresses = InetAddress.getAllByName(host);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} finally {
			map.put("remoteInet", addresses);
			map.put(
					"useTime",
					addresses == null ? String.valueOf(System
							.currentTimeMillis() - start) : String
							.valueOf(System.currentTimeMillis() - start));
		}
		return map;
	}

	public static String readStream(InputStream is) {
		String result = "";
		byte[] buffer = new byte[1024];
		int len = -1;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			// Decodes the collected bytes with the GBK charset. The stream is closed in finally,
			// so callers can't read it again.
			result = bos.toString("gbk");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}
}
