/*
 * Formats millisecond timestamps with the SimpleDateFormat pattern constants, parses date strings
 * back, turns second counts into clock strings, and compares dates by calendar day or by time of
 * day. getCurrentTime feeds System.currentTimeMillis into getTime; showDateReformat parses a
 * string, cuts out its HH:mm by fixed position and asks whichDay how many days it lies from today.
 * Day counts come either from zeroing each Calendar to local midnight or from shifting
 * milliseconds by the zone offset before dividing. The class holds no mutable state; formatters
 * and Calendars are created inside each call that uses them.
 */
package com.pelnenex.ebusiness.tzlmteam.common.util;

import android.text.format.Time;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {
  private static final String TAG = "TimeUtil";

  public final static String TEMPLATE_DATE = "yyyy-MM-dd";
  public final static String TEMPLATE_DATE_CHINESE = "yyyy年MM月dd日";
  public final static String TEMPLATE_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
  public final static String TEMPLATE_DATE_TIME_WITH_MILLIS = "yyyy-MM-dd HH:mm:ss.S";
  public final static String TEMPLATE_DATE_TIME_HOUR_EXCLUDE_YEAR = "MM-dd HH:mm";
  public final static String TEMPLATE_DATE_TIME_HOUR_ONLY = "HH:00";
  public final static String TEMPLATE_TIME = "HH:mm:ss";
  public final static String TEMPLATE_TIME_COUNTDOWN = "HH:mm:ss";
  public final static String TEMPLATE_DATE_TIME_HOUR_AND_MINUTE = "HH:mm";

  public final static String TEMPLATE_DATE_FILENAME = "yyyyMMdd";
  public final static String TEMPLATE_TIME_FILENAME = "HHmmss";
  public final static String TEMPLATE_DATE_TIME_FILENAME = "yyyyMMdd_HHmmss";
  public final static String TEMPLATE_DATE_TIME_FILENAME_WITH_MILLIS = "yyyyMMdd_HHmmssS";
  public static final String TEMPLATE_DATE_TIME_EXCLUDE_SECOND = "yyyy-MM-dd HH:mm";

  public final static long SECOND_IN_MILLIS = 1000;
  public final static long MINUTE_IN_MILLIS = SECOND_IN_MILLIS * 60;
  public final static long HOUR_IN_MILLIS = MINUTE_IN_MILLIS * 60;
  public final static long DAY_IN_MILLIS = HOUR_IN_MILLIS * 24;
  public final static long WEEK_IN_MILLIS = DAY_IN_MILLIS * 7;

  public final static long MINUTE_IN_SECONDS = 60;
  public final static long HOUR_IN_SECONDS = MINUTE_IN_SECONDS * 60;
  public final static long DAY_IN_SECONDS = HOUR_IN_SECONDS * 24;
  public final static long WEEK_IN_SECONDS = DAY_IN_SECONDS * 7;


  /***
   * @param time      毫秒数
   * @param formatter{@link TimeUtil}
   * @return 格式化后的时间字符串
   */
  public static String getTime(long time, String formatter) {
    // Formats in the device's default time zone with Locale.CHINA; a new SimpleDateFormat is built
    // on every call, so no formatter instance is shared between threads.
    SimpleDateFormat format = new SimpleDateFormat(formatter, Locale.CHINA);
    return format.format(new Date(time));
  }

  /**
   * @param formatter
   * @return 当前时间与自定义格式时间 date
   */
  public static String getCurrentTime(String formatter) {
    return getTime(getCurrentTimeInLong(), formatter);
  }

  /**
   * 获取当前时间
   *
   * @return timestamp毫秒
   */
  public static long getCurrentTimeInLong() {
    return System.currentTimeMillis();
  }

  /**
   * 读取两个日期之间的天数
   *
   * @param date1 日期字符串，格式为yyyy-MM-dd HH:mm:ss
   * @param date2 日期字符串，格式为yyyy-MM-dd HH:mm:ss
   * @return 相差的天数(date1 - date2)，解析失败返回0
   */
  public static int getDaysInterval(String date1, String date2) {
    // Both strings must match yyyy-MM-dd HH:mm:ss; if either fails to parse the result is 0, the
    // same value as for two times on one day.
    Log.i("time", "date1=" + date1);
    Log.i("time", "date2=" + date2);
    // 注意，格式里的MM、mm、HH表示的含义分别是月、分、小时
    SimpleDateFormat formatter = new SimpleDateFormat(TEMPLATE_DATE_TIME, Locale.CHINA);

    try {
      return getDaysInterval(formatter.parse(date1), formatter.parse(date2));
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * 读取两个日期之间的天数
   *
   * @param date1 java.util.Date实例对象
   * @param date2 java.util.Date实例对象
   * @return 相差的天数(date1 - date2)
   */
  public static int getDaysInterval(Date date1, Date date2) {
    Calendar calendar1 = Calendar.getInstance();
    calendar1.setTime(date1);

    //归零时间
    calendar1.set(Calendar.HOUR_OF_DAY, 0);
    calendar1.set(Calendar.MINUTE, 0);
    calendar1.set(Calendar.SECOND, 0);
    calendar1.set(Calendar.MILLISECOND, 0);


    Calendar calendar2 = Calendar.getInstance();
    calendar2.setTime(date2);
    //归零时间
    calendar2.set(Calendar.HOUR_OF_DAY, 0);
    calendar2.set(Calendar.MINUTE, 0);
    calendar2.set(Calendar.SECOND, 0);
    calendar2.set(Calendar.MILLISECOND, 0);

    // Rounded, since a day across a daylight-saving change is 23 or 25 hours long.
    return (int) Math.round((calendar1.getTime().getTime() - calendar2.getTime().getTime()) / (double) DAY_IN_MILLIS);
  }

  public static String getDateToString(long milSecond, String pattern) {
    // 将毫秒转化为pattern格式
    Date date = new Date(milSecond);
    SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
    return format.format(date);
  }

  /**
   * 获取传入日期加上指定天数后的日期
   *
   * @param start yyyy-MM-dd
   * @param day   天数
   * @return yyyy-MM-dd
   */
  public static String getEndDate(String start, String day) {
    Calendar calendar = Calendar.getInstance();
    SimpleDateFormat sdf = new SimpleDateFormat(TEMPLATE_DATE, Locale.CHINA);
    try {
      calendar.setTime(sdf.parse(start));
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MILLISECOND, 0);
    } catch (ParseException e) {
      e.printStackTrace();
    }
    // day must be a decimal integer or NumberFormatException is thrown; it is widened by the long
    // multiplier, and only the date part of the sum is formatted.
    return getTime(calendar.getTime().getTime() + Integer.parseInt(day) * DAY_IN_MILLIS, TEMPLATE_DATE);
  }

  public static String YMDHMS(String time) {
    SimpleDateFormat sdf;
    sdf = new SimpleDateFormat(TEMPLATE_DATE_TIME_WITH_MILLIS, Locale.CHINA);

    // time is in seconds. It must fit in an int, otherwise NumberFormatException is thrown.
    // Multiplying by the long SECOND_IN_MILLIS keeps the millisecond value in long range.
    int i_time = Integer.parseInt(time);
    // The .S field always prints 0 because the input holds whole seconds: "90" gives the moment 1
    // minute 30 seconds after the epoch, shown in the local zone.
    return sdf.format(new Date(i_time * SECOND_IN_MILLIS));
  }

  /**
   * 显示发布时间优化
   *
   * @param strTime yyyy-MM-dd HH:mm:ss格式的时间字符串
   * @return 今天/昨天/前天 + HH:mm，其他为 MM-dd HH:mm，解析失败返回空串
   */
  public static String showDateReformat(String strTime) {
    // Default locale here, and parse(String) needs only a leading match, so trailing :ss is
    // ignored; a null or unparsable string reaches the catch and yields an empty string.
    SimpleDateFormat sd = new SimpleDateFormat(TEMPLATE_DATE_TIME_EXCLUDE_SECOND);
    Date date = null;
    try {
      date = sd.parse(strTime);
    } catch (Throwable e) {
      Log.e(TAG, e.toString());
      return "";
    }
    // Characters 11 to 15 are taken as HH:mm, so the input must keep the fixed two-digit
    // yyyy-MM-dd HH:mm layout.
    String time_hhmm = getdecisionHHMM(strTime);

    int which = whichDay(date);
    if (which == 0) {
      return "今天" + time_hhmm;  //" 今天 HH:mm"
    } else if (which == -1) {
      return "昨天" + time_hhmm;  //" 昨天 HH:mm "
    } else if (which == -2) {
      return "前天" + time_hhmm;  //" 前天 HH:mm "
    } else {  //其他 " MM-dd HH:mm "
      return new SimpleDateFormat(TEMPLATE_DATE_TIME_HOUR_EXCLUDE_YEAR).format(date);
    }
  }

  public static int whichDay(Date date) {
    long time = date.getTime();
    // The offset at each moment includes daylight saving. In UTC+8 it is 28800000, so both values
    // are shifted to local time before being split into whole days.
    TimeZone zone = Calendar.getInstance().getTimeZone();
    // Each value is shifted to local time and divided down to a day number, so the result is 0 for
    // today, -1 for yesterday and 1 for tomorrow; 01:00 and 23:00 local on one date share a day
    // number.
    long nowTime = System.currentTimeMillis();
    // 按本地时区把毫秒换算成天数后相减
    return (int) ((time + zone.getOffset(time)) / DAY_IN_MILLIS - (nowTime + zone.getOffset(nowTime)) / DAY_IN_MILLIS);

  }

  //根据日期字符串判断星期1-7
  public static String getWeekDay(String strTime) {
    Calendar calendar = Calendar.getInstance();
    // If strTime does not parse, today's day of the week is kept and mapped instead.
    int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);//1-7
    try {
      SimpleDateFormat sd = new SimpleDateFormat(TEMPLATE_DATE, Locale.CHINA);
      calendar.setTime(sd.parse(strTime));
      dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);//1-7
    } catch (ParseException e) {
      e.printStackTrace();
    }

    // Calendar numbers Sunday 1 through Saturday 7; this chain renumbers Monday as "1" through
    // Sunday as "7".
    if (dayOfWeek == 1) {
      return "7";
    } else if (dayOfWeek == 2) {
      return "1";
    } else if (dayOfWeek == 3) {
      return "2";
    } else if (dayOfWeek == 4) {
      return "3";
    } else if (dayOfWeek == 5) {
      return "4";
    } else if (dayOfWeek == 6) {
      return "5";
    } else if (dayOfWeek == 7) {
      return "6";
    } else {
      return "0";
    }
  }

  /**
   * These getters read fixed positions of yyyy-MM-dd HH:mm:ss: year 0-3, month 5-6, day 8-9; a
   * shorter string throws StringIndexOutOfBoundsException and non-digits throw
   * NumberFormatException.
   */
  public static int getdecisionYear(String time_decision) {   //yyyy-MM-dd HH:mm:ss

    return Integer.parseInt(time_decision.substring(0, 4));
  }

  public static int getdecisionMonth(String time_decision) {

    return Integer.parseInt(time_decision.substring(5, 7));
  }

  public static int getdecisionDay(String time_decision) {

    return Integer.parseInt(time_decision.substring(8, 10));
  }

  public static String getdecisionHHMM(String time_decision) {
    return time_decision.substring(11, 16);
  }

  public static String getTimeWithoutSS(String strTimeDateSS) {
    //format: yyyy-MM-dd HH:mm
    return strTimeDateSS.substring(0, 16);
  }


  public static String formatLongToTimeStr(Long totalSeconds) {
    int hour = 0;
    int minute = 0;
    int second = 0;
    // totalSeconds is a count of seconds. A null value throws NullPointerException. Hours are not capped:
    // 3725 gives "01:02:05".
    second = totalSeconds.intValue();
    // Seconds fold into minutes and minutes into hours by division and remainder: 7265 gives 121
    // minutes and 5 seconds, then 2 hours and 1 minute, printed "02:01:05".
    if (second >= 60) {
      minute = second / 60; //取整
      second = second % 60; //取余
    }
    if (minute >= 60) {
      hour = minute / 60;
      minute = minute % 60;
    }
    DecimalFormat format = new DecimalFormat("00");
    return (format.format(hour) + ":" + format.format(minute) + ":" + format.format(second));
  }


  /**
   * 当前时间是否在指定的时间范围内
   *
   * @param start_hour
   * @param start_min
   * @param end_hour
   * @param end_min
   * @return true 在范围内      false 不在范围内
   */

  public static boolean isCurrentInTimeScope(final int start_hour, final int start_min, final int end_hour, final int end_min) {
    long currentTimeMillis = System.currentTimeMillis();
    // All three Time objects start from the same instant, so start and end carry today's date and
    // the current seconds; only hour and minute are replaced.
    final Time currentTime = new Time();
    currentTime.set(currentTimeMillis);

    final Time endTime = new Time();
    endTime.set(currentTimeMillis);

    final Time startTime = new Time();
    startTime.set(currentTimeMillis);
    startTime.hour = start_hour;
    startTime.minute = start_min;
    endTime.hour = end_hour;
    endTime.minute = end_min;

    boolean is_select = false;
    // Start not before end means a window crossing midnight, such as 22:00 to 06:00; equal start
    // and end also land here.
    if (!startTime.before(endTime)) { //夜间时段 卡片 时间为夜间开始时间

      //1、在当日时间内 2、在次日时段时段里   //时段前一天时间
      startTime.set(startTime.toMillis(true) - DAY_IN_MILLIS); //减去一天时间

      // First check covers yesterday's start up to today's end, which accepts 05:00 for a 22:00 to
      // 06:00 window.
      is_select = !currentTime.before(startTime) && !currentTime.after(endTime); //当前时间在卡片时间段

      startTime.set(startTime.toMillis(true) + DAY_IN_MILLIS); //加一天时间

      // Second check accepts anything from today's start onward, such as 23:00; 12:00 fails both
      // and gives false, and with equal start and end every moment passes one check.
      is_select = !currentTime.before(startTime) || is_select; //当前时间在卡片时间段

    } else {  //白天时段 卡片时间为白天 开始时间
      // Inclusive at both ends: with 09:00 to 17:00, 08:59 fails and 17:00 passes.
      is_select = !currentTime.before(startTime) && !currentTime.after(endTime); //当前时间在卡片时间段
    }

    return is_select;
  }

  /**
   * Compares year, then month, then day, and returns true only when the now date is strictly
   * earlier than the card date; equal or later now dates give false.
   */
  public static boolean isPassedDay(int now_year, int now_month, int now_day, int card_year, int card_month, int card_day) {
    if (now_year < card_year) {
      return true;
    } else if (now_year == card_year) {
      if (now_month < card_month) {
        return true;
      } else if (now_month == card_month) {
        if (now_day < card_day) {
          return true;
        } else {
          return false;
        }
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * True only when all three fields match exactly as given.
   */
  public static boolean isToday(int now_year, int now_month, int now_day, int card_year, int card_month, int card_day) {
    if (now_year == card_year) {
      if (now_month == card_month) {
        if (now_day == card_day) {
          return true;
        } else {
          return false;
        }
      } else {
        return false;
      }
    } else {
      return false;
    }
  }
}
