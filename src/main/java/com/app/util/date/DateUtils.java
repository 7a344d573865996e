/*
 * Static helpers that format, parse, compare and generate java.util.Date and Calendar values, each
 * building its own SimpleDateFormat per call so no formatter instance is shared. Many string entry
 * points do not throw on empty or mismatched text; they fall back to the current time or return
 * null, 0, false or an empty string, so callers must tell failure apart from a real result. The
 * relative labels (getTimeDisplay, getDateIncludeWeek) rest on the day-count routines and weekday
 * helpers. The random-date helpers all draw through one private random(long,long). No mutable
 * static state is kept, only pattern constants, a fixed English locale and two sort codes.
 */
package com.app.util.date;

import android.content.Context;
import android.widget.TextView;

import com.app.util.LogUtils;
import com.app.util.string.StringUtils;
import com.renmevo.buildin.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {

    /**
     * Pattern constants shared by the parsers and formatters below; DATE_FORMAT_3 puts a quoted
     * literal T between date and time and ends with a Z zone-offset field, and it is the layout
     * most ISO-style string inputs here are parsed with.
     */
    public static final String DATE_FORMAT_1 = "yyyyMMddHHmmss";
    public static final String DATE_FORMAT_2 = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_2_A = "MM-dd HH:mm";
    public static final String DATE_FORMAT_3 = "yyyy-MM-dd'T'HH:mm:ssZ";
    public static final String DATE_FORMAT_4 = "yyyy-MM-dd";
    public static final String DATE_FORMAT_5 = "yyyy.M.d";
    public static final String DATE_FORMAT_6 = "yyyy-MM-dd HH:mm";
    public static final String DATE_FORMAT_7 = "HH:mm";

    /**
     * Locale passed to formatDate(Date,String), parseDate, randomDate(String,String),
     * isToday(String) and the createToday helpers, so their text does not follow the device
     * locale; the other methods use the default locale.
     */
    public static final Locale MYLOCALE = Locale.ENGLISH;

    /**
     * Sort direction codes read by DateComparator; pass only one of these two values to orderDate.
     */
    public static final int DATE_ORDER_ASC = 0;
    public static final int DATE_ORDER_DESC = 1;
    /**
     * 获得当前系统日期时间
     */
    public static String getNowDateFormat(String dateFormat) {
        // Formats the current instant in the default locale and time zone; a malformed pattern
        // makes the SimpleDateFormat constructor throw IllegalArgumentException.
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * 把毫秒时间戳字符串按指定格式转换，为空或无效时使用当前时间
     */
    public static String formatDate(String time, String format) {
        Date date = null;
        // The text is read as epoch milliseconds, so "0" formats as the epoch shifted into the
        // local zone; text that StringUtils.isEmpty rejects, or that Long.parseLong cannot read,
        // falls back to now, so no failure reaches the caller.
        if (!StringUtils.isEmpty(time)) {
            try {
                date = new Date(Long.parseLong(time));
            } catch (NumberFormatException e) {
                if (LogUtils.DEBUG) {
                    e.printStackTrace();
                }
                date = new Date();
            }
        } else {
            date = new Date();
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        String dateString = formatter.format(date);
        return dateString;
    }

    public static String getDateFormatForLetter(String getDateString, Context context) {
        // Empty input gives an empty string, while non-empty text that fails DATE_FORMAT_3 parsing
        // is shown as the current time in DATE_FORMAT_6 layout.
        if (StringUtils.isEmpty(getDateString)) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date getDate;
        try {
            getDate = DateUtils.getFormat(DATE_FORMAT_3).parse(getDateString);
        } catch (ParseException e) {
            getDate = new Date();
        }
        return simpleDateFormat.format(getDate);
    }

    public static String getTimeDisplay(String getDateString, Context context) {
        // Assumes zoned DATE_FORMAT_3 input.
        return getTimeDisplay(getDateString, context, true);
    }

    /**
     * 根据时间计算显示的格式
     *
     * @param getDateString 要匹配时间格式的字符串
     * @param context       资源文件
     * @param timeZone      是否含有时区
     * @return way:
     * <p/>
     * 当时间差小于 1分钟 显示"1分钟前"
     * 当时间差小于 1小时 显示"xx分钟前"
     * 当时间差小于 24小时 显示"xx小时前"
     * 其他情况 显示 "日期 例：2013-06-09 12:00"
     */
    public static String getTimeDisplay(String getDateString, Context context, boolean timeZone) {
        String timeDisplay = "";
        Date getDate;
        try {
            // The flag picks DATE_FORMAT_3 or a compact pattern with no zone field; on a parse
            // failure the target becomes now, which produces the smallest relative label.
            if (timeZone) {
                getDate = getFormat(DATE_FORMAT_3).parse(getDateString);
            } else {
                getDate = getFormat("yyyyMMdd'T'HH:mm:ss").parse(getDateString);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            getDate = new Date();
        }

        long getTime = getDate.getTime();
        long currTime = System.currentTimeMillis();
        Date formatSysDate = new Date(currTime);

        // Month is made 1-based because calculationDaysOfMonth switches on 1 to 12.
        int sysMonth = formatSysDate.getMonth() + 1;
        int sysYear = formatSysDate.getYear();

        // Each unit is a truncating division of the previous one, e.g. a gap of 5400 s gives
        // minute 90, hours 1, day 0, so the label is "1" plus the hours-ago suffix.
        long seconds = (currTime - getTime) / 1000;
        long minute = seconds / 60;
        long hours = minute / 60;
        long day = hours / 24;
        // The month and year counts only matter as nonzero tests, since any month above zero
        // implies day above zero and day already selects the absolute date.
        long month = day / DateUtils.calculationDaysOfMonth(sysYear, sysMonth);
        long year = month / 12;

        // A gap of one full day or more shows the absolute yyyy-MM-dd HH:mm date instead of a
        // relative label.
        if (year > 0 || month > 0 || day > 0) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            timeDisplay = simpleDateFormat.format(getDate);
        } else {
            if (hours > 0) {
                timeDisplay = hours + context.getString(R.string.str_hoursago);
            } else if (minute > 0) {
                timeDisplay = minute + context.getString(R.string.str_minsago);
            } else if (seconds > 0) {
                timeDisplay = "1" + context.getString(R.string.str_minsago);
            } else {
                timeDisplay = "1" + context.getString(R.string.str_minsago);
            }
        }
        return timeDisplay;
    }

    public static SimpleDateFormat getFormat(String partten) {
        // Returns a fresh default-locale formatter on each call, so the caller owns it.
        return new SimpleDateFormat(partten);
    }

    public static String getFormatDataString(Date date) {
        // Formats in the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static String parseJsonDate(String date) {
        // Keeps the first ten characters, the yyyy-MM-dd prefix of an ISO-style timestamp; a null
        // or shorter string throws.
        return date.substring(0, 10);
    }

    /**
     * Days in a 1-based month under Gregorian leap rules: a century year needs divisibility by 400
     * (2000 gives 29, 1900 gives 28), other years by 4 (2024 gives 29); any month outside 1 to 12
     * returns 0.
     */
    private static int calculationDaysOfMonth(int year, int month) {
        int sumDay = 0;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                sumDay = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                sumDay = 30;
                break;
            case 2:
                if (year % 100 == 0) {
                    if (year % 400 == 0) {
                        sumDay = 29;
                    } else {
                        sumDay = 28;
                    }
                } else {
                    if (year % 4 == 0) {
                        sumDay = 29;
                    } else {
                        sumDay = 28;
                    }
                }
                break;
        }
        return sumDay;
    }

    /**
     * Compares by epoch milliseconds: with DATE_ORDER_ASC earlier dates sort first, with
     * DATE_ORDER_DESC later dates sort first, and equal instants compare as 0.
     */
    private static class DateComparator implements Comparator<Date> {

        int orderType;

        public DateComparator(int orderType) {
            this.orderType = orderType;
        }

        @Override
        public int compare(Date d1, Date d2) {
            int rest = 0;

            if (d1.getTime() > d2.getTime()) {
                if (orderType == DATE_ORDER_ASC) {
                    rest = 1;
                } else {
                    rest = -1;
                }
            } else if (d1.getTime() == d2.getTime()) {
                rest = 0;
            } else {
                if (orderType == DATE_ORDER_DESC) {
                    rest = 1;
                } else {
                    rest = -1;
                }
            }

            return rest;
        }
    }

    /**
     * Sorts the caller's list in place with the stable Collections.sort and returns that same list
     * object, so the argument itself is reordered.
     */
    public static ArrayList<Date> orderDate(ArrayList<Date> dates, int orderType) {
        // 调用collections的sort接口来进行排序
        DateComparator comp = new DateComparator(orderType);
        Collections.sort(dates, comp);
        return dates;
    }

    /**
     * 当前日期的获取
     *
     * @param afterDay 为0取今天，为1取明天
     */
    public static String getNowDate(int afterDay) {
        SimpleDateFormat dateFormat;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Calendar.add carries into month and year, so offset 1 on the last day of a year yields
        // January 1 of the next; negative offsets go backward.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, afterDay);
        String time = dateFormat.format(calendar.getTime());
        return time;
    }

    /**
     * 以当前日期为基准 afterDay天后
     */
    public static Calendar getNowCalendar(int afterDay) {
        // Same offset rule as getNowDate, but the returned Calendar keeps the current time of day.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, afterDay);
        return calendar;
    }

    //return 天数
    public static int getDaysBetween(String startString, String endString) {
        // Stays 0 when either string is empty or fails yyyy-MM-dd parsing, so 0 cannot distinguish
        // the same day from bad input.
        int elapsed = 0;
        if (!StringUtils.isEmpty(startString) && !StringUtils.isEmpty(endString)) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date startDate = format.parse(startString);
                Calendar sIniDate = Calendar.getInstance();
                sIniDate.clear();
                sIniDate.setTime(startDate);
                Date endDate = format.parse(endString);
                Calendar eindDate = Calendar.getInstance();
                eindDate.clear();
                eindDate.setTime(endDate);
                // 确保eindDate在sIniDate之后
                Calendar swap;
                boolean isNegative = false;
                // Endpoints are swapped so the year walk always runs forward; the sign is restored
                // at the end.
                if (sIniDate.after(eindDate)) {
                    swap = sIniDate;
                    sIniDate = eindDate;
                    eindDate = swap;

                    isNegative = true;
                }
                // 相差年份之内的天数
                elapsed = eindDate.get(Calendar.DAY_OF_YEAR)
                        - sIniDate.get(Calendar.DAY_OF_YEAR);
                // 相差年份的天数
                int eindYear = eindDate.get(Calendar.YEAR);
                // 相差的两个年
                if (sIniDate.get(Calendar.YEAR) != eindYear) {
                    // Cloned so stepping years leaves sIniDate alone; each loop adds the full
                    // length of one year from the start year up to the year before the end, e.g.
                    // start on day 364 of a 365-day year, end on day 2 of the next: 2 - 364 =
                    // -362, plus 365 gives 3.
                    swap = (Calendar) sIniDate.clone();
                    do {
                        elapsed += swap.getActualMaximum(Calendar.DAY_OF_YEAR);
                        swap.add(Calendar.YEAR, 1);
                    } while (swap.get(Calendar.YEAR) != eindYear);
                }
                // The result is negative when the start string is the later date.
                if (isNegative && elapsed != 0) {
                    elapsed = -elapsed;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return elapsed;

    }

    //return 分钟
    public static long getIntervalMinutes(String startString, String endString) {
        // Empty input or a parse failure leaves the result at 0.
        long time = 0L;
        if (!StringUtils.isEmpty(startString) && !StringUtils.isEmpty(endString)) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_6);
                Date startDate = format.parse(startString);
                Calendar sIniDate = Calendar.getInstance();
                sIniDate.clear();
                sIniDate.setTime(startDate);
                Date endDate = format.parse(endString);
                Calendar eindDate = Calendar.getInstance();
                eindDate.clear();
                eindDate.setTime(endDate);
                long startTime = sIniDate.getTimeInMillis();
                long endTime = eindDate.getTimeInMillis();
                // Start minus end in whole minutes, truncated toward zero, so it is positive when
                // the start is later, e.g. start 10:30 and end 09:45 gives 45.
                time = (startTime - endTime) / (60 * 1000);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return time;
    }


    /**
     * 获取日期的简写格式
     *
     * @param str 2013-07-04T00:00:00+08:00
     * @return 2013.07.04
     */
    public static String parseStrToDate(String str) {
        String newStr = null;
        // Null or empty input returns null, and a DATE_FORMAT_3 parse failure is also reported as
        // null.
        if (str == null || str.length() <= 0) {
            return null;
        }
        Date date = null;
        try {
            date = DateUtils.getFormat(DATE_FORMAT_3).parse(str);
        } catch (Exception ex) {
            if (LogUtils.DEBUG) {
                ex.printStackTrace();
            }
        }
        if (date == null) {
            return null;
        }
        // Output uses the default locale and time zone, so the day can differ from the one written
        // in the input's offset.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        newStr = simpleDateFormat.format(date);
        return newStr;
    }

    /**
     * 获取日期对应的星期
     *
     * @param str 日期格式 2013-07-04T00:00:00+08:00
     * @return 星期几的字符串
     */
    public static String getWeekday(String str, Context context) {

        try {
            // Date.getDay numbers Sunday 0 through Saturday 6 in the default time zone, matching
            // weekdayFormat's cases; a ParseException yields an empty string.
            Date date = DateUtils.getFormat(DATE_FORMAT_3).parse(str);
            if (date != null) {
                int day = date.getDay();
                String weekString = weekdayFormat(day, context);
                return weekString;
            }
        } catch (ParseException e) {
            if (LogUtils.DEBUG) {
                e.printStackTrace();
            }
        }
        return "";

    }

    /**
     * Maps 0 to 6 onto the weekday string resources; any other value gives an empty string.
     */
    private static String weekdayFormat(int day, Context context) {
        String weekString = "";
        switch (day) {
            case 0:
                weekString = context.getString(R.string.str_sunday);
                break;
            case 1:
                weekString = context.getString(R.string.str_monday);
                break;
            case 2:
                weekString = context.getString(R.string.str_tuesday);
                break;
            case 3:
                weekString = context.getString(R.string.str_wednesday);
                break;
            case 4:
                weekString = context.getString(R.string.str_thursday);
                break;
            case 5:
                weekString = context.getString(R.string.str_friday);
                break;
            case 6:
                weekString = context.getString(R.string.str_saturday);
                break;
        }
        return weekString;
    }

    public static String getDateIncludeWeek(Calendar endTime) {
        /*计算天数的差值*/
        int afterDay = getDaysBetween(endTime);

//        0	今天
//        1	明天
//        2	后天
//        其他	日期 周
        SimpleDateFormat dateFormat;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String str = "";
        switch (afterDay) {
            case 0:
                str = dateFormat.format(endTime.getTime()) + " " + "今天";
                break;
            case 1:
                str = dateFormat.format(endTime.getTime()) + " " + "明天";
                break;
            case 2:
                str = dateFormat.format(endTime.getTime()) + " " + "后天";
                break;
            case -1:
                str = dateFormat.format(endTime.getTime());
                break;
            default:
                str = dateFormat.format(endTime.getTime()) + " " + getWeekDay(endTime);
                break;
        }
        return str;
    }

    public static String getDateNoWeek(String temp) {
        // Text longer than ten characters keeps only its yyyy-MM-dd prefix, dropping a weekday
        // suffix; null and strings of ten or fewer characters come back unchanged.
        if (temp != null && temp.length() > 10) {
            temp = temp.substring(0, 10);
        }
        return temp;
    }

    public static String getDateNoWeek(TextView tv) {
        // A null view gives an empty string rather than null.
        if (tv != null) {
            String temp = tv.getText().toString();
            String str = getDateNoWeek(temp);
            return str;
        } else {
            return "";
        }
    }

    public static Date String2Date(String temp) {
        String str = getDateNoWeek(temp);
        // Returns null unless the truncated text is exactly ten characters and parses as
        // yyyy-MM-dd; SimpleDateFormat is lenient by default, so out-of-range fields such as month
        // 13 roll over instead of failing.
        if (str != null && str.length() == 10) {
            SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd");
            try {
                return sm.parse(str);
            } catch (ParseException e) {
                if (LogUtils.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * String转指定格式Date
     *
     * 转化格式如：yyyy-MM-dd
     */
    public static Date getString2FormatDate(String strDate,String strFormat) {
        // Empty text or a pattern mismatch returns null; parsing is lenient by default.
        if (!StringUtils.isEmpty(strDate)) {
            try {
                SimpleDateFormat sm = new SimpleDateFormat(strFormat);
                return sm.parse(strDate);
            } catch (ParseException e) {
                if (LogUtils.DEBUG) {
                    e.printStackTrace();
                }
            }

        }
        return null;
    }


    //返回endTime与当前时间相隔的天数
    public static int getDaysBetween(Calendar endTime) {
        // Same year-walking count as the string overload but from now to endTime, reading only
        // YEAR and DAY_OF_YEAR, so two instants on the same calendar day always give 0.
        int elapsed = 0;
        Calendar sIniDate = Calendar.getInstance();
        try {
            // 确保eindDate在sIniDate之后
            Calendar swap;
            boolean isNegative = false;
            if (sIniDate.after(endTime)) {
                swap = sIniDate;
                sIniDate = endTime;
                endTime = swap;
                isNegative = true;
            }
            // 相差年份之内的天数
            elapsed = endTime.get(Calendar.DAY_OF_YEAR)
                    - sIniDate.get(Calendar.DAY_OF_YEAR);
            // 相差年份的天数
            int eindYear = endTime.get(Calendar.YEAR);
            // 相差的两个年
            if (sIniDate.get(Calendar.YEAR) != eindYear) {
                // Cloned so the year stepping does not move sIniDate, which after a swap is the
                // caller's own Calendar.
                swap = (Calendar) sIniDate.clone();
                do {
                    elapsed += swap.getActualMaximum(Calendar.DAY_OF_YEAR);
                    swap.add(Calendar.YEAR, 1);
                } while (swap.get(Calendar.YEAR) != eindYear);
            }
            if (isNegative && elapsed != 0) {
                elapsed = -elapsed;
            }
        } catch (Exception e) {
            if (LogUtils.DEBUG) {
                e.printStackTrace();
            }
        }

        return elapsed;
    }

    private static String getWeekDay(Calendar c) {
        String week = "";
        // A null Calendar gives the Monday label; otherwise DAY_OF_WEEK selects one of the seven
        // short Chinese weekday labels.
        if (c == null) {
            return "周一";
        }
        if (Calendar.MONDAY == c.get(Calendar.DAY_OF_WEEK)) {
            week = "周一";
        } else if (Calendar.TUESDAY == c.get(Calendar.DAY_OF_WEEK)) {
            week = "周二";
        } else if (Calendar.WEDNESDAY == c.get(Calendar.DAY_OF_WEEK)) {
            week = "周三";
        } else if (Calendar.THURSDAY == c.get(Calendar.DAY_OF_WEEK)) {
            week = "周四";
        } else if (Calendar.FRIDAY == c.get(Calendar.DAY_OF_WEEK)) {
            week = "周五";
        } else if (Calendar.SATURDAY == c.get(Calendar.DAY_OF_WEEK)) {
            week = "周六";
        } else if (Calendar.SUNDAY == c.get(Calendar.DAY_OF_WEEK)) {
            week = "周日";
        } else {
            week = "星期一";
        }
        return week;
    }

    public static String getDaysBetweenForContainWeek(String start, String end) {
        // Strips any weekday suffix from both strings, counts days with getDaysBetween and appends
        // the Chinese unit for days, so unreadable input shows as 0 followed by that unit.
        int elapsed = getDaysBetween(getDateNoWeek(start), getDateNoWeek(end));
        return elapsed + "天";
    }

    public static String getDaysBetweenForContainWeek(TextView start, TextView end) {
        // Both views must be non-null, since their text is read directly.
        int elapsed = getDaysBetween(getDateNoWeek(start.getText().toString()),
                getDateNoWeek(end.getText().toString()));
        return elapsed + "天";
    }

    public static Calendar viewText2Calendar(TextView tv) {
        String str = "";
        // A null view is treated as empty text, which string2Calendar turns into the current
        // moment.
        if (tv != null) {
            str = tv.getText().toString();
        }
        return string2Calendar(str);
    }

    public static Calendar string2Calendar(String str) {
        String temp = getDateNoWeek(str);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date d;
        try {
            // Any parse failure, including empty text, falls back to the current moment.
            d = df.parse(temp);
        } catch (ParseException e) {
            d = new Date();
        }
        Calendar mCalendar;
        mCalendar = (Calendar) Calendar.getInstance().clone();
        // The result carries midnight for parsed text but the current time of day for the
        // fallback.
        mCalendar.setTime(d);
        return mCalendar;
    }

    public static String getDateIncludeWeek(String endTime) {
        // Unparseable text becomes now in string2Calendar, so it is labeled as today.
        Calendar endTimeCalendar = string2Calendar(endTime);
        return getDateIncludeWeek(endTimeCalendar);
    }

    /**
     * 判断oldDate是否早于defDate（格式为 DATE_FORMAT_3），任一为空时返回true
     */
    public static boolean compareToDate(String oldDate, String defDate) {
        if (LogUtils.DEBUG) {
            LogUtils.w("oldDate = " + oldDate + ", defDate" + defDate);
        }
        boolean ruselt = true;
        if (!StringUtils.isEmpty(oldDate) && !StringUtils.isEmpty(defDate)) {
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            try {
                DateFormat df = new SimpleDateFormat(DATE_FORMAT_3);
                c1.setTime(df.parse(oldDate));
                c2.setTime(df.parse(defDate));
            } catch (Exception e) {
                if (LogUtils.DEBUG) {
                    e.printStackTrace();
                }
                return ruselt;
            }
            // True only when oldDate is strictly earlier; equal or later gives false, while empty
            // input or any parse failure gives true.
            int result = c1.compareTo(c2);
            if (result >= 0) {
                ruselt = false;
            } else {
                ruselt = true;
            }
        }
        return ruselt;
    }

    public static String formatDate(Date date) {
        // Formats with DATE_FORMAT_2 in the fixed English locale.
        return formatDate(date, DateUtils.DATE_FORMAT_2);
    }

    public static String formatDate(Date date, String template) {
        SimpleDateFormat formater = new SimpleDateFormat(template, MYLOCALE);
        return formater.format(date);
    }

    public static Date parseDate(String str) {
        // Returns null when the text does not match DATE_FORMAT_2.
        return parseDate(str, DateUtils.DATE_FORMAT_2);
    }

    public static Date parseDate(String str, String template) {
        // Uses the fixed English locale; a mismatch prints the stack trace and returns null.
        SimpleDateFormat format = new SimpleDateFormat(template, MYLOCALE);
        Date date = null;
        try {
            date = format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 创建当天的日期
     */
    public static Date createTodayDate(int hour, int minute, int second) {
        // Keeps today's date and the current milliseconds, replacing only hour, minute and second;
        // the Calendar is lenient by default, so hour 25 becomes 01 of the next day.
        Calendar calendar = Calendar.getInstance(MYLOCALE);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        return calendar.getTime();
    }

    public static Date createTodayDate() {
        Calendar calendar = Calendar.getInstance(MYLOCALE);
        return calendar.getTime();
    }

    public static String createTodayStr() {
        // Current moment in DATE_FORMAT_2 with the fixed English locale.
        Calendar calendar = Calendar.getInstance(MYLOCALE);
        return formatDate(calendar.getTime());
    }

    /**
     * 随机产生一个日期
     */
    public static Date randomDate(Date begin, Date end) {
        // Returns null unless begin is strictly before end; otherwise the result lies after begin
        // and before end.
        if (begin.getTime() >= end.getTime()) {
            return null;
        }
        long date = random(begin.getTime(), end.getTime());
        return new Date(date);
    }

    /**
     * 随机产生一个时间
     */
    public static String initiativeTime(Date begin, Date end) {
        // Same draw as randomDate, returned as DATE_FORMAT_2 text, or null when begin is not
        // before end.
        if (begin.getTime() >= end.getTime()) {
            return null;
        }
        long date = random(begin.getTime(), end.getTime());
        return formatDate(new Date(date));
    }

    /**
     * 随机产生一个日期
     *
     * @param beginDate      开始时间
     * @param endDate        结束时间
     * @return 返回随机后的任意日期
     */
    public static Date randomDate(String beginDate, String endDate) {

        // Both strings are parsed with DATE_FORMAT_2; a parse failure or begin not before end
        // yields null.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_2,
                MYLOCALE);
        Date date = null;
        Date start;
        Date end;

        try {
            start = format.parse(beginDate);
            end = format.parse(endDate);
            date = randomDate(start, end);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    private static long random(long begin, long end) {
        // Math.random lies in [0, 1), so scaling by the span and truncating gives begin plus 0 up
        // to span minus 1; e.g. a span of 1000 gives offsets 0 to 999, and a draw landing on begin
        // is retried recursively.
        long rtn = begin + (long) (Math.random() * (end - begin));
        if (rtn == begin || rtn == end) {
            return random(begin, end);
        }
        return rtn;
    }

    /**
     * 是否为当天日期
     *
     * @param txtDate 格式为 DATE_FORMAT_2
     */
    public static boolean isToday(String txtDate) {
        // Text not matching DATE_FORMAT_2 gives false.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_2,
                MYLOCALE);
        boolean bRtn = false;
        Date workDay;
        try {
            workDay = format.parse(txtDate);
            bRtn = isToday(workDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return bRtn;
    }

    /**
     * 是否为当天日期
     */
    public static boolean isToday(Date workDay) {
        // Same day means equal year, month and day-of-month in the default time zone; time of day
        // is ignored.
        boolean bRtn = false;
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        Date currTime = new Date();
        c1.setTime(workDay);
        c2.setTime(currTime);
        if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) {
            if (c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)) {
                if (c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)) {
                    bRtn = true;
                }
            }
        }

        return bRtn;
    }


    /**
     * 判断日期与当前时间是否在同一小时内且分钟差不超过minute
     */
    public static boolean isTimeMatch(Date workDay, int minute) {
        // True only on the same calendar day and hour with minute fields at most minute apart,
        // e.g. 10:05 against 10:50 with minute 45 matches, but 10:59 against 11:01 does not
        // because the hour differs.
        boolean bRtn = false;
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        Date currTime = new Date();
        c1.setTime(workDay);
        c2.setTime(currTime);
        bRtn = true;

        if (c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) {
            if (c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)) {
                if (c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH)) {
                    if (c1.get(Calendar.HOUR_OF_DAY) == c2.get(Calendar.HOUR_OF_DAY)) {
                        //分钟
                        int currMinute = c2.get(Calendar.MINUTE);
                        int minTime = c1.get(Calendar.MINUTE);
                        if (Math.abs(minTime - currMinute) > minute) {
                            bRtn = false;
                        }
                    } else
                        bRtn = false;
                } else
                    bRtn = false;
            } else
                bRtn = false;
        } else
            bRtn = false;

        return bRtn;
    }

    /**
     * 对日期加分钟
     */
    public static Date addMinute(Date dt, int lenthMinute) {
        // Adding carries into hours, days and beyond; a negative length subtracts.
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(dt);
        gc.add(Calendar.MINUTE, lenthMinute);
        return gc.getTime();
    }

    /**
     * 比较两个日期是否在一个时间段
     *
     * @param dt      起始日期
     * @param minutes 范围大小
     * @param now     当前日期
     * @return -1: 开始范围之前	    0:在开始时间范围之内     1:结束时间之后
     */
    public static int compareMinute(Date dt, int minutes, Date now) {
        // The window is dt through dt plus minutes minus one, both inclusive: for dt 10:00 and
        // minutes 30, now 10:00 through exactly 10:29:00 gives 0, earlier gives -1, and anything
        // after 10:29:00 gives 1.
        int ret = now.compareTo(dt);
        dt = addMinute(dt, minutes - 1);
        int ret2 = now.compareTo(dt);

        return (ret < 0) ? -1 : ((ret2 > 0) ? 1 : 0);
    }


    public static String getTimeFromInt(int time) {
        // Zero or negative input returns "0:00", which has a single minute digit, unlike the
        // padded results below.
        if (time <= 0) {
            return "0:00";
        }
        // The input is read as milliseconds and minutes are not wrapped into hours, e.g. 65000
        // gives "01:05", 754000 gives "12:34" and 3600000 gives "60:00".
        int min = (time / 1000) / 60;
        int sec = (time / 1000) % 60;

        String minStr = String.valueOf(min);
        String secStr = sec >= 10 ? String.valueOf(sec) : "0" + String
                .valueOf(sec);
        if (min < 10) {
            return "0" + minStr + ":" + secStr;
        } else {
            return minStr + ":" + secStr;
        }
    }
}
