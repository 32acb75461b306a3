/*
 * Holds a single shared string constant naming the feedback plugin package, for other code to
 * reference.
 */
package com.netease.movie.util;

public class PluginUtils {
	public static final String PLUGIN_FEEDBACK = "com.common.ntesfeedback";
}
