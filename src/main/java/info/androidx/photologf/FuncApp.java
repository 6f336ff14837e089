/*
 * Holds the app-wide settings as mutable static fields, alongside fixed colours and flags.
 * getSharedPreferences refreshes the settings from stored preferences, and callers reload after
 * each change. getImageList builds the visible mark list from mThumbIds minus the hidden marks,
 * and getHoliday queries holidays in a date range.
 */
package info.androidx.photologf;

import android.content.Context;
import android.content.SharedPreferences;

import info.androidx.photologf.db.Holiday;
import info.androidx.photologf.db.HolidayDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * アプリ共通の設定と色
 * The static settings are loaded by getSharedPreferences; the initial values are the defaults.
 */
public class FuncApp {

    // テーマカラー "0".."3"
    public static String mColor_key = "0";
    // パスワード（""は未設定）
    public static String mPassword = "";
    // 初回起動
    public static boolean mIsFirstTime = true;
    // 非表示の記号（カンマ区切り）
    public static String mNouseMark = "";
    // アラーム前の音量
    public static int mAlermOldVolume = 0;
    // ボタン押下時のバイブ
    public static boolean mIsVibrate = false;
    // 週の開始曜日 0=日曜..6=土曜
    public static int mStartweek_key = 0;
    // 標準カメラを使う
    public static boolean mIsNomalcamera = true;
    // スワイプ感度 1..5
    public static int mTouchsensitivity = 3;
    // スタンバイにしない
    public static boolean mStandbyoff_key = false;
    // アラームのバイブ秒数
    public static int mAlermVibrator = 0;
    // アラームの音量 0..15
    public static int mAlermVolume = 5;
    // アラーム音（SelectSoundActivity.mSoundIdsの番号、0は音なし）
    public static int mSelectSound = 0;

    // メール添付の画像形式（"0"はpng、それ以外はjpg）
    public static final String mMailpic = "1";
    // 終了時の広告表示
    public static final boolean mIsOpenEnd = false;

    // 日付の文字色（平日・土曜・日曜祝日）
    public static final int mFontNoColor = 0xFF404040;
    public static final int mFontSatColor = 0xFF1E50C8;
    public static final int mFontSunColor = 0xFFD02020;
    // 今日の文字色（選択時）と選択日の文字色
    public static final int mFontTodayNowSeleColor = 0xFFFFFFFF;
    public static final int mFontTodayNowColor = 0xFFE07000;
    // 曜日見出しの文字色（平日・土曜・日曜）、日曜の色は今日の背景と月名にも使う
    public static final int mFont_WeekTitleColor = 0xFF404040;
    public static final int mFont_WeekTitleSatColor = 0xFF1E50C8;
    public static final int mFont_WeekTitleSunColor = 0xFFD02020;
    // 日付なしのセルと日付ありのセルの背景
    public static final int mNoColor = 0xFFE0E0E0;
    public static final int mNoTodoColor = 0xFFFFFFFF;
    // ダイアログ見出しの背景
    public static final int mBuyMainBackColor = 0xFF607D8B;

    /**
     * 設定を読み込む
     */
    public static void getSharedPreferences(SharedPreferences prf, Context context) {
        mColor_key = prf.getString("color_key", "0");
        mPassword = prf.getString("password_key", "");
        mIsFirstTime = prf.getBoolean("firsttime_key", true);
        mNouseMark = prf.getString("nousemark", "");
        mAlermOldVolume = prf.getInt("mAlermOldVolume", 0);
        mIsVibrate = prf.getBoolean("vibrate_key", false);
        // These numbers are stored as strings and parsed with Integer.valueOf, which throws
        // NumberFormatException if a stored value is not numeric.
        mStartweek_key = Integer.valueOf(prf.getString("startweek_key", "0"));
        mIsNomalcamera = prf.getBoolean("nomalcamera_key", true);
        mTouchsensitivity = Integer.valueOf(prf.getString("touchsensitivity_key", "3"));
        mStandbyoff_key = prf.getBoolean("standbyoff_key", false);
        mAlermVibrator = Integer.valueOf(prf.getString("alermvibrator_key", "0"));
        mAlermVolume = Integer.valueOf(prf.getString("alermvolume_key", "5"));
        // SelectSoundActivity stores this one with putInt, so it is read with getInt, unlike the
        // string-based numbers above.
        mSelectSound = prf.getInt("selectsound_key", 0);
    }

    /**
     * 使う記号の一覧（mNouseMarkで非表示のものを除く、全て非表示なら全て）
     */
    public static List<String> getImageList() {
        List<String> imageList = new ArrayList<String>();
        // The empty default splits into a single "", which matches no mark, so nothing is hidden;
        // "mark02,mark05" hides those two.
        List<String> hideList = Arrays.asList(mNouseMark.split(","));
        // The result keeps the order of mThumbIds.
        for (String markId : SelectMarkAdapter.mThumbIds) {
            if (!hideList.contains(markId)) {
                imageList.add(markId);
            }
        }
        // 全て非表示の場合は全て使う
        if (imageList.size() == 0) {
            imageList.addAll(Arrays.asList(SelectMarkAdapter.mThumbIds));
        }
        return imageList;
    }

    /**
     * 期間内の祝日を取得
     */
    public List<Holiday> getHoliday(Context context, String from, String to) {
        HolidayDao holidayDao = new HolidayDao(context);
        return holidayDao.list("hiduke >= ? and hiduke <= ?", new String[]{from, to}, "hiduke");
    }
}
