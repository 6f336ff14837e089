package info.androidx.photologf;

/**
 * 定数
 */
public class ConstApp {

    // 曜日名の文字列ID 0=日曜..6=土曜
    public static final int[] WEEKNAME = {R.string.sun, R.string.mon, R.string.tue, R.string.wed,
            R.string.thu, R.string.fri, R.string.sat};
}
