/*
 * Turns date strings into epoch milliseconds or into Chinese release-date labels.
 * parseTimeToMillis reads "yyyy-MM-dd HH:mm:ss" text and returns 0 for empty or unparseable input.
 * formatRelativeDate reads "yy-MM-dd" text and compares its calendar year, week and day-of-year
 * with now to choose a this-week or next-week weekday label or a year.month.day label. A new
 * formatter is built per call, using Locale.CHINA and the default time zone.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** 日期相关处理 */
public final class DateUtils
{
  public static long parseTimeToMillis(String fullTimeStr)
  {
    // 0 is returned both for empty input and after a parse failure, which is only printed.
    long result = 0L;
    if (!StringUtils.isEmpty(fullTimeStr))
    {
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
      try
      {
        Date date = format.parse(fullTimeStr);
        result = date.getTime();

      }
      catch (ParseException e)
      {
        e.printStackTrace();
      }
    }
    return result;
  }

  /** 把未到的日期转换为上映描述，已过的日期原样返回，无法解析时返回空串 */
  public static String formatRelativeDate(String timeStr)
  {
    // Stays "" when the text does not parse, since the ParseException is swallowed.
    String result = "";
    Date now = new Date();
    Calendar calendarNow = Calendar.getInstance();
    calendarNow.setTime(now);

    int yearNow = calendarNow.get(Calendar.YEAR);
    int weekNow = calendarNow.get(Calendar.WEEK_OF_YEAR);
    int dayOfYearNow = calendarNow.get(Calendar.DAY_OF_YEAR);

    Date date = null;
    // A parsed "yy-MM-dd" date falls at midnight, so later in the day today's date counts as
    // before now and is returned unchanged.
    SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd", Locale.CHINA);

    // "EE" in Locale.CHINA gives weekday names such as "周日", which the comparisons below match.
    SimpleDateFormat sdf_day = new SimpleDateFormat("EE", Locale.CHINA);// 星期几

    try
    {
      date = sdf.parse(timeStr);
    }
    catch (ParseException e)
    {
    }
    if (date != null)
    {
      if (!date.before(new Date()))
      {

        // The same Calendar object is reused, so from here on it holds the target date, not now.
        calendarNow.setTime(date);

        int year = calendarNow.get(Calendar.YEAR);
        int week = calendarNow.get(Calendar.WEEK_OF_YEAR);
        int dayOfYear = calendarNow.get(Calendar.DAY_OF_YEAR);
        if (yearNow == year)
        {
          if (weekNow == week)
          { // 如果是本周
            // When today is Sunday, a date in the same calendar week is labelled "下" rather than
            // "本".
            if (sdf_day.format(new Date()).equals("周日"))
            {
              result = "下" + sdf_day.format(date) + "上映";
            }
            else
            {
              result = "本" + sdf_day.format(date) + "上映";
            }
          }
          else if (dayOfYear - dayOfYearNow <= 7)
          { // 如果在7天内
            String temp_date = sdf_day.format(date);
            String now_date = sdf_day.format(new Date()); // 当前日期是星期几
            // A Sunday target counts as this week's when it is not today and today is not Sunday;
            // any other target gets "下".
            if (temp_date != null && temp_date.equals("周日") && dayOfYear != dayOfYearNow
                && !now_date.equals("周日"))
            { // 如果是星期天
              result = "本" + temp_date + "上映";
            }
            else
            {
              result = "下" + temp_date + "上映";
            }
          }
          else
          {
            // Calendar.MONTH starts at 0, so 1 is added; month index 2 prints as 3, and the
            // same-year label ends with "日上映".
            result = year + "." + (calendarNow.get(Calendar.MONTH) + 1) + "."
                + calendarNow.get(Calendar.DAY_OF_MONTH) + "日上映";
          }
        }
        else
        {
          // For another year the label ends with "上映" and has no "日".
          result = year + "." + (calendarNow.get(Calendar.MONTH) + 1) + "."
              + calendarNow.get(Calendar.DAY_OF_MONTH) + "上映";
        }
      }
      else
      {
        result = timeStr;
      }

    }
    return result;
  }
}
