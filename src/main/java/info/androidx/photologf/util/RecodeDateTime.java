/*
 * Formats epoch milliseconds as a date with no time. It uses the device's date format once
 * setFormat has run with a Context, and year/month/day before that. The chosen format lives in one
 * static field that every caller shares.
 */
package info.androidx.photologf.util;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日付の表示形式
 */
public class RecodeDateTime {

    // 端末の日付形式（setFormatまではnull）
    private static DateFormat mFormat = null;

    /**
     * 端末の日付形式を取得する
     */
    public static void setFormat(Context context) {
        mFormat = android.text.format.DateFormat.getDateFormat(context);
    }

    /**
     * 日付（時刻なし）を端末の形式で返す
     */
    public static String toStaticStringNotime(long millis) {
        DateFormat format = mFormat;
        if (format == null) {
            format = new SimpleDateFormat("yyyy/MM/dd");
        }
        return format.format(new Date(millis));
    }
}
