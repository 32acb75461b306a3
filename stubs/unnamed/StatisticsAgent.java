/*
 * Stand-in for the statistics SDK that BaseActivity starts: init keeps the app id and the
 * application context; nothing is sent anywhere.
 */
package unnamed;

import android.content.Context;

public final class StatisticsAgent {

	private static String appId;
	private static Context context;

	public static void init(String id, Context appContext) {
		appId = id;
		context = appContext;
	}
}
