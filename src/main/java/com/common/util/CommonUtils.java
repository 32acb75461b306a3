package com.common.util;

import android.content.Context;

/**
 * 常用的字符串、数字和尺寸转换
 */
public class CommonUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 为空或只有空白字符
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static int dipToPx(Context context, float dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}

	public static int dp2px(Context context, float dp) {
		return dipToPx(context, dp);
	}

	/**
	 * 解析失败时返回0
	 */
	public static int toInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 解析失败时返回0
	 */
	public static float parseFloat(String str) {
		try {
			return Float.parseFloat(str.trim());
		} catch (Exception e) {
			return 0f;
		}
	}

	/**
	 * 11位手机号隐藏中间四位，如 138****8000；其他原样返回
	 */
	public static String formatPhoneNum(String phone) {
		if (phone != null && phone.length() == 11) {
			return phone.substring(0, 3) + "****" + phone.substring(7);
		}
		return phone;
	}
}
