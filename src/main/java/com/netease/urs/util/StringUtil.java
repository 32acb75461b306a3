package com.netease.urs.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 字符串工具
 */
public class StringUtil {

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	public static String getStackTrace(Throwable t) {
		if (t == null) {
			return "";
		}
		StringWriter writer = new StringWriter();
		t.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
