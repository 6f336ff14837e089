/*
 * Fills list rows for Osirase records: each row shows an icon, the title, the content (hidden when
 * empty) and a summary line. That line is built from the record's weekday flags, nth-week flags,
 * month-end flag, day of month, specific days and up to three alarm times. The constructor reads
 * the 24-hour preference once and keeps the caller's list as items. getView, getCount, getItem,
 * getPosition and remove all read or change that same list, and lookups match entries by rowid
 * using equals rather than by object identity.
 */
package info.androidx.photologf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.photologf.db.Osirase;
import info.androidx.photologf.db.OsiraseDao;
import info.androidx.photologf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * カレンダのデータを表示するアダプタ
 * スケジュール情報をリスト表示する
 */
public class AlarmViewAdapter extends ArrayAdapter<Osirase> {

    // データベースにアクセス
    private OsiraseDao calenDao;
    // List項目
    private List<Osirase> items;
    // ListViewの項目
    private Osirase item;
    // inflate
    private LayoutInflater inflater;
    // 現在日付
    private String mNowdate;
    // 現在フォーカス
    private Calendar mTmpcal = Calendar.getInstance();
    private Calendar mTmpcal2 = Calendar.getInstance();
    // Activity呼び出し時の戻り値
    public static final int ACTIVITY_EDIT = 0;
    // KEYID
    public static final String KEY_ROWID = "KEY_ROWID";
    // KEYID
    public static final String KEY_CATEGORI = "KEY_CATEGORI";
    // モード
    private String mMode;
    private ImageView imageviewEdit;
    private Context mcontext;
    // 24時間表示
    private boolean mIs24Hours;
    private SharedPreferences sharedPreferences;

    /**
     * The 24-hour preference is read only here, so a changed setting shows in rows only after a
     * new adapter is built.
     */
    public AlarmViewAdapter(Context context, int textViewResourceId,
                             List<Osirase> objects) {
        super(context, textViewResourceId, objects);
        this.mcontext = context;
        ((Activity)mcontext).getWindowManager().getDefaultDisplay();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // 12/24時間
        mIs24Hours = sharedPreferences.getBoolean("time24_key" , true);
        // データベース
        calenDao = new OsiraseDao(context);
        // 自リスト
        items = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Digits and colons are not pattern letters, so the time part is literal text and mNowdate
        // is today's date followed by a fixed 00:00:00.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
        mNowdate = sdf.format(new Date());
    }

