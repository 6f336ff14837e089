/*
 * Converts between year, month and day numbers, zero-padded date strings and Calendar objects. It
 * also parses date-time strings of three lengths, checks integer strings, and turns 24-hour times
 * into 12-hour form. Every format uses the US locale, so digits never follow the device language.
 */
package info.androidx.photologf.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 文字列・日付の変換
 */
public class UtilString {

    /**
     * 年月日を "yyyy-MM-dd" にする
     */
    public static String dateformat(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /**
     * "y-m-d"（ゼロ埋めなし）を "yyyy-MM-dd" にする
     */
    public static String dateformat(String hiduke) {
        // Each part is trimmed before parsing, so "7- 3 -1" becomes "0007-03-01". Fewer than three
        // parts throws ArrayIndexOutOfBoundsException, and a non-number throws
        // NumberFormatException.
        String[] ymd = hiduke.split("-");
        return dateformat(Integer.parseInt(ymd[0].trim()), Integer.parseInt(ymd[1].trim()),
                Integer.parseInt(ymd[2].trim()));
    }

    /**
     * 年月日（月は1から）をカレンダーにセットする
     * 存在しない日付は後のgetで例外になる
     */
    public static Calendar toCalendar(int year, int month, int day, Calendar cal) {
        // clear resets every field, including the time of day, so the result is midnight of the
        // given date.
        cal.clear();
        cal.setLenient(false);
        cal.set(year, month - 1, day);
        return cal;
    }

    /**
     * "yyyy-MM-dd"、"yyyy-MM-dd HH:mm"、"yyyy-MM-dd HH:mm:ss" をカレンダーにセットする
     * 空文字のときはそのまま返す、解析できないときは例外
     */
    public static Calendar toCalendar(String hiduke, Calendar cal) {
        if (hiduke == null || hiduke.equals("")) {
            return cal;
        }
        String pattern;
        // The pattern follows the length: more than 16 characters includes seconds, 11 to 16
        // includes minutes, and "yyyy-MM-dd HH:mm" itself is 16.
        if (hiduke.length() > 16) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        } else if (hiduke.length() > 10) {
            pattern = "yyyy-MM-dd HH:mm";
        } else {
            pattern = "yyyy-MM-dd";
        }
        try {
            // The string is read in the default time zone, and the parse failure is rethrown
            // unchecked with the input as its message.
            Date date = new SimpleDateFormat(pattern, Locale.US).parse(hiduke);
            cal.setTime(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(hiduke, e);
        }
        return cal;
    }

    /**
     * 2桁にゼロ埋めする
     */
    public static String pad(int num) {
        return String.format(Locale.US, "%02d", num);
    }

    /**
     * 整数かチェックする
     */
    public static boolean checkNum(String str) {
        if (str == null || str.equals("")) {
            return false;
        }
        try {
            // Values beyond the int range fail to parse and count as not numeric, for example
            // "3000000000".
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * "HH:mm" を12時間表示（h:mm AM/PM）にする
     */
    public static String getHour12(String time, boolean is24) {
        if (is24) {
            return time;
        }
        try {
            Date date = new SimpleDateFormat("HH:mm", Locale.US).parse(time);
            // For example, "13:05" becomes "1:05 PM"; input that does not parse is returned
            // unchanged.
            return new SimpleDateFormat("h:mm a", Locale.US).format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
