/*
 * Dialog for typing digits. Each digit button appends its tag to mKeyText and refreshes the
 * display, and clear empties it. OK dismisses the dialog and passes the start text, the typed text
 * and the request code to execCalc. Cancel and back reach backCalc through the cancel listener.
 * The owning activity must implement DialogCalcImple, since both callbacks cast mActivity to it.
 * setEmpty must be called before the dialog is first created, because onCreate reads mIsEmpty once
 * to choose the starting text.
 */
package info.androidx.photologf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import info.androidx.photologf.util.UtilEtc;

/**
 * 数字入力のダイアログ
 * OK で DialogCalcImple.execCalc、キャンセルで backCalc を呼ぶ
 */
public class DialogCalc extends Dialog {

    // 数字ボタン
    private static final int[] mNumberIds = {R.id.BtnCalc0, R.id.BtnCalc1, R.id.BtnCalc2, R.id.BtnCalc3,
            R.id.BtnCalc4, R.id.BtnCalc5, R.id.BtnCalc6, R.id.BtnCalc7, R.id.BtnCalc8, R.id.BtnCalc9};

    private Activity mActivity;
    // 初期表示の文字
    private String mText;
    // 入力した数字
    private String mKeyText = "";
    // 呼び出し元の区分
    private int mRequestCode;
    private String mTitle;
    // 空で始める
    private boolean mIsEmpty = false;
    private TextView mTextDisp;

    // flag は呼び出し元が常に false を渡す（使わない）
    public DialogCalc(Activity activity, String text, int requestCode, boolean flag, String title) {
        super(activity);
        mActivity = activity;
        mText = text;
        mRequestCode = requestCode;
        mTitle = title;
    }

    public void setEmpty(boolean isEmpty) {
        mIsEmpty = isEmpty;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogcalc);
        setTitle(mTitle);

        // With setEmpty(true) input starts blank; otherwise it starts from mText and digits are
        // appended after it, so text "12" followed by pressing 3 gives "123".
        if (mIsEmpty) {
            mKeyText = "";
        } else {
            mKeyText = mText;
        }
        mTextDisp = (TextView) findViewById(R.id.TextCalcDisp);
        mTextDisp.setText(mKeyText);

        for (int i = 0; i < mNumberIds.length; i++) {
            Button btn = (Button) findViewById(mNumberIds[i]);
            // The tag is the digit i, so mNumberIds must list BtnCalc0..BtnCalc9 in digit order
            // for each button to add its own number.
            btn.setTag(String.valueOf(i));
            btn.setOnClickListener(numberClickListener);
        }
        ((Button) findViewById(R.id.BtnCalcClear)).setOnClickListener(clearClickListener);
        ((Button) findViewById(R.id.BtnCalcOk)).setOnClickListener(okClickListener);
        ((Button) findViewById(R.id.BtnCalcCancel)).setOnClickListener(cancelClickListener);
        // 戻るキー・キャンセルも backCalc
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                ((DialogCalcImple) mActivity).backCalc(mRequestCode);
            }
        });
    }

    private View.OnClickListener numberClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(mActivity, FuncApp.mIsVibrate);
            // Digits are only appended, with no length limit and no trimming of leading zeros, so
            // pressing 0 then 5 shows "05".
            mKeyText = mKeyText + v.getTag();
            mTextDisp.setText(mKeyText);
        }
    };

    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(mActivity, FuncApp.mIsVibrate);
            mKeyText = "";
            mTextDisp.setText(mKeyText);
        }
    };

    private View.OnClickListener okClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(mActivity, FuncApp.mIsVibrate);
            // dismiss does not fire the cancel listener, so pressing OK calls only execCalc and
            // never backCalc.
            dismiss();
            ((DialogCalcImple) mActivity).execCalc(mText, mKeyText, mRequestCode);
        }
    };

    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(mActivity, FuncApp.mIsVibrate);
            // onCancel から backCalc を呼ぶ
            cancel();
        }
    };
}
