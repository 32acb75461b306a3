/*
 * Formats dates for display in Chinese and parses date strings into milliseconds, using
 * SimpleDateFormat and Calendar in the default time zone and locale. Most methods swallow parse
 * failures and return an empty string or 0 instead of throwing. Relative labels compare the input
 * against the current date, read at call time.
 */
package com.common.push.util;

import com.common.util.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
	/**
	 * 规范被解析的发布时间
	 * 
	 * @param date
	 *            原始时间格式为:yyyy-MM-dd
	 * @return String 显示的时间
	 */
	public static String parseReleaseTime(String date) {
		String timeStr = "";

		try {
			if (!Tools.isEmpty(date)) {
				String tmp[] = date.split("-");
				// Input such as 2024-05-01 becomes 05月01日; any other shape leaves timeStr empty.
				if (tmp != null && tmp.length == 3) {
					timeStr = tmp[1] + "月" + tmp[2] + "日";
				}

				Calendar cal = Calendar.getInstance();
				cal.setTime(new Date());
				// A release year after the current year switches to a short dotted form:
				// 2030-05-01 becomes 2030.05.01, and substring(2) drops the century to give
				// 30.05.01. If the input had fewer than three parts, tmp[1] throws here and the
				// catch returns what was already set.
				if (cal.get(Calendar.YEAR) < Tools.strToInt(tmp[0])) {
					timeStr = tmp[0] + "." + tmp[1] + "." + tmp[2];
					timeStr = timeStr.substring(2);
				}
			}
		} catch (Exception e) {
		}

		return timeStr;
	}

	/**
	 * 解析系统时间 时间格式:yyyy-MM-dd HH:mm:ss
	 * 
	 * @param dateStr
	 *            原始时间格式为:yyyy-MM-dd HH:mm:ss
	 * @return long 真实系统时间 如果出问题那么返回0L
	 */
	public static long parseSystemTime(String dateStr) {
		// Returns 0 for empty input or for text that does not match the pattern.
		long sysTime = 0l;
		if (!Tools.isEmpty(dateStr)) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date date = sdf.parse(dateStr);
				sysTime = date.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return sysTime;
	}

	/**
	 * 获取上映日期 如果本周上映那么返回星期, 今年上映那么返回上映月份日期, 否则返回上映年份月份
	 */
	public static String getReleaseDateInList(String inputDate) {
		String retVal = "";
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		int currentYear = cal.get(Calendar.YEAR);
		int currentWeek = cal.get(Calendar.WEEK_OF_YEAR);

		Date date = null;
		// With yy, a two-digit year is placed in a window around the current date, while a
		// four-digit year is taken literally, so both 24-05-01 and 2024-05-01 parse. A null
		// inputDate is not caught, because parse then throws NullPointerException rather than
		// ParseException.
		SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
		try {
			date = sdf.parse(inputDate);
		} catch (ParseException e) {

		}
		if (date != null) {
			cal.setTime(date);
			int time = cal.get(Calendar.YEAR);
			int week = cal.get(Calendar.WEEK_OF_YEAR);
			// Week numbers are compared only within the same year, and WEEK_OF_YEAR follows the
			// default locale's first day of the week. A Wednesday in the current week gives 本周三上映;
			// another week of this year gives 5月1日上映; another year gives 2025年5月上映.
			if (currentYear == time) {
				if (currentWeek == week) {
					retVal = "本" + getCNLabelOfWeek(cal.get(Calendar.DAY_OF_WEEK)) + "上映";
				} else {
					// Calendar.MONTH is zero-based, hence the +1.
					retVal = (cal.get(Calendar.MONTH) + 1) + "月" + cal.get(Calendar.DAY_OF_MONTH)
							+ "日上映";
				}
			} else {
				retVal = time + "年" + (cal.get(Calendar.MONTH) + 1) + "月上映";
			}
		}

		return retVal;
	}

	/**
	 * 设置标准可读时间 yyyy-MM-dd HH:mm:ss
	 * 
	 * @param millis
	 *            毫秒
	 */

	public static String getFullDate(long millis) {
		// Formats in the default time zone; 0 gives 1970-01-01 00:00:00 only when that zone is
		// UTC.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar mCal = Calendar.getInstance();
		mCal.setTimeInMillis(millis);
		return sdf.format(mCal.getTime());
	}

	/**
	 * 得到中文星期的说法
	 */
	public static String getCNLabelOfWeek(int noWeek) {
		String retVal = "";
		// Expects Calendar's DAY_OF_WEEK constants; any other value returns an empty string.
		switch (noWeek) {
		case Calendar.SUNDAY:
			retVal = "周日";
			break;
		case Calendar.MONDAY:
			retVal = "周一";
			break;
		case Calendar.TUESDAY:
			retVal = "周二";
			break;
		case Calendar.WEDNESDAY:
			retVal = "周三";
			break;
		case Calendar.THURSDAY:
			retVal = "周四";
			break;
		case Calendar.FRIDAY:
			retVal = "周五";
			break;
		case Calendar.SATURDAY:
			retVal = "周六";
			break;
		}
		return retVal;
	}

}
