/*
 * Pairs a trace-route runner with its target host and a hop counter that starts at 1.
 */
package unnamed;

import com.netease.LDNetDiagnoService.LDNetTraceRoute;

public final class TraceRouteHolder {
	final LDNetTraceRoute route;
	public final String host;
	public int hop;

	public TraceRouteHolder(LDNetTraceRoute route, String host) {
		this.route = route;
		this.host = host;
		this.hop = 1;
	}
}
