/*
 * Decides whether a notice falls on a given day. chkCalen tries four independent rules in order:
 * weekday with optional week flags, last day of month, fixed day of month, and a list of days. It
 * returns true on the first match. getWeekday maps Calendar's weekday to the notice's flag, and
 * toNumber turns stored day text into an int, with -1 for anything non-numeric so such values
 * never equal a real date.
 */
package info.androidx.photologf;

import info.androidx.photologf.db.Osirase;

import java.util.Calendar;

/**
 * お知らせの日付判定
 */
public class CalenUtil {

    /**
     * お知らせが今日に該当するか
     * month is 1-based, dayOfWeek is Calendar.DAY_OF_WEEK (1 = Sunday). weekOfMonth is not used:
     * the week flags count the weekday's occurrence in the month (dayOfWeekInMonth).
     */
    public static boolean chkCalen(Osirase osirase, int year, int month, int date, int dayOfWeek,
                                   int weekOfMonth, int dayOfWeekInMonth, int lastDay) {
        // 曜日：今日の曜日が"Y"で、第n週の指定なし、または今日の第n週が"Y"
        if (getWeekday(osirase, dayOfWeek).equals("Y")) {
            // Index i holds week(i+1), so dayOfWeekInMonth 1..6 maps to weeks[0..5]; for example,
            // the third Tuesday gives 3 and reads weeks[2], which is week3.
            String[] weeks = {osirase.getWeek1(), osirase.getWeek2(), osirase.getWeek3(),
                    osirase.getWeek4(), osirase.getWeek5(), osirase.getWeek6()};
            // If no week flag is "Y", the weekday flag alone matches every such weekday in the
            // month.
            boolean isWeek = false;
            for (String week : weeks) {
                if (week.equals("Y")) {
                    isWeek = true;
                }
            }
            if (!isWeek) {
                return true;
            }
            // dayOfWeekInMonth must lie in 1..6 here, or the index falls outside the six-entry
            // array.
            if (weeks[dayOfWeekInMonth - 1].equals("Y")) {
                return true;
            }
        }
        // 月末：今日が月の最終日
        if (osirase.getGetumatu().equals("Y") && date == lastDay) {
            return true;
        }
        // 毎月何日：今日の日と同じ
        if (toNumber(osirase.getTuki()) == date) {
            return true;
        }
        // 指定日（"@"区切り）：いずれかが今日の日と同じ
        String[] days = osirase.getDays().split("@");
        for (String day : days) {
            if (toNumber(day) == date) {
                return true;
            }
        }
        return false;
    }

    // 今日の曜日のフラグ
    private static String getWeekday(Osirase osirase, int dayOfWeek) {
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return osirase.getSun();
            case Calendar.MONDAY:
                return osirase.getMon();
            case Calendar.TUESDAY:
                return osirase.getTue();
            case Calendar.WEDNESDAY:
                return osirase.getWed();
            case Calendar.THURSDAY:
                return osirase.getThu();
            case Calendar.FRIDAY:
                return osirase.getFri();
            case Calendar.SATURDAY:
                return osirase.getSat();
        }
        // Returning "" for a value outside SUNDAY..SATURDAY makes the weekday rule fail without
        // throwing.
        return "";
    }

    // 数字に変換（数字でなければ-1）
    private static int toNumber(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
