/*
 * Shows and edits one photo-log record: a date, a time, a memo and one JPEG named after the
 * record's backid in MainActivity.APPDIR. onCreate takes the record from the KEY_ROWID extra, or
 * builds a new one for today with the next backid, and then outInfo and setHideuke fill the
 * screen. Tapping the photo opens a dialog whose gallery, camera and clear buttons start other
 * activities. onActivityResult writes the chosen or captured image over the backid file, rebuilds
 * the thumbnail and refreshes both image views. Leaving by back, or a destruction that is neither
 * a finish nor a rotation, runs save(), which stores the record only if it has a memo or a photo;
 * delete and cancel finish without saving.
 */
package info.androidx.photologf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.FileProvider;

import info.androidx.photologf.db.Todo;
import info.androidx.photologf.db.TodoDao;
import info.androidx.photologf.util.AbstractBaseActivity;
import info.androidx.photologf.util.RecodeDateTime;
import info.androidx.photologf.util.UtilEtc;
import info.androidx.photologf.util.UtilFile;
import info.androidx.photologf.util.UtilImage;
import info.androidx.photologf.util.UtilString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 写真詳細画面
 */
public class PhotoDetailActivity extends AbstractBaseActivity implements DialogCalcImple{
    public static final int ACTIVITY_EDIT = 0;
    public static final int   REQUEST_PHOTO = 0;
    public static final int   REQUEST_GALLERY = 2;
    public static final int   REQUEST_PHOTON = 3;
    public static final String KEY_ROWID = "KEY_ROWID";
    public static final String KEY_HIDUKE = "KEY_HIDUKE";
    public static final int NUM_NUMBER = 0;
    /**
     * Base name of the scratch image ini.jpg that the cameras write to and onActivityResult reads
     * back; its folder depends on which camera is used and on the Android version.
     */
    public static final String INIFILE = "ini";
    /**
     * JPEG quality passed to UtilImage.savePicture for camera photos; gallery images are written
     * at 70 instead.
     */
    public static final int   mCompresssize = 80;

    /**
     * Title-bar dot backgrounds indexed by the parsed FuncApp.mColor_key, so for these four
     * entries the key has to be 0 to 3.
     */
    public static final Integer[] mImageListId  =
            new Integer[] { R.drawable.titledot_blue,R.drawable.titledot_pink,
                    R.drawable.titledot_red,R.drawable.titledot_green};

    private DecimalFormat df = new DecimalFormat("##,###.##");
    /**
     * Shared scratch calendar that outInfo hands to UtilString.toCalendar when it builds the
     * window title.
     */
    private static Calendar  mTmpcal= Calendar.getInstance();

    public TextView mTextViewMemo;
    private Button btnDelete;
    private Button btnRegist;
    private Button mBtnHiduke;
    private Button btnCancel;
    private Button btnJikan;
    private ImageView mImagePhoto1;
    private ImageView mImageImage;
    private Button  mBtnPhoto;
    private Button  mBtnPicture;
    private Button  mBtnImgClear;

    /* 入力データ */
    private Todo mTodo ;
    private TodoDao mTodoDao;
    private static      Display     mDisplay      = null;
    /**
     * Path of the record's photo, set each time the image dialog opens; the clear button deletes
     * this file.
     */
    private String     mDetailfile = "";
    private boolean     mBolPhoto   = false;
    /**
     * One decode options object reused by every bitmap load, so a setting made in one path, such
     * as RGB_565 after a camera or gallery result, carries over to later loads.
     */
    private BitmapFactory.Options       mOpts       = new BitmapFactory.Options();
    /**
     * Where the standard camera is told to write its picture; set in onCreate by Android version.
     */
    private Uri         mImageUri;
    private Bitmap      mBitmap;
    private String      mImageType;
    /**
     * The image dialog opened by tapping the photo; its views are kept in fields so the result
     * handlers and the clear button can update and dismiss it.
     */
    private Dialog mDialog;
    private SharedPreferences   sharedPreferences   = null ;

    // 電卓終了
    @Override
    public void backCalc(int requestCode) {
    }

    // 計算
    @Override
    public void execCalc(String disptext, String keyText, int requestCode) {
    }

    // 数値
    private View.OnClickListener numberClickListener = new View.OnClickListener() {
        // Gives vibration feedback only, following FuncApp.mIsVibrate.
        public void onClick(View v) {
            UtilEtc.exeVibrator(PhotoDetailActivity.this, FuncApp.mIsVibrate);
        }
    };