     @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; otherwise calen_row is inflated without a parent, so
        // every view lookup below works on either kind of row.
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.calen_row, null);
        }

        // item is a field overwritten on every call, so it only holds the row most recently drawn.
        item  = items.get(position);
        if (item != null) {

            //アイコンをセット
            ImageView imgLbl1 = (ImageView) view.findViewById(R.id.imgLbl1);
            // アイコン未設定なら既定のアイコン
            if (item.getIcon() == null || item.getIcon().equals("")){
                imgLbl1.setBackgroundResource(R.drawable.alarm);
            } else {
                // getIdentifier looks the icon name up as a drawable in this package and returns 0
                // when none exists; setBackgroundResource(0) then leaves the icon with no
                // background.
                imgLbl1.setBackgroundResource(getContext().getResources().getIdentifier(item.getIcon(), "drawable", getContext().getPackageName()));
            }
            // 項目をセット
            TextView textviewCalen = (TextView) view.findViewById(R.id.TextviewCalen);
            // 内容
            TextView calenContent = (TextView) view.findViewById(R.id.TextviewContent);
            TextView calenContent2 = (TextView) view.findViewById(R.id.TextviewContent2);
            // タイトル
            textviewCalen.setText(item.getTitle());
            // 内容がなければ非表示
            if (!item.getContent().equals("")) {
                // getContent must not be null here; an empty string uses GONE so the view takes no
                // space in the row.
                calenContent.setVisibility(View.VISIBLE);
            } else {
                calenContent.setVisibility(View.GONE);
            }
            // 内容
            calenContent.setText(item.getContent());
            // 日付
            String hiduke = "";
            // 曜日
            if (item.getSun().equals("Y")) {
                // Weekday names are joined with no separator in Sunday-to-Saturday order, so
                // Sunday and Wednesday flags give the sun text directly followed by the wed text.
                hiduke = hiduke  + this.getContext().getText(R.string.sun);
            }
            if (item.getMon().equals("Y")) {
                hiduke = hiduke  + this.getContext().getText(R.string.mon);
            }
            if (item.getTue().equals("Y")) {
                hiduke = hiduke  + this.getContext().getText(R.string.tue);
            }
            if (item.getWed().equals("Y")) {
                hiduke = hiduke  + this.getContext().getText(R.string.wed);
            }
            if (item.getThu().equals("Y")) {
                hiduke = hiduke  + this.getContext().getText(R.string.thu);
            }
            if (item.getFri().equals("Y")) {
                hiduke = hiduke  + this.getContext().getText(R.string.fri);
            }
            if (item.getSat().equals("Y")) {
                hiduke = hiduke  + this.getContext().getText(R.string.sat);
            }
            // 第ｎ曜日
            String youbis = "";
            if (item.getWeek1().equals("Y")) {
                    // Only the first selected number goes in without a comma; later ones add one
                    // when youbis is not empty, so week1 and week3 give "1,3".
                    youbis = youbis + "1";
            }
            if (item.getWeek2().equals("Y")) {
                if (!youbis.equals("")) youbis = youbis  + ",";
                youbis = youbis + "2";
            }
            if (item.getWeek3().equals("Y")) {
                if (!youbis.equals("")) youbis = youbis  + ",";
                youbis = youbis + "3";
            }
            if (item.getWeek4().equals("Y")) {
                if (!youbis.equals("")) youbis = youbis  + ",";
                youbis = youbis + "4";
            }
            if (item.getWeek5().equals("Y")) {
                if (!youbis.equals("")) youbis = youbis  + ",";
                youbis = youbis + "5";
            }
            if (item.getWeek6().equals("Y")) {
                if (!youbis.equals("")) youbis = youbis  + ",";
                youbis = youbis + "6";
            }
            // 第n曜日をセット
            if (!youbis.equals("")) {
                // The numbers come after a space with the week text as suffix, for example " 1,3"
                // followed by that text.
                hiduke = hiduke  + " " + youbis + this.getContext().getText(R.string.week);
            }
            // 月末
            if (item.getGetumatu().equals("Y")) {
                hiduke = hiduke  + " " + this.getContext().getText(R.string.getumatus);
            }
            // 毎月何日
            if (!item.getTuki().equals("")) {
                // getTuki must not be null; its text is used as stored, followed by the siteimonth
                // text.
                hiduke = hiduke  + " " + item.getTuki() + this.getContext().getText(R.string.siteimonth);
            }
            String Bi ="";
            // 指定日付
            String days[] = item.getDays().split("@");
            // getDays is split on @ and only parts that UtilString.checkNum accepts are kept,
            // joined by commas; if "5" and "20" pass and "x" does not, "5@x@20" becomes "5,20".
            for (int j = 0; j < days.length; j++) {
                if (UtilString.checkNum(days[j])) {
                    if (!Bi.equals("")) {
                        Bi = Bi + ",";
                    }
                    Bi = Bi + (days[j]);
                }
            }
            // 日付をセット
            if (!Bi.equals("")) {
                hiduke = hiduke  + " " + Bi;
            }
            // This space is always added, so each alarm time below is preceded by two spaces when
            // no earlier time was added.
            hiduke = hiduke  + " ";
            // 時間
            if (item.getAlarma().equals("Y")) {
                // UtilString.getHour12 gets the stored time together with the 24-hour flag read in
                // the constructor.
                hiduke = hiduke  + " " + UtilString.getHour12(item.getJikana(), mIs24Hours);
            }
            if (item.getAlarmb().equals("Y")) {
                hiduke = hiduke  + " " + UtilString.getHour12(item.getJikanb(), mIs24Hours);
            }
            if (item.getAlarmc().equals("Y")) {
                // Only the third time is followed by a trailing space.
                hiduke = hiduke  + " " + UtilString.getHour12(item.getJikanc(), mIs24Hours) + " ";
            }
            // 日付セット
            calenContent2.setText(hiduke);
        }
        return view;
    }

    private String getDateFormat(Osirase item) {
        String retDate = "";
        Calendar cal = Calendar.getInstance();
        return retDate;
    }

    // リストのデータ数
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Linear scan from the start; returns the index of the first entry whose rowid equals the
     * given one, or -1. The argument and every rowid must be non-null.
     */
    @Override
    public int getPosition(Osirase item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getRowid().equals(item.getRowid())) return i;
        }
        return -1;
    }

    @Override
    public void remove(Osirase item) {
        // Removes only the first entry with a matching rowid and leaves the list unchanged when
        // none matches; no change notification is sent, so the caller must refresh the view.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getRowid().equals(item.getRowid())) {
                items.remove(i);
                break;
            }
        }
    }

    @Override
    public Osirase getItem(int position) {
        // Positions outside items make List.get throw IndexOutOfBoundsException.
        return items.get(position);
    }
}
