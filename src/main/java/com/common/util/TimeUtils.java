/*
 * Turns date strings into display text and converts between "yyyy-MM-dd HH:mm:ss" text and epoch
 * milliseconds. It also builds list badges based on the current year and week. Each method reads
 * the clock and default time zone itself, and no state is kept between calls.
 */
package com.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
	/**
	 * 解析发行时间
	 * @param sPublishDate 从详细或头条中得到的时间
	 * @return
	 */
	public static String parseReleaseTime(String sPublishDate){
		String newTimeStr = "";
		try {
			if(!Tools.isEmpty(sPublishDate)){
				// For parts y, m, d separated by '-', the result is m月d日. Any exception is
				// swallowed and returns whatever was built so far, which starts empty.
				String[] times = sPublishDate.split("-");
				if (times != null && times.length == 3) {
					newTimeStr = times[1] + "月" + times[2] + "日";
				}
				Calendar ca = Calendar.getInstance();
				ca.setTime(new Date(System.currentTimeMillis()));
				int yearOfToday = ca.get(Calendar.YEAR);
				// A year later than the current one switches to y.m.d and drops the first two
				// characters, so a four-digit year keeps only its last two digits.
				if (yearOfToday < Tools.strToInt(times[0])) {
					newTimeStr = times[0] + "." + times[1] + "."
							+ times[2];
					newTimeStr = newTimeStr.substring(2);
				}
			}
		} catch (Exception e) {
		}
		return newTimeStr;
	}
	
	/**
	 * 将2010-12-25 20:28:31格式的时间转换为时间戳
	 * @param sPublishDate
	 * @return
	 */
	public static long parseSystemTime(String sPublishDate){
		// Empty or unparsable text gives 0. The text is read in the default time zone.
		long time = 0;
		if(!Tools.isEmpty(sPublishDate)){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.CHINA);
	        Date d;
			try {
				d = sdf.parse(sPublishDate);
				time = d.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}	
		}

        return time;
	}

	/**
	 * @description
	 * @detail 生成列表页面显示在电影海报右上角的时间字符串
	 * @param initString
	 * @return
	 */
	public static String getReleaseDateInList(String initString) {
		String timeString = "";

		Calendar ca = Calendar.getInstance();
		ca.setTime(new Date(System.currentTimeMillis()));
		int yearOfToday = ca.get(Calendar.YEAR);
		int weekOfToday = ca.get(Calendar.WEEK_OF_YEAR);
		int dayOfToday = ca.get(Calendar.DAY_OF_YEAR);

		Date date = null;

		SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd",
				java.util.Locale.CHINA);
		SimpleDateFormat weekdayFormat = new SimpleDateFormat("EE",
				java.util.Locale.CHINA);
		try {
			date = format.parse(initString);
		} catch (ParseException e) {
		}

		if (date != null) {
			// A parsed date falls at midnight, so today and any earlier day count as past and are
			// returned unchanged. Unparsable input gives an empty string.
			if (date.before(new Date())) {
				return initString;
			}
			else {
				ca.setTime(date);
				int yearOfDate = ca.get(Calendar.YEAR);
				int weekOfDate = ca.get(Calendar.WEEK_OF_YEAR);
				int dayOfDate = ca.get(Calendar.DAY_OF_YEAR);

				if (yearOfToday == yearOfDate) {
					if (weekOfToday == weekOfDate) {  //本周
						String weekToday=weekdayFormat.format(new Date());
						// In the same calendar week, if today's weekday label is the Sunday label,
						// the prefix becomes 下 instead of 本.
						if (weekToday.equals("周日")) {
							timeString = "下" + weekdayFormat.format(date) + "上映";
						}
						else {
							timeString = "本" + weekdayFormat.format(date) + "上映";
						}
					} else { //非本周
						// In a later week of the same year, a gap of up to seven days names the
						// weekday. A Sunday that is not today, reached from a day other than
						// Sunday, keeps 本.
						if (dayOfDate - dayOfToday <= 7) { //七天内
							String next_week = weekdayFormat.format(date);
							String week = weekdayFormat.format(new Date());
							if (next_week != null && next_week.equals("周日")
									&& dayOfDate != dayOfToday
									&& !week.equals("周日")) {
								timeString = "本" + next_week + "上映";
							} else {
								timeString = "下" + next_week + "上映";
							}
						}
						else {  //七天外
							// MONTH is zero-based, hence +1. Month and day are not zero-padded.
							timeString = yearOfDate + "." + (ca.get(Calendar.MONTH)+1)
									+ "." + (ca.get(Calendar.DAY_OF_MONTH)) + "日上映";
						}
					}
				}
				else {
					// A different year uses the same numeric form but without 日.
					timeString = yearOfDate + "." + (ca.get(Calendar.MONTH)+1)
							+ "." + (ca.get(Calendar.DAY_OF_MONTH)) + "上映";
				}
			}
		}

		return timeString;
	}

	/**
	 * Reverse of parseSystemTime to the second, in the default time zone.
	 */
	public static String getFullDate(long mTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
        		Locale.CHINA);
        Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(mTime);
		return sdf.format(ca.getTime());
	}
}