    //
    //=========================================================
    // 明細削除
    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        // Asks for confirmation first. OK removes the record, its photo and the file with the
        // extra s suffix, then finishes with RESULT_OK. Because the activity is then finishing,
        // onDestroy does not call save(), so the deleted record is not written back.
        public void onClick(View view) {

            AlertDialog.Builder builder = new AlertDialog.Builder(PhotoDetailActivity.this);
            builder.setTitle(R.string.app_name);
            builder.setMessage(R.string.deleteMsg);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mTodoDao.delete(mTodo);

                    // Files are found by backid, not rowid, which is the name every image path in
                    // this class uses.
                    UtilFile.deleteFile(MainActivity.APPDIR+mTodo.getBackid()+".jpg");
                    UtilFile.deleteFile(MainActivity.APPDIR+mTodo.getBackid()+"s.jpg");

                    Intent mIntent = new Intent();
                    setResult(RESULT_OK, mIntent);
                    finish();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    };

    // 取消
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        // Leaves without storing edits: finish() makes isFinishing true, so onDestroy skips
        // save(). Images that onActivityResult has already written stay on disk.
        public void onClick(View v) {
            Intent mIntent = new Intent();
            setResult(RESULT_OK, mIntent);

            finish();
        }
    };

    // 日付
    private View.OnClickListener hidukeClickListener = new View.OnClickListener() {
        // Opens a date picker seeded from the record's stored date; if parsing throws or returns
        // null, the picker starts at today.
        public void onClick(View v) {
            UtilEtc.exeVibrator(PhotoDetailActivity.this, FuncApp.mIsVibrate);

            Calendar mCal = Calendar.getInstance();

            try {
                mCal = UtilString.toCalendar(mTodo.getHiduke(),mCal);
            }catch(Exception e){
                Log.e("error -- ", e.toString(),e);
            }

            if (mCal == null) {
                mCal = Calendar.getInstance();
            }

            // Calendar months are 0-based, which is the form DatePickerDialog takes, so no
            // adjustment is needed here.
            int mYyyy = mCal.get(Calendar.YEAR);
            int mMm = mCal.get(Calendar.MONTH);
            int mDd = mCal.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog.OnDateSetListener mDateSetListener =
                    new DatePickerDialog.OnDateSetListener() {

                        public void onDateSet(DatePicker view, int mYyyy,
                                              int mMm,
                                              int mDd) {

                            // Rebuilds the stored yyyy-MM-dd text. Each part is left-padded with
                            // zeros and cut to its width, and the picker's 0-based month is raised
                            // by one first, so month index 2 with day 5 ends in -03-05.
                            String mYyyymmdd = "0000" + String.valueOf(mYyyy);
                            mYyyymmdd = mYyyymmdd.substring(mYyyymmdd.length()-4);
                            mYyyymmdd += "-";
                            mMm++;
                            String tmp = "00" + String.valueOf(mMm);
                            mYyyymmdd += tmp.substring(tmp.length()-2);
                            mYyyymmdd += "-";
                            tmp = "00" + String.valueOf(mDd) ;
                            mYyyymmdd += tmp.substring(tmp.length()-2);

                            mTodo.setHiduke(mYyyymmdd);

                            // setHideuke then shows the new date on the button in the device's own
                            // date format.
                            setHideuke();

                        }
                    };

            DatePickerDialog datePick = new DatePickerDialog(PhotoDetailActivity.this, mDateSetListener,
                    mYyyy, mMm,
                    mDd);

            datePick.show();
        }
    };

    // 時間
    private View.OnClickListener jikanClickListener = new View.OnClickListener() {
        // Seeds a 24-hour time picker from the stored HH:mm text, or from the current time when
        // none is stored. Text that does not split on the colon into exactly two parts leaves the
        // picker at 00:00.
        public void onClick(View v) {
            UtilEtc.exeVibrator(PhotoDetailActivity.this, FuncApp.mIsVibrate);

            int mH = 0;
            int mM = 0;

            if (mTodo.getJikana().equals("")) {
                Calendar mCal = Calendar.getInstance();

                mH = mCal.get(Calendar.HOUR_OF_DAY);
                mM = mCal.get(Calendar.MINUTE);
            }else{
                String[] mAr = mTodo.getJikana().split(":");
                if (mAr.length == 2) {
                    mH = Integer.valueOf(mAr[0]);
                    mM = Integer.valueOf(mAr[1]);
                }
            }

            TimePickerDialog.OnTimeSetListener mTimeSetListener =
                    new TimePickerDialog.OnTimeSetListener() {

                        public void onTimeSet(TimePicker view, int mH, int mM) {
                            // Stored back as two padded fields joined by a colon, the same shape
                            // this listener splits; save() later reads it from the button text
                            // that setHideuke sets.
                            mTodo.setJikana(UtilString.pad(mH)+":"+UtilString.pad(mM));
                            setHideuke();

                        }
                    };

            TimePickerDialog timePick = new TimePickerDialog(PhotoDetailActivity.this, mTimeSetListener,
                                                                    mH, mM,
                                                                    true);
            timePick.show();
        }
    };    // 活動
    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        // Builds a new dialog on every tap and wires its gallery, camera and clear buttons. It
        // shows the current photo scaled by setImageViewFromFile, or an empty view when the backid
        // file does not exist; a failed load is only logged.
        public void onClick(View v) {
            UtilEtc.exeVibrator(PhotoDetailActivity.this, FuncApp.mIsVibrate);

            mImageType = "1";

            mDialog = new Dialog(PhotoDetailActivity.this);

            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.dialogimagesele);
            mDialog.setTitle(getText(R.string.imageupload));

            mBtnPicture = mDialog.findViewById(R.id.BtnPicture);
            mBtnPicture.setOnClickListener(pictureClickListener);

            mBtnPhoto = mDialog.findViewById(R.id.BtnPhoto);
            // The camera button colour comes from row 0 of MainActivity.mFootBtnId, in the column
            // of the colour key.
            mBtnPhoto.setBackgroundResource(MainActivity.mFootBtnId[0][Integer.valueOf(FuncApp.mColor_key)]);
            mBtnPhoto.setOnClickListener(photoClickListener);

            mBtnImgClear = mDialog.findViewById(R.id.BtnClear);
            mBtnImgClear.setOnClickListener(imgClearClickListener);

            mImageImage   = mDialog.findViewById(R.id.imageImage);

            // Recorded here so the clear confirmation deletes the same file this dialog shows.
            mDetailfile = MainActivity.APPDIR+mTodo.getBackid()+".jpg";

            if (new File(mDetailfile).exists()) {
                try {
                    mBitmap = UtilImage.sampleSizeOpenBitmap(mDetailfile, mOpts);
                    setImageViewFromFile(mImageImage, mBitmap);

                } catch (Exception e) {
                    Log.e("error -- ", e.toString(), e);
                }

            }else {
                mImageImage.setImageResource(0);
            }

            mDialog.show();
        }
    };

    private View.OnClickListener imgClearClickListener = new View.OnClickListener() {
        // After confirmation, deletes the photo file, empties the dialog view, puts the
        // placeholder back on the screen image and closes the dialog. When mDetailfile is empty
        // nothing happens and the dialog stays open.
        public void onClick(View v) {
            UtilEtc.exeVibrator(PhotoDetailActivity.this, FuncApp.mIsVibrate);

            AlertDialog.Builder builder = new AlertDialog.Builder(PhotoDetailActivity.this);
            builder.setTitle(getText(R.string.delete));
            builder.setMessage(R.string.deleteMsg);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (!mDetailfile.equals("")) {
                        UtilFile.deleteFile(mDetailfile);

                        mImageImage.setImageResource(0);
                        mImagePhoto1.setImageResource(R.drawable.photo);

                        mDialog.dismiss();
                    }
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    };

    private View.OnClickListener pictureClickListener = new View.OnClickListener() {
        // Lets any app that can return an image pick one; the result arrives in onActivityResult
        // under GALLERY_ID and is read through the content resolver.
        public void onClick(View v) {
            UtilEtc.exeVibrator(PhotoDetailActivity.this, FuncApp.mIsVibrate);

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);        //ギャラリー呼び出し
            startActivityForResult(intent, MainActivity.GALLERY_ID);
        }
    };

    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        // Two capture routes. With FuncApp.mIsNomalcamera the system camera writes to mImageUri
        // and replies with PHOTON_ID. Otherwise CameraActivity is asked to write ini.jpg into
        // APPDIR and replies with PHOTO_ID.
        public void onClick(View v) {
            UtilEtc.exeVibrator(PhotoDetailActivity.this, FuncApp.mIsVibrate);

            mBolPhoto = true;
            if (FuncApp.mIsNomalcamera) {
                Intent intent = new Intent();
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);

                startActivityForResult(intent, MainActivity.PHOTON_ID);
            }else{
                Intent intent = new Intent(PhotoDetailActivity.this, CameraActivity.class);
                intent.putExtra("KEY_DIR",MainActivity.APPDIR);
                intent.putExtra("KEY_FILE",INIFILE+".jpg");
                startActivityForResult(intent, MainActivity.PHOTO_ID);
            }
        }
    };

    private View.OnLongClickListener picLongClickListener = new View.OnLongClickListener() {
        // Opens the stored photo in an external viewer through a chooser. From Android 7.0 a file
        // URI cannot be handed to another app, so a FileProvider content URI with a read grant is
        // used instead. With no viewer available the exception is caught and nothing opens.
        // Returning false reports the long press as not consumed.
        public boolean onLongClick(View view) {
            UtilEtc.exeVibrator(PhotoDetailActivity.this, FuncApp.mIsVibrate);

            File mF = new File(MainActivity.APPDIR+mTodo.getBackid()+".jpg");
            Uri mU = Uri.fromFile(mF);
            Intent mIntent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //Android7.0以上のURI共有
                mU = FileProvider.getUriForFile(PhotoDetailActivity.this,
                        "info.androidx.photologf.fileprovider", mF);
                mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            mIntent.setDataAndType(mU, "image/*");
            try {
                startActivity(Intent.createChooser(mIntent, null));
            } catch (ActivityNotFoundException e) {
            }
            return false;
        }
    };



    /**
     * FuncApp.getSharedPreferences is called before any view is coloured, because the colour
     * lookups below read FuncApp.mColor_key. The record has to exist before outInfo and setHideuke
     * read it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.photodetail);
        mDisplay = getWindowManager().getDefaultDisplay();



        UtilEtc.setLocalDecimal(this);

        sharedPreferences =     PreferenceManager.getDefaultSharedPreferences(this);
        FuncApp.getSharedPreferences(sharedPreferences,this);

        mOpts.inPurgeable = true; //Bitmapがシステムによってパージされる可能性が生じる



        // Target for the standard camera. From Android 7.0 it is a FileProvider URI for
        // work/ini.jpg in app storage, and the folder is created first; before that it is a plain
        // file URI in APPDIR. The PHOTON_ID branch of onActivityResult picks the same path with
        // the same version test.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //Android7.0以上のURI共有
            File file = new File(getFilesDir() + "/work");
            if (!file.exists()) {
                file.mkdirs();
            }
            mImageUri = FileProvider.getUriForFile(this,
                    "info.androidx.photologf.fileprovider", new File(file + "/"+INIFILE+".jpg"));
        }else{
            mImageUri = Uri.fromFile(new File(MainActivity.APPDIR + INIFILE+".jpg"));

        }

        mTodoDao = new TodoDao(this);

        ImageView mImageTitle = findViewById(R.id.imagetitle1);
        // The same parsed colour key picks the background for all three title images.
        mImageTitle.setBackgroundResource(mImageListId[Integer.valueOf(FuncApp.mColor_key)]);
        mImageTitle = findViewById(R.id.imagetitle2);
        mImageTitle.setBackgroundResource(mImageListId[Integer.valueOf(FuncApp.mColor_key)]);
        mImageTitle = findViewById(R.id.imagetitle3);
        mImageTitle.setBackgroundResource(mImageListId[Integer.valueOf(FuncApp.mColor_key)]);


        // 削除ボタン
        btnDelete = (Button)this.findViewById(R.id.BtnDelete);
        btnDelete.setOnClickListener(deleteClickListener);
        btnDelete.setBackgroundResource(MainActivity.mDeleteListId[Integer.valueOf(FuncApp.mColor_key)]);

        // 日付
        mBtnHiduke = (Button)findViewById(R.id.BtnHiduke);
        mBtnHiduke.setOnClickListener(hidukeClickListener);
        mBtnHiduke.setBackgroundResource(MainActivity.mButtonListId[Integer.valueOf(FuncApp.mColor_key)]);
        // 時間
        btnJikan   = (Button)findViewById(R.id.BtnJikan);
        btnJikan.setOnClickListener(jikanClickListener);
        btnJikan.setBackgroundResource(MainActivity.mButtonListId[Integer.valueOf(FuncApp.mColor_key)]);

        // 活動
        mImagePhoto1  = (ImageView) findViewById(R.id.imgPhoto1);
        mImagePhoto1.setOnClickListener(imageClickListener);
        mImagePhoto1.setOnLongClickListener (picLongClickListener);
        mImagePhoto1.setImageResource(R.drawable.photo);
        mImagePhoto1.setScaleType(ImageView.ScaleType.CENTER);

        mTextViewMemo = findViewById(R.id.EditTextContent);

        // 削除ボタン使用不可
        btnDelete.setEnabled(false);


        // The record arrives as the KEY_ROWID extra. Delete is enabled only when one is supplied;
        // without it a new record is made below.
        Bundle extras = getIntent().getExtras();

        // Bundleがnullでない場合
        if (extras != null) {
            if (extras.get(KEY_ROWID) != null ) {
                mTodo = (Todo)extras.get(KEY_ROWID);

                // 削除ボタン使用可
                btnDelete.setEnabled(true);
            }
        }

        // 新規のとき: 今日の日付で作る
        if (mTodo == null) {
            // A new record gets today's date in the same yyyy-MM-dd form that the date picker
            // writes.
            mTodo = new Todo();
            mTodo.setHiduke(new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()));
        }

        if (mTodo.getBackid() == null || mTodo.getBackid() < 0L) {
            mTodo.setBackid(mTodoDao.getMaxId()+1L);
        }


        // outInfo writes the raw stored date to the date button, and setHideuke at once replaces
        // it with the locale-formatted date and fills in an empty time.
        outInfo();
        setHideuke();

    }




    /*********************************************
     * 画面表示
     *
     ********************************************/
    private void outInfo() {

        // タイトル
        this.setTitle(getString(R.string.title)+" "+RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mTodo.getHiduke(),mTmpcal).getTimeInMillis()));
        // The title date above is parsed into the shared mTmpcal and shown without a time through
        // RecodeDateTime.
        mBtnHiduke.setText(mTodo.getHiduke());
        // inSampleSize is set back to 1 before this load, whatever an earlier use of the shared
        // mOpts left.
        mOpts.inSampleSize = 1;

        // Shows the saved photo when the backid file exists, otherwise the placeholder drawable.
        String mFile = MainActivity.APPDIR+mTodo.getBackid()+".jpg";
        if (new File(mFile).exists()) {
            mBitmap = UtilImage.sampleSizeOpenBitmap(mFile, mOpts);
            mImagePhoto1.setImageBitmap(mBitmap);
        }else {
            mImagePhoto1.setImageResource(R.drawable.photo);
        }

        mTextViewMemo.setText(mTodo.getContent());
        btnJikan.setText(mTodo.getJikana());
     }

    /**
     * Refreshes both buttons from the record. The date is shown in the device's short date format.
     * An empty time is first set to the current HH:mm, so a later save() stores a time. If the
     * date cannot be parsed, the exception is logged, the time button is cleared and the date
     * button keeps its old text.
     */
    private void setHideuke() {
        // 日付連動
        String mHiduke = mTodo.getHiduke();

        try {
            Calendar mCal = UtilString.toCalendar(mHiduke,Calendar.getInstance());

            mBtnHiduke.setText(DateFormat.getDateFormat(this).format(mCal.getTime()));

            if (mTodo.getJikana().equals("")) {
                Calendar mCal2 = Calendar.getInstance();
                SimpleDateFormat    mSdf2   = new SimpleDateFormat("HH:mm");
                mTodo.setJikana(mSdf2.format(mCal2.getTime()));
            }
            btnJikan.setText(mTodo.getJikana());

        }catch(Exception e){
            btnJikan.setText("");
            Log.e("error -- ", e.toString(),e);
        }

    }


    /**
     * 画像が画面幅の3/4より大きい場合は3/4の幅に縮小して表示する
     * @param view 表示先
     * @param bitmap 表示する画像
     * @return 縮小後の画像
     */
    public Bitmap setImageViewFromFile(ImageView view, Bitmap bitmap ) {

        // The width limit is three quarters of mviewWidth, truncated to int. A wider image is
        // scaled to that width, with its height keeping the aspect ratio. With mviewWidth 800 the
        // limit is 600, so a 1200x900 bitmap becomes 600x450, while a 400x300 one keeps its size.
        int mH = 0;
        int mW = 0;

        // 画像の方が大きい場合
        if ((int) (mviewWidth * 3.0 / 4.0) < bitmap.getWidth()) {
            mW = (int) (mviewWidth * 3.0 / 4.0);
            mH = (int) (mviewWidth * 3.0 / 4.0 / bitmap.getWidth() * bitmap.getHeight()) ;
        }else{
            mW = bitmap.getWidth() ;
            mH = bitmap.getHeight() ;
        }

        // BitmapResizable produces the scaled bitmap; getBitmapResize supplies it both to the view
        // and as the return value.
        BitmapResizable mResize = new BitmapResizable(bitmap);
        mResize.resize(mW, mH);
        view.setImageBitmap(mResize.getBitmapResize());

        return mResize.getBitmapResize();
    }

    /*********************************************
     * 登録
     *
     ********************************************/
    private void save() {

        // Reads the memo and the time back from the screen; the time button shows whatever
        // setHideuke or the time picker last set.
        mTodo.setContent(mTextViewMemo.getText().toString());
        mTodo.setJikana(btnJikan.getText().toString());

        // ファイルがあるか
        boolean mBol = false;
        // A record is stored only if it has a memo or a photo file. With an empty memo and no
        // backid file nothing is written, yet the screen still finishes with RESULT_OK.
        if (mTodo.getContent().equals("") ) {
            String mFilename = MainActivity.APPDIR + mTodo.getBackid() + ".jpg";
            File mFile = new File(mFilename);

            mBol = mFile.exists();
        }else{
            mBol = true;
        }

        if (mBol) {
            mTodo = mTodoDao.save(mTodo);
        }

        // Finishing here makes the later onDestroy skip its own save(), so leaving by back does
        // not save twice.
        Intent mIntent = new Intent();
        setResult(RESULT_OK, mIntent);
        finish();

    }


    /**
     * Stores the record's rowid under both rowid and rowidd, or -1 when there is no record or it
     * has no rowid yet; onRestoreInstanceState reads rowid.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTodo != null && mTodo.getRowid() != null) {
            outState.putLong("rowid", mTodo.getRowid());
        }else{
            outState.putLong("rowid", -1);
        }
        if (mTodo != null && mTodo.getRowid() != null) {
            outState.putLong("rowidd", mTodo.getRowid());
        }else{
            outState.putLong("rowidd", -1);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        long mRowid = savedInstanceState.getLong("rowid");

        // A record with no rowid yet keeps the one onCreate prepared (date and backid).
        if (mRowid >= 0) {
            mTodo = mTodoDao.load(mRowid);
        }
    }

    /**
     * カメラ(PHOTO_ID:内蔵, PHOTON_ID:標準)・ギャラリー(GALLERY_ID)からの結果を処理する
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, so the stored photo stays as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == MainActivity.PHOTO_ID || requestCode == MainActivity.PHOTON_ID) {

                try {
                    if (requestCode == MainActivity.PHOTON_ID) {
                        mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                        // INIFILE
                        String iniPath ;

                        // Same version test as in onCreate, so this path is the file that
                        // mImageUri points to.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            iniPath = getFilesDir() + "/work/" + INIFILE + ".jpg";
                        }else{
                            iniPath =  MainActivity.APPDIR + INIFILE + ".jpg";
                        }

                        // nullチェック
                        Bitmap bitmap;
                        // A camera app may return a data URI. Its media path is tried first, and
                        // the scratch file is used when there is no URI or when that decode yields
                        // null.
                        if (data != null && data.getData() != null) {
                            Uri uri = data.getData();

                            bitmap = UtilImage.sampleSizeOpenBitmap(UtilImage.getMediaPath(uri, this), mOpts);//取り込み
                            if (bitmap == null) {
                                bitmap = UtilImage.sampleSizeOpenBitmap(iniPath, mOpts);//取り込み
                            }
                        }else{
                            bitmap = UtilImage.sampleSizeOpenBitmap(iniPath, mOpts);//取り込み
                        }


                        // Overwrites the record's backid photo at quality mCompresssize, then has
                        // MainActivity rebuild the thumbnail for this record.
                        String file = MainActivity.APPDIR +mTodo.getBackid()+ ".jpg";
                        UtilImage.savePicture(bitmap, file, mCompresssize);

                        createThumbnail(mImageType);

                        if (new File(file).exists()) {
                            mBitmap = UtilImage.sampleSizeOpenBitmap(file, mOpts);
                            mImagePhoto1.setImageBitmap(mBitmap);

                            // The dialog view gets the captured bitmap scaled by
                            // setImageViewFromFile. mImageImage is set at this point because
                            // camera requests start only from the dialog's button.
                            setImageViewFromFile(mImageImage, bitmap);
                        }else{
                            mImagePhoto1.setImageResource(R.drawable.photo);
                            mImageImage.setImageResource(0);
                        }
                    }else{
                        String iniPath = MainActivity.APPDIR  + INIFILE + ".jpg";
                        String photoPath = MainActivity.APPDIR +mTodo.getBackid()+".jpg";

                        // The file from CameraActivity is decoded at full size, without mOpts.
                        FileInputStream is= new FileInputStream(iniPath);
                        mBitmap = BitmapFactory.decodeStream(is,null,null);
                        is.close();

                        // In portrait the picture is turned 90 degrees before saving, and the
                        // scratch file is then deleted.
                        if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {
                            Matrix mat = new Matrix();
                            mat.setRotate(90);
                            mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(),
                                    mat, false);
                        }

                        UtilEtc.deleteFile(iniPath);

                        UtilImage.savePicture(mBitmap, photoPath, mCompresssize);

                        createThumbnail(mImageType);

                        String file = MainActivity.APPDIR+mTodo.getBackid()+".jpg";

                        if (new File(file).exists()) {
                            mBitmap = UtilImage.sampleSizeOpenBitmap(file, mOpts);
                            mImagePhoto1.setImageBitmap(mBitmap);

                            setImageViewFromFile(mImageImage, mBitmap);
                        }else{
                            mImagePhoto1.setImageResource(R.drawable.photo);
                            mImageImage.setImageResource(0);
                        }

                    }
                }catch(Exception e){
                    Log.e("error -- ", e.toString(), e);
                }
            }

            if (requestCode == MainActivity.GALLERY_ID) {
                try {
                    InputStream in = getContentResolver()
                            .openInputStream(data.getData());

                    mOpts.inPreferredConfig = Bitmap.Config.RGB_565;

                    // First decoded with sample argument 2. If that gives fewer than 250,000
                    // pixels, as 400x500 does, the stream is opened again, since the first one was
                    // read and closed, and decoded with argument 1.
                    mBitmap = UtilImage.sampleSizeOpenBitmap(in, 2, mOpts);
                    in.close();

                    if (mBitmap.getWidth() * mBitmap.getHeight() < 500 * 500) {
                        in = getContentResolver().openInputStream(data.getData());
                        mBitmap = UtilImage.sampleSizeOpenBitmap(in, 1, mOpts);
                        in.close();
                    }



                    String file = MainActivity.APPDIR +mTodo.getBackid()+ ".jpg";
                    // The old file is deleted first because the stream below opens in append mode;
                    // without the delete, the new bytes would follow the old JPEG.
                    UtilFile.deleteFile(file);

                    FileOutputStream out = new FileOutputStream(file, true);
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                    out.close();

                    createThumbnail(mImageType);

                    if (new File(file).exists()) {
                        mBitmap = UtilImage.sampleSizeOpenBitmap(file, mOpts);
                        mImagePhoto1.setImageBitmap(mBitmap);

                        setImageViewFromFile(mImageImage, mBitmap);
                    }else{
                        mImagePhoto1.setImageResource(R.drawable.photo);
                        mImageImage.setImageResource(0);
                    }

                }catch(Exception e){
                    Log.e("error -- ", e.toString(),e);
                }
            }
        }
    }
    /**
     * Hands the current record to MainActivity.createThumbnail.
     */
    private void createThumbnail(String imageType) {
        MainActivity.createThumbnail(mTodo);
    }

    /* バックボタンを処理 */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back saves on key down only, so the key-up does not save again. save() finishes the
        // screen, and the event still goes on to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            save();
        }
        return super.dispatchKeyEvent(event);
    }
    /**
     * Destruction also runs save() when the screen is left without back, delete or cancel, which
     * have finished it already, and not for a rotation, which only recreates it.
     */
    public void onDestroy() {
        super.onDestroy();

        if (!isFinishing() && !isChangingConfigurations()) {
            save();
        }
    }



}
