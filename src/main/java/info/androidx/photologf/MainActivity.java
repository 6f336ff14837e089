package info.androidx.photologf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.backup.BackupManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import info.androidx.library.util.ErrorReporter;
import info.androidx.library.util.UtilEtcCmn;
import info.androidx.library.util.UtilFileCmn;
import info.androidx.library.util.UtilNetCmn;
import info.androidx.libraryads.util.AdsStatusTask;
import info.androidx.libraryads.util.AdsViewCmn;
import info.androidx.photologf.db.DatabaseOpenHelper;
import info.androidx.photologf.db.DayMemo;
import info.androidx.photologf.db.DayMemoDao;
import info.androidx.photologf.db.Holiday;
import info.androidx.photologf.db.Todo;
import info.androidx.photologf.db.TodoDao;
import info.androidx.photologf.util.AbstractBaseActivity;
import info.androidx.photologf.util.CoverFlow;
import info.androidx.photologf.util.Kubun;
import info.androidx.photologf.util.RecodeDateTime;
import info.androidx.photologf.util.UtilCipher;
import info.androidx.photologf.util.UtilEtc;
import info.androidx.photologf.util.UtilFile;
import info.androidx.photologf.util.UtilImage;
import info.androidx.photologf.util.UtilString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * カレンダーActivity.
 *
 */
public class MainActivity extends AbstractBaseActivity implements DialogCalcImple{
    public final static String APPNAME = "albumlog";
    /**
     * Every photo lives here as backid + ".jpg", with a one-third-size thumbnail backid + "s.jpg"
     * written by createThumbnail. Picker replacements are written as backid + "a.jpg" and backid +
     * "as.jpg", and the built-in camera drops its temporary INIFILE + ".jpg" here too. The path is
     * computed once, when the class loads, from the external storage path.
     */
    public final static String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/" + MainActivity.APPNAME + "/";
    /**
     * Holds the same path as APPDIR, so MAPFILE and PICFILE end up in the same directory as the
     * APPDIR-based names.
     */
    public final static String LOCALDIR = Environment.getExternalStorageDirectory().getPath() + "/" + MainActivity.APPNAME + "/";
    /**
     * Base name of the temporary capture file. It is used as APPDIR + INIFILE + ".jpg" before
     * Android N and as files/work/ + INIFILE + ".jpg" from N on, and it is the file name handed to
     * CameraActivity.
     */
    public final static String INIFILE = "ini";
    public final static String LOGTEXT = MainActivity.APPDIR + "log.txt";
    public final static String NEW1FILE = MainActivity.APPDIR + "new1pic.jpg";
    public final static String NEW2FILE = MainActivity.APPDIR + "new2pic.jpg";
    /**
     * Name, relative to APPDIR, of the cropped image that onActivityResult reads back after
     * UtilImage.REQUEST_CLIP and copies over the current photo.
     */
    public final static String TRIMFILE = "trim.jpg";
    public final static String LOADFILETODO = MainActivity.APPDIR + "todo.txt";
    public final static String BACKFILETODO = MainActivity.APPDIR + "toodback.txt";
    public final static String LOADFILEHOLIDAY = MainActivity.APPDIR + "holiday.txt";
    public final static String BACKFILEHOLIDAY = MainActivity.APPDIR + "holidayback.txt";
    public final static String LOADFILEOSIRASE = MainActivity.APPDIR + "osirase.txt";
    public final static String BACKFILEOSIRASE = MainActivity.APPDIR + "osiraseback.txt";
    public final static String LOADFILEDAYMEMO = MainActivity.APPDIR + "daymemo.txt";
    public final static String BACKFILEDAYMEMO = MainActivity.APPDIR + "daymemoback.txt";
    public final static String MAPFILE = MainActivity.LOCALDIR + "map.png";
    public final static String PICFILE = MainActivity.LOCALDIR + "pic.png";
    public final static String MAPFILES = MainActivity.APPDIR + "maps.png";
    public final static String PICFILES = MainActivity.APPDIR + "pics.png";

    /**
     * Keys read from the launching intent's extras in init. ALARM_ID gives the notification id to
     * cancel, and ALARM_KEY, when true, restores the music stream volume. KEY_ROWID is the extra
     * name for the row passed to PhotoDetailActivity and the name under which edit results return
     * a row id.
     */
    public final static String ALARM_KEY = "0";
    public final static String ALARM_DATE = "1";
    public final static String ALARM_ID = "2";
    public final static String KEY_ROWID = "KEY_ROWID";

    /**
     * Request codes for startActivityForResult, which onActivityResult dispatches on. PHOTO_ID and
     * PHOTON_ID create a new row from a capture, and GALLERY_ID and GALLERYN_ID create one from a
     * picked image. PHOTOS_ID and GALLERYS_ID are the variants sent when mStatePhoto is
     * SELECT_SELE_PHOTO.
     */
    private final static int TODO_ID = 1;
    private final static int PREFERENCE_ID = 2;
    private final static int CALENVIEW_ID = 3;
    private final static int TASKVIEW_ID = 4;
    private final static int BOOK_ID = 5;
    public final static int PHOTO_ID = 8;
    public final static int GALLERY_ID = 9;
    public final static int PHOTON_ID = 10;
    public final static int GALLERYN_ID = 11;
    public final static int PHOTOS_ID = 12;
    public final static int GALLERYS_ID = 13;

    public final static int LIST_CLOUD = 2;

    /**
     * Positions in the import/export choice list (R.array.impexp_entries). The options-menu dialog
     * maps them to FileReqTask, FileWriteReqTask and, for LIST_CLOUD, the network backup.
     */
    private final static int LIST_IMPORT = 0;
    private final static int LIST_EXPORT = 1;

    /**
     * Modes for setData: NEXTCALNUM and PREVCALNUM move a whole year, NEXTCAL and PREVCAL move one
     * month, and INICAL (9) redraws the current month on the same page. setDatad reuses NEXTCAL
     * and PREVCAL to step through the photos in the viewer dialog.
     */
    private final static int NEXTCALNUM = 0;
    private final static int NEXTCAL = 2;
    private final static int PREVCALNUM = 1;
    private final static int PREVCAL = 4;
    public final static int REQUEST_EDIT = 0;
    private final static int LIST_ID = 5;

    /**
     * Values of mStatePhoto. They pick which request code the photo and picture listeners send,
     * and onActivityResult resets the state to SELECT_NO_PHOTO after every result.
     */
    private final static String SELECT_NO_PHOTO = "0";
    private final static String SELECT_NEW_PHOTO = "1";
    private final static String SELECT_SELE_PHOTO = "2";

    // カレンダ行の数は固定
    public final static Integer[][] mCellsId = {
            {R.id.cell01,R.id.cell02,R.id.cell03,R.id.cell04,R.id.cell05,R.id.cell06,R.id.cell07}
            ,{R.id.cell11,R.id.cell12,R.id.cell13,R.id.cell14,R.id.cell15,R.id.cell16,R.id.cell17}
            ,{R.id.cell21,R.id.cell22,R.id.cell23,R.id.cell24,R.id.cell25,R.id.cell26,R.id.cell27}
            ,{R.id.cell31,R.id.cell32,R.id.cell33,R.id.cell34,R.id.cell35,R.id.cell36,R.id.cell37}
            ,{R.id.cell41,R.id.cell42,R.id.cell43,R.id.cell44,R.id.cell45,R.id.cell46,R.id.cell47}
            ,{R.id.cell51,R.id.cell52,R.id.cell53,R.id.cell54,R.id.cell55,R.id.cell56,R.id.cell57}
    };

    /**
     * Three string keys per month, with index 0 for January through 11 for December, the same
     * order as Calendar.MONTH.
     */
    public final static String[][] mMonthId = {
            {"jan_1","jan_2","jan_3"},
            {"feb_1","feb_2","feb_3"},
            {"mar_1","mar_2","mar_3"},
            {"april_1","april_2","april_3"},
            {"may_1","may_2","may_3"},
            {"june_1","june_2","june_3"},
            {"july_1","july_2","july_3"},
            {"aug_1","aug_2","aug_3"},
            {"sep_1","sep_2","sep_3"},
            {"oct_1","oct_2","oct_3"},
            {"nov_1","nov_2","nov_3"},
            {"dec_1","dec_2","dec_3"},
    };
    /**
     * Footer button backgrounds. The row picks the button as assigned in calcFields (0 mBtnAdd, 1
     * mBtnAddP, 2 mBtnToday, 3 mBtnPrevDay, 4 mBtnNextDay, 5 mBtnListM, 6 mBtnList). The column is
     * the colour index from FuncApp.mColor_key, so every row needs four entries.
     */
    public final static Integer[][] mFootBtnId = {
            {R.drawable.camera_blue,R.drawable.camera_pink,R.drawable.camera_red,R.drawable.camera_green}
            ,{R.drawable.pic_blue,R.drawable.pic_pink,R.drawable.pic_red,R.drawable.pic_green}
            ,{R.drawable.today_button,R.drawable.today_pink,R.drawable.today_red,R.drawable.today_green}
            ,{R.drawable.left_button,R.drawable.left_pink,R.drawable.left_red,R.drawable.left_green}
            ,{R.drawable.right_button,R.drawable.right_pink,R.drawable.right_red,R.drawable.right_green}
            ,{R.drawable.list_blue,R.drawable.list_pink,R.drawable.list_red,R.drawable.list_green}
            ,{R.drawable.book,R.drawable.album_pink,R.drawable.album_red,R.drawable.album_green}
    };
    /**
     * This array and the single-row arrays after it are indexed by
     * Integer.valueOf(FuncApp.mColor_key). firstClick stores "0" to "3" for blue, pink, red and
     * green, so every array must keep that order and hold four entries. mMarkListId supplies the
     * dot drawn in cells of days that have photos.
     */
    public final static Integer[] mMarkListId = {
            R.drawable.dot_blue,R.drawable.dot_pink,R.drawable.dot_red,R.drawable.dot_green
    };

    public final static Integer[] mShareListId = {
            R.drawable.email_blue,R.drawable.email_pink,R.drawable.email_red,R.drawable.email_green
    };
    public final static Integer[] mButtonListId = {
            R.drawable.timebutton_blue,R.drawable.timebutton_pink,R.drawable.timebutton_red,R.drawable.timebutton_green
    };
    public final static Integer[] mListListId = {
            R.drawable.list_blue,R.drawable.list_pink,R.drawable.list_red,R.drawable.list_green
    };
    public final static Integer[] mEditListId = {
            R.drawable.edit_pensil_blue,R.drawable.edit_pensil_pink,R.drawable.edit_pensil_red,R.drawable.edit_pensil_green
    };
    public final static Integer[] mDeleteListId = {R.drawable.delete_blue,R.drawable.delete_pink,R.drawable.delete_red,R.drawable.delete_green};
    public final static Integer[] mRotateListLId = {
            R.drawable.rotation_left_blue,R.drawable.rotation_left_pink,R.drawable.rotation_left_red,R.drawable.rotation_left_green
    };
    public final static Integer[] mRotateListRId = {
            R.drawable.rotation_right_blue,R.drawable.rotation_right_pink,R.drawable.rotation_right_red,R.drawable.rotation_right_green
    };
    public final static Integer[] mClipListId = {
            R.drawable.clipping_blue,R.drawable.clipping_pink,R.drawable.clipping_red,R.drawable.clipping_green
    };
    /**
     * JPEG quality passed to UtilImage.savePicture when a new capture or picked image is stored.
     * Thumbnails use 30, and rotated or clipped images are written at 100.
     */
    public final static int mCompresssize = 80;

    public static final boolean FREE = false;
    public static final boolean ISLOG = true;

    private SharedPreferences sharedPreferences;

    /**
     * External storage root. It is the working directory for backups and for the temporary copy of
     * a file received through ACTION_VIEW.
     */
    public static String ZIPDIR = Environment.getExternalStorageDirectory().getPath() + "/" ;

    /**
     * Static, so it outlives a single activity instance within the process. Once the password is
     * accepted, later starts skip the prompt until onBackPressed clears the flag or the
     * home-button flag forces a new prompt.
     */
    private static boolean bolLogin = false;

    /**
     * The two calendar pages inside mFlipper; cells and calviews cache their cells under page
     * index 0 and 1 respectively.
     */
    private View mViewcal1;
    private View mViewcal2;
    /**
     * Always either mViewcal1 or mViewcal2. setData switches it to the other page on every move,
     * and calcFields and the day-step methods read their cells through it.
     */
    private View mViewNow;  //表示中のカレンダー
    private View mViewDNow;  //表示中のダイアログ
    private View mViewdialog1;
    private View mViewdialog2;

    /**
     * Redraw mode for setData that keeps the page, year and month unchanged. The next three
     * constants are request codes for the numeric DialogCalc entry: setting the password,
     * repeating it, and entering it at login.
     */
    public final static int INICAL = 9;
    public  final static int NUM_PASS = 5;
    public  final static int NUM_REPASS = 6;
    public  final static int NUM_PASSINPUT = 7;
    /**
     * Index into mGalleryRows of the photo shown in the viewer dialog; setDatad wraps it at both
     * ends.
     */
    private int mSelePicnum;
    private RelativeLayout mMainldialog;
    /**
     * Colour choice pending in the base-settings dialog; it only reaches the preferences when OK
     * is tapped.
     */
    private String mSeleColor = "0";

    private Dialog mDialog;
    private Dialog mDialogInput;
    private ViewFlipperExt mFlipper;
    private ViewFlipperExt mFlipperd;
    private TextView mTextviewMsg;
    private TextView mTxtGridMsg;
    private CoverFlow mGallery;
    private EditText mEditTextTag;
    private RadioGroup mRadioColor;
    private RadioGroup mRadioRecover;
    private RadioGroup mRadioTwitterComment;
    private Button mBtnImgClear;
    private Button mBtnToday;
    private Button mBtnPrevDay ;
    private Button mBtnNextDay;
    private Button mBtnAdd;
    private Button mBtnAddP;
    private Button mBtnList;
    private Button mBtnListM;
    private Button mBtnIcon;
    private Button mBtnMemo;
    private Button mBtnPicture;
    private Button mBtnPhoto;
    private TextView mTxttodotitle;
    private TextView mTxttodaysum;
    private RelativeLayout mLinearTodotitle;
    private Bitmap mBitmap;
    private TableRow mTableLayoutTitle;
    private TextView mTextviewEmpty;
    private ImageView mImageMenu;
    private ImageView mImageviewPictured;

    private TextView mSeleCalone;
    private String mScreen;
    private Button mBtnPass;
    private Button mBtnRepass;
    private ImageView imagecolor_blue;
    private ImageView imagecolor_pink;
    private ImageView imagecolor_red;
    private ImageView imagecolor_green;
    private int defimagewidth;

    private FuncApp mFuncApp = new FuncApp();

    /**
     * Set in onUserLeaveHint, which Android also calls when this activity launches another screen
     * on a user action. onActivityResult clears it and runs before onResume, so coming back from a
     * screen started for a result does not prompt for the password again.
     */
    private boolean mIsHomeBtn = false;

    /**
     * Chooses the request code used by pictureClickListener and photoClickListener; the possible
     * values are the SELECT_*_PHOTO constants.
     */
    private String mStatePhoto = SELECT_NO_PHOTO;

    private ListView mListTaskView;
    private Todo mTodo;

    /**
     * Photo rows for the whole displayed month, reloaded by calcFields with the same date-range
     * query used for the marks.
     */
    private List<Todo> mTodoList;
    /**
     * Rows shown in the photo viewer dialog, queried when the dialog opens; mSelePicnum indexes
     * into this list.
     */
    private List<Todo> mGalleryRows;
    private TodoDao mTodoDao;
    private DayMemo mDayMemo;
    /**
     * Day marks for the displayed month. setToday scans this list for each cell, and mark toggling
     * reloads it so the next redraw shows the change.
     */
    private List<DayMemo> mDayMemolist;
    private DayMemoDao mDayMemoDao;
    /**
     * Holidays between the first and last day of the displayed month, fetched once per calcFields.
     * setToday gives matching days the Sunday font colour.
     */
    private List<Holiday> mHolidayList;

    private FileReqTask mTask;
    private FileWriteReqTask mTaskw;
    private NetRecoverTask mTaskNetrecover;

    /**
     * Item checked in the import/export dialog. It is reset to LIST_CLOUD each time the dialog
     * opens, matching the entry the dialog preselects.
     */
    private int selectitem = 0;
    private int mMarkPos = -1;                           //一時的に利用、設定するModeの記号位置指定
    private int mMarkMode = 1;                           //一時的に利用、設定するModeの記号位置指定 1 or 2
    private String mMarkId;                              //一時的に利用、設定するModeの記号指定

    /**
     * setData parks mMode here while it redraws, because setToday toggles the selected day's mark
     * whenever mMode is true. Without this, every redraw done while mark mode is on would flip the
     * selected day's mark.
     */
    private boolean mModeTmp;
    /**
     * True while the mark panel is open; tapping a day then sets, replaces or clears that day's
     * mark through setToday.
     */
    private boolean mMode;
    protected ImageAdapter mAdapter;
    private Button mButtonMark;
    private Button mButtonMark2;
    private ImageView mMarkSample;

    /**
     * The selected date. month is 1-based (January = 1) while Calendar expects 0-based months, so
     * the code converts with month - 1.
     */
    private int day;
    private int year;
    private int month;
    /**
     * Number of days in the displayed month, computed in calcFields.
     */
    private int lastDate;
    /**
     * Today's date, captured once in onCreate. The cell matching it gets the today highlight and a
     * white photo dot.
     */
    private int mTodaYear;
    private int mTodaMonth;
    private int mTodaDay;
    /**
     * Cell index (0 to 6) of the first of the month, after shifting for the configured first
     * weekday.
     */
    private int startDay;
    private boolean mIsLeftImage;
    private boolean mIsMainImage;
    private ImageView mImageImage;
    private ImageView mImageHelp;
    private ImageView mImageApp;
    private Uri mImageUri ;
    /**
     * Shared decode options. Later decodes reuse whatever inPreferredConfig or inSampleSize
     * earlier code set on this object, until a handler replaces it with a new Options instance.
     */
    private BitmapFactory.Options mOpts = new BitmapFactory.Options();
    /**
     * Path of the photo just stored from a camera result; onResume selects it in the gallery and
     * then clears it.
     */
    private String mPhotoPath = "";

    /**
     * Search text from the options menu. When it is not empty, every day query adds a LIKE filter
     * on content, so both the gallery and the calendar photo dots follow the search.
     */
    private String mSeekString = "";
    /**
     * File to restore from when the activity is launched with ACTION_VIEW; empty means nothing
     * usable was received.
     */
    private String mNextfilename = "";
    /**
     * Armed by the long-click listeners on the previous/next day buttons so that each following
     * ACTION_MOVE steps one day; ACTION_UP disarms it.
     */
    private boolean mBolTouch;
    private boolean mBolcalenLong;

    private boolean mBolOneDayDone;
    /**
     * Scratch Calendar reused by date conversions; UtilString.toCalendar receives it as the target
     * and its result is stored back here.
     */
    private Calendar mTmpcal = Calendar.getInstance();

    /**
     * Touch-down position shared by both swipe listeners; each reads it on ACTION_UP to classify
     * the gesture.
     */
    private float lastTouchX;
    private float lastTouchY;

    /**
     * Indexed [page][row][col]. Only rows 0 to 5 are filled from mCellsId and the seventh row slot
     * stays null; calcFields uses cells[0][0].length (7) as the row width.
     */
    private View[][][] calviews = new View[2][7][7];
    private TextView[][][] cells = new TextView[2][7][7];
    private boolean mIsErr = false;

    /**
     * The menu image opens the same options menu that the menu key would.
     */
    private View.OnClickListener imageMenuClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            MainActivity.this.openOptionsMenu();  //オプションメニュー表示
        }
    };

    /**
     * Commits the selected colour, reloads all FuncApp settings from preferences and redraws
     * through init, so every button and dot picks up the new colour index.
     */
    private View.OnClickListener okFirstDialogClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // 編集した情報を保存する
            SharedPreferences.Editor ed = sharedPreferences.edit();
            FuncApp.mColor_key = mSeleColor;
            ed.putString("color_key", FuncApp.mColor_key);
            ed.commit();
            FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
            init();
            mDialog.dismiss();
        }
    };

    /**
     * Shows the highlighted photo's text with line breaks turned into spaces, so it fits on one
     * line.
     */
    private AdapterView.OnItemSelectedListener galleryOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Ignores selection callbacks that arrive while the adapter is empty.
            if (mAdapter.getCount() > 0) {
                Todo todo = mAdapter.getItem(position);
                mTxtGridMsg.setText(todo.getContent().replace(System.getProperty("line.separator"), " "));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Builds the photo viewer dialog for the tapped gallery item. It re-queries the day's rows
     * with the same filter as the gallery adapter, so position indexes the same list, and loads
     * the picture through setDatad(INICAL). Each button reads mGalleryRows.get(mSelePicnum) at
     * click time, so it acts on whichever photo a swipe has moved to.
     */
    private AdapterView.OnItemClickListener galleryOnItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
        String Hiduke = UtilString.dateformat(MainActivity.this.year, MainActivity.this.month, MainActivity.this.day);
        mDialog = new Dialog(MainActivity.this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialogimage);
        mDialog.setTitle(Hiduke);
        mGalleryRows = getListSelecedAllTask(day, true, null);
        mSelePicnum = position;
        mMainldialog = (RelativeLayout) mDialog.findViewById(R.id.mainldialog);
        // setDatad sizes mViewDNow, so it must point at this dialog's root layout before the first
        // setDatad call.
        mViewDNow = mMainldialog;
        mImageviewPictured = (ImageView) mViewDNow.findViewById(R.id.imageviewPictured);
        mImageviewPictured.setOnTouchListener(flipperdTouchListener);
        mTextviewMsg = (TextView) mDialog.findViewById(R.id.TextviewMsg);
        setDatad(INICAL);
        Button buttonShare = (Button)mDialog.findViewById(R.id.BtnShare);
        // The colour key must parse to an integer from 0 to 3, because it indexes these four-entry
        // drawable arrays.
        buttonShare.setBackgroundResource(MainActivity.mShareListId[Integer.valueOf(FuncApp.mColor_key)]);
        buttonShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mTodo = mGalleryRows.get(mSelePicnum);
                // Shares the stored full-size file, backid + ".jpg".
                execMail(mTodo.getBackid() + ".jpg");
            }
        });
        Button buttonlist = (Button)mDialog.findViewById(R.id.BtnList);
        buttonlist.setBackgroundResource(MainActivity.mListListId[Integer.valueOf(FuncApp.mColor_key)]);
        buttonlist.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mDialog.dismiss();
                String Hiduke = UtilString.dateformat(MainActivity.this.year, MainActivity.this.month, MainActivity.this.day);
                Intent it1 = new Intent(MainActivity.this, PhotoListActivity.class);
                // The position and date let PhotoListActivity open at the same photo; its result
                // comes back under REQUEST_EDIT.
                it1.putExtra("KEY_POSITION", mSelePicnum );
                it1.putExtra("KEY_HIDUKE", Hiduke );
                startActivityForResult(it1, REQUEST_EDIT);
            }
        });
        Button buttonedit = (Button)mDialog.findViewById(R.id.BtnEdit);
        buttonedit.setBackgroundResource(MainActivity.mEditListId[Integer.valueOf(FuncApp.mColor_key)]);
        buttonedit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mDialog.dismiss();
                mTodo = mGalleryRows.get(mSelePicnum);
                Intent it1 = new Intent(MainActivity.this, PhotoDetailActivity.class);
                it1.putExtra(KEY_ROWID, mTodo);
                startActivityForResult(it1, -1);
            }
        });
        Button buttonrotatel = (Button)mDialog.findViewById(R.id.BtnRotationL);
        buttonrotatel.setBackgroundResource(MainActivity.mRotateListLId[Integer.valueOf(FuncApp.mColor_key)]);
        buttonrotatel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                // A fresh Options object makes outWidth and outHeight below describe this decode.
                // At sample size 1 they equal the full bitmap size, which createBitmap needs in
                // order to cover the whole image.
                mOpts = new BitmapFactory.Options();
                mTodo = mGalleryRows.get(mSelePicnum);
                String backPath = APPDIR + mTodo.getBackid() + ".jpg";
                mBitmap = UtilImage.sampleSizeOpenBitmap(backPath,  1, mOpts);
                Matrix matrix = new Matrix();
                // -90 degrees turns the picture counter-clockwise; the rotated pixels overwrite
                // the stored file, so the change persists.
                matrix.setRotate( -90);
                Bitmap bmp01 = Bitmap.createBitmap ( mBitmap, 0 , 0, mOpts.outWidth, mOpts.outHeight, matrix, false);
                //リサイズ なし
                UtilImage.savePicturePng(bmp01, backPath, 100);
                // The view is updated only when the saved file exists; a failure is logged and the
                // previous picture stays on screen.
                if (new File(backPath).exists()) {
                    try {
                        setImageViewFromFile(mImageviewPictured, bmp01);
                    } catch (Exception e) {
                        Log.e("error -- ", e.toString(), e);
                    }
                }
            }
        });
        Button buttonrotater = (Button)mDialog.findViewById(R.id.BtnRotationR);
        buttonrotater.setBackgroundResource(MainActivity.mRotateListRId[Integer.valueOf(FuncApp.mColor_key)]);
        buttonrotater.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mOpts = new BitmapFactory.Options();
                mTodo = mGalleryRows.get(mSelePicnum);
                String backPath = APPDIR + mTodo.getBackid() + ".jpg";
                mBitmap = UtilImage.sampleSizeOpenBitmap(backPath,  1, mOpts);
                Matrix matrix = new Matrix();
                // Same steps as the left rotation, with +90 degrees for a clockwise turn.
                matrix.setRotate( 90);
                Bitmap bmp01 = Bitmap.createBitmap ( mBitmap, 0 , 0, mOpts.outWidth, mOpts.outHeight, matrix, false);
                //リサイズ なし

                UtilImage.savePicturePng(bmp01, backPath, 100);
                if (new File(backPath).exists()) {
                    try {
                        setImageViewFromFile(mImageviewPictured, bmp01);
                    } catch (Exception e) {
                        Log.e("error -- ", e.toString(), e);
                    }
                }
            }
        });
        // When UtilImage.checkClip reports a negative value the button becomes INVISIBLE, which
        // keeps its space in the layout.
        Button buttonclip = (Button)mDialog.findViewById(R.id.BtnClip);
        // 切り取りが使えない場合はボタンを隠す
        if (UtilImage.checkClip(MainActivity.this) < 0) {
            buttonclip.setVisibility(View.INVISIBLE);
        }
        buttonclip.setBackgroundResource(MainActivity.mClipListId[Integer.valueOf(FuncApp.mColor_key)]);
        buttonclip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                // mTodo is set before cropping starts because the REQUEST_CLIP branch in
                // onActivityResult writes the cropped image back to mTodo's backid path.
                mTodo = mGalleryRows.get(mSelePicnum);
                String backPath = APPDIR + mTodo.getBackid() + ".jpg";
                if (new File(backPath).exists()) {
                    UtilImage.clipPicture(MainActivity.this, backPath);
                }
            }
        });
        mDialog.show();
        }
    };

    private View.OnTouchListener flipperdTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Swipe threshold in pixels, taken from FuncApp.mTouchsensitivity: values 1 to 5 give
            // 10, 15, 25, 30 and 40, and any other value keeps 25.
            int sensitdown = 25;
            switch (FuncApp.mTouchsensitivity) {
                case 1:
                    sensitdown = 10;
                    break;
                case 2:
                    sensitdown = 15;
                    break;
                case 3:
                    sensitdown = 25;
                    break;
                case 4:
                    sensitdown = 30;
                    break;
                case 5:
                    sensitdown = 40;
                    break;
            }
            Log.v("aaa", String.valueOf(event.getAction()));

            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // タッチ開始の座標を取得しておく
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // タッチ終了の座標を取得
                    float touchX = event.getX();
                    float touchY = event.getY();

                    // タッチ開始位置からの移動方向を判定（移動量が小さい場合はクリック）
                    int result = 0;
                    if (lastTouchY > touchY && lastTouchY - touchY > sensitdown) {
                        // 下から上にスワイプ
                        result = 1;
                    }
                    if(lastTouchY < touchY && touchY - lastTouchY > sensitdown) {
                        // 上から下にスワイプ
                        result = 2;
                    }
                    // Horizontal movement replaces an already chosen vertical direction only when
                    // it is larger. With threshold 25, down at (100, 200) and up at (160, 220)
                    // gives dy 20, below the threshold, so result stays 0 and dx 60 makes it 3. Up
                    // at (140, 150) instead gives dy 50 (result 1) and dx 40, and since 40 < 50
                    // the result stays 1.
                    if(lastTouchX < touchX && touchX - lastTouchX > sensitdown) {
                        // 左から右にスワイプ
                        if (0 == result || Math.abs(touchX - lastTouchX) > Math.abs(touchY - lastTouchY)) {
                            result = 3;
                        }
                    }
                    if(lastTouchX > touchX && lastTouchX - touchX > sensitdown) {
                        // 右から左にスワイプ
                        if (0 == result || Math.abs(touchX - lastTouchX) > Math.abs(touchY - lastTouchY)) {
                            result = 4;
                        }
                    }

                    // ImageView上のスワイプは10を加算して区別する
                    if (v instanceof ImageView) {
                        // Ten is added when the target is an ImageView, so a rightward swipe on
                        // the picture becomes 13 and shows the previous photo, and a leftward one
                        // becomes 14 and shows the next. Results 1 to 4 are acted on only for
                        // other views. The inner distance test repeats the one that produced the
                        // result, so any 1 to 4 on an ImageView gets the offset.
                        if (result == 1 || result == 2) {
                            if (Math.abs(lastTouchY - touchY) > sensitdown) {
                                result += 10;
                            }
                        }
                        if (result == 3 || result == 4) {
                            if (Math.abs(lastTouchX - touchX) > sensitdown) {
                                result += 10;
                            }
                        }
                    }

                    switch (result) {
                        case 1: {
                            if (!(v instanceof ImageView)) {
                                Log.v("aaa", "up");
                            }
                            break;
                        }
                        case 2: {
                            if (!(v instanceof ImageView)) {
                                Log.v("aaa", "down");
                            }
                            break;
                        }
                        case 3: {
                            if (!(v instanceof ImageView)) {
                                Log.v("aaa", "right");
                                setDatad(PREVCAL);
                            }
                            break;
                        }
                        case 4: {
                            if (!(v instanceof ImageView)) {
                                Log.v("aaa", "left");
                                setDatad(NEXTCAL);
                            }
                            break;
                        }
                        case 11: {
                            if (v instanceof ImageView) {
                                Log.v("aaa", "up");
                            }
                            break;
                        }
                        case 12: {
                            if (v instanceof ImageView) {
                                Log.v("aaa", "down");
                            }
                            break;
                        }
                        case 13: {
                            if (v instanceof ImageView) {
                                Log.v("aaa", "right");
                                // The slide-in animation starts before setDatad swaps the bitmap,
                                // so the new picture arrives with the motion.
                                mImageviewPictured.startAnimation(Kubun.inFromLeft);
                                setDatad(PREVCAL);
                            }
                            break;
                        }
                        case 14: {
                            if (v instanceof ImageView) {
                                Log.v("aaa", "left");
                                mImageviewPictured.startAnimation(Kubun.inFromRight);
                                setDatad(NEXTCAL);
                            }
                            break;

                        }
                        case 0: {
                            // クリック
                            Log.v("aaa", "click");
                            break;
                        }

                    }
                    break;
                }

            }
            // Returning true claims the gesture; a view that does not consume ACTION_DOWN is not
            // sent the matching ACTION_UP.
            return true;
        }
    };


    private View.OnClickListener imageClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // FuncApp.mIsNomalcamera picks between two capture paths. The system camera writes
            // straight to mImageUri and returns under PHOTON_ID; the built-in CameraActivity is
            // given APPDIR and INIFILE + ".jpg" and returns under PHOTO_ID.
            if (FuncApp.mIsNomalcamera) {
                //標準アプリ起動
                Intent it1 = new Intent();
                it1.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                it1.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                startActivityForResult(it1, PHOTON_ID);  //直接イメージに保存してもらう
            } else {
                Intent it1 = new Intent(MainActivity.this, CameraActivity.class);
                it1.putExtra("KEY_DIR", MainActivity.APPDIR );
                it1.putExtra("KEY_FILE", MainActivity.INIFILE + ".jpg");
                startActivityForResult(it1, PHOTO_ID);	//内部カメラアプリへ
            }
        }
    };
    private View.OnClickListener pictureClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Launches the system picker for any image. The request code depends on mStatePhoto
            // and decides in onActivityResult whether a new row is created.
            if (mStatePhoto.equals(SELECT_NO_PHOTO)) {
                startActivityForResult(intent, GALLERY_ID);
            } else if (mStatePhoto.equals(SELECT_NEW_PHOTO)) {
                startActivityForResult(intent, GALLERYN_ID);
            } else if (mStatePhoto.equals(SELECT_SELE_PHOTO)) {
                startActivityForResult(intent, GALLERYS_ID);
            }
        }
    };
    private View.OnClickListener imgClearClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            final AlertDialog.Builder alertDlg = new AlertDialog.Builder(MainActivity.this);
            alertDlg.setTitle(getText(R.string.delete));
            alertDlg.setMessage(R.string.deleteMsg);
            alertDlg.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The file name is the month number plus "l" or "r"; for example,
                            // month 3 with mIsLeftImage true gives APPDIR + "3l.jpg".
                            String backPath = "";
                            if (mIsLeftImage) {
                                backPath = APPDIR + String.valueOf(month) +  "l" + ".jpg";
                            } else {
                                backPath = APPDIR + String.valueOf(month) +  "r" + ".jpg";
                            }
                            File fileData = new File(backPath);
                            if (fileData.exists()) {
                                try {
                                    fileData.delete();
                                } catch (Exception e) {
                                    Log.e("error -- ", e.toString(), e);
                                }
                                mImageImage.setImageResource(0);
                            }
                            init();
                            mDialog.dismiss();
                        }
                    });
            alertDlg.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            alertDlg.create().show();
        }
    };
    private View.OnClickListener photoClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            Intent it1 = new Intent();
            it1.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            it1.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            if (mStatePhoto.equals(SELECT_NO_PHOTO)) {
                startActivityForResult(it1, PHOTO_ID);  //直接イメージに保存してもらう
            } else if (mStatePhoto.equals(SELECT_NEW_PHOTO)) {
                startActivityForResult(it1, PHOTON_ID);  //直接イメージに保存してもらう
            } else if (mStatePhoto.equals(SELECT_SELE_PHOTO)) {
                startActivityForResult(it1, PHOTOS_ID);  //直接イメージに保存してもらう
            }
        }
    };

    private View.OnTouchListener nextdayTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only after a long click has armed mBolTouch. Every move event while the finger
            // stays down then advances one day, so holding and sliding repeats the step.
            if (mBolTouch) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mBolcalenLong = true;
                    nextdayClickListener.onClick(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mBolTouch = false;
                }
            }
            // Returning false leaves click and long-click detection to the button itself.
            return false;
        }
    };
    private View.OnTouchListener prevdayTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mBolTouch) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mBolcalenLong = true;
                    prevdayClickListener.onClick(v);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mBolTouch = false;
                }
            }
            return false;
        }
    };

    private View.OnLongClickListener prevdayLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning false does not consume the long click; the flags it sets make the touch
            // listener repeat the step on movement.
            mBolTouch = true;
            mBolcalenLong = true;
            return false;
        }

    };
    private View.OnLongClickListener nextdayLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            mBolTouch = true;
            mBolcalenLong = true;
            return false;
        }

    };
    private View.OnLongClickListener calenLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // mBolcalenLong is cleared again at the end of onClickText.
            mBolcalenLong = true;
            return false;
        }

    };
    private View.OnClickListener prevdayClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            prevdayClick(v);
        }
    };
    private View.OnClickListener nextdayClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            nextdayClick(v);
        }
    };
    /**
     * Opens the week screen for the selected date, formatted by UtilString.dateformat.
     */
    private View.OnClickListener weekClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            Intent intent = new Intent(MainActivity.this, WeekActivity.class);
            String Hiduke = UtilString.dateformat(year, month, day);
            intent.putExtra("KEY_HIDUKE", Hiduke );
            startActivity(intent);
        }
    };
    private View.OnClickListener newClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            String Hiduke = UtilString.dateformat(year, month, day);
            Intent it1 = new Intent(MainActivity.this, PhotoListActivity.class);
            it1.putExtra("KEY_HIDUKE", Hiduke );
            startActivityForResult(it1, REQUEST_EDIT);
        }
    };
    private View.OnClickListener iconClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Enters mark mode with slot 1 active and the first entry of FuncApp.getImageList() as
            // the default mark. The inflated panel holds the sample image, the two slot buttons
            // and the close button.
            mMode = true;
            mMarkMode = 1;
            mMarkId = FuncApp.getImageList().get(0);
            mMarkPos = 0;
            LinearLayout mllayout = (LinearLayout) findViewById(R.id.marklayout);
            LinearLayout markLayout = (LinearLayout) LayoutInflater.from(MainActivity.this).inflate(R.layout.daymark, null);

            mMarkSample = (ImageView) markLayout.findViewById(R.id.marksample);
            mMarkSample.setImageResource(getResources().getIdentifier(FuncApp.getImageList().get(0), "drawable", getPackageName()));

            mButtonMark = (Button) markLayout.findViewById(R.id.BtnMark);
            mButtonMark.setOnClickListener(markClickListener);
            mButtonMark2 = (Button) markLayout.findViewById(R.id.BtnMark2);
            mButtonMark2.setOnClickListener(markClickListener);
            setMarkButtonText();
            Button buttonClose = (Button) markLayout.findViewById(R.id.BtnMarkClose);
            buttonClose.setOnClickListener(removeMarkClickListener);

            // Each click adds one more panel to marklayout; removeMarkClickListener removes all of
            // them and leaves mark mode.
            mllayout.addView(markLayout);
        }
    };
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Both the add and repeated listeners open AlarmViewActivity for the selected date;
            // its return under LIST_ID redraws the month.
            Intent intent = new Intent(MainActivity.this, AlarmViewActivity.class);
            String Hiduke = UtilString.dateformat(year, month, day);
            intent.putExtra("KEY_HIDUKE", Hiduke );
            startActivityForResult(intent, LIST_ID);
        }
    };
    private View.OnClickListener repeatedClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            Intent intent = new Intent(MainActivity.this, AlarmViewActivity.class);
            String Hiduke = UtilString.dateformat(year, month, day);
            intent.putExtra("KEY_HIDUKE", Hiduke );
            startActivityForResult(intent, LIST_ID);
        }
    };
    private View.OnClickListener memoClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // mBtnAdd's handler, with the same two capture paths as imageClickListener. The system
            // camera writes to mImageUri (PHOTON_ID) and the built-in camera writes APPDIR +
            // INIFILE + ".jpg" (PHOTO_ID); either result creates a new row for the selected date.
            if (FuncApp.mIsNomalcamera) {
                //標準アプリ起動
                Intent it1 = new Intent();
                it1.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                it1.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                startActivityForResult(it1, PHOTON_ID);  //直接イメージに保存してもらう
            } else {
                Intent it1 = new Intent(MainActivity.this, CameraActivity.class);
                it1.putExtra("KEY_DIR", MainActivity.APPDIR );
                it1.putExtra("KEY_FILE", MainActivity.INIFILE + ".jpg");
                startActivityForResult(it1, PHOTO_ID);	//内部カメラアプリへ
            }
        }
    };
    private View.OnClickListener memopClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // mBtnAddP always uses GALLERY_ID, so a picked image always becomes a new row for the
            // selected date.
            startActivityForResult(intent, GALLERY_ID);
        }
    };
    private View.OnClickListener listClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            Intent intent = new Intent(MainActivity.this, BookListActivity.class);
            String Hiduke = UtilString.dateformat(year, month, day);
            intent.putExtra("KEY_HIDUKE", Hiduke );
            // Coming back under LIST_ID reruns setData(INICAL), so edits made in the list show up
            // in the calendar.
            startActivityForResult(intent, LIST_ID);
        }
    };
    private View.OnClickListener listMClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            Intent intent = new Intent(MainActivity.this, PhotoListActivity.class);
            String Hiduke = UtilString.dateformat(year, month, day);
            intent.putExtra("KEY_HIDUKE", Hiduke );
            startActivityForResult(intent, LIST_ID);
        }
    };
    private View.OnClickListener moveClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // Jumps to today's date; mTodaYear, mTodaMonth and mTodaDay stay as captured in
            // onCreate.
            year = Calendar.getInstance().get(Calendar.YEAR);
            month = (Calendar.getInstance().get(Calendar.MONTH) + 1);
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            // The flipper pulses around its centre. CycleInterpolator(1) runs the scale through
            // one full sine cycle in 1000 ms, so the animation ends back at full size.
            ScaleAnimation hs = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f,
                    mFlipper.getWidth() / 2,
                    mFlipper.getHeight() / 2);
            hs.setDuration(1000);
            hs.setInterpolator(new CycleInterpolator(1));
            mFlipper.setAnimation(hs);
            // INICAL redraws the current page in place instead of flipping.
            setData(INICAL);
        }
    };
    private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Same threshold table as the viewer dialog's touch listener.
            int sensitdown = 25;
            switch (FuncApp.mTouchsensitivity) {
                case 1:
                    sensitdown = 10;
                    break;
                case 2:
                    sensitdown = 15;
                    break;
                case 3:
                    sensitdown = 25;
                    break;
                case 4:
                    sensitdown = 30;
                    break;
                case 5:
                    sensitdown = 40;
                    break;
            }
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // タッチ開始の座標を取得しておく
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // タッチ終了の座標を取得
                    float touchX = event.getX();
                    float touchY = event.getY();

                    // タッチ開始位置からの移動方向を判定（移動量が小さい場合はクリック）
                    int result = 0;
                    if (lastTouchY > touchY && lastTouchY - touchY > sensitdown) {
                        // 下から上にスワイプ
                        result = 1;
                    }
                    if(lastTouchY < touchY && touchY - lastTouchY > sensitdown) {
                        // 上から下にスワイプ
                        result = 2;
                    }
                    if(lastTouchX < touchX && touchX - lastTouchX > sensitdown) {
                        // 左から右にスワイプ
                        if (0 == result || Math.abs(touchX - lastTouchX) > Math.abs(touchY - lastTouchY)) {
                            result = 3;
                        }
                    }
                    if(lastTouchX > touchX && lastTouchX - touchX > sensitdown) {
                        // 右から左にスワイプ
                        if (0 == result || Math.abs(touchX - lastTouchX) > Math.abs(touchY - lastTouchY)) {
                            result = 4;
                        }
                    }
                    // Vertical swipes change the year and horizontal swipes change the month: 1
                    // (up) goes to the next year, 2 (down) to the previous year, 3 (right) to the
                    // previous month and 4 (left) to the next month. setData runs before the flip,
                    // so the page about to appear is already filled. With two pages, both showNext
                    // and showPrevious reveal the other page, which is the one setData just made
                    // mViewNow.
                    switch (result) {
                        case 1: {
                            // 翌年へ
                            mFlipper.setInAnimation(Kubun.outToButtom);
                            mFlipper.setOutAnimation(Kubun.outToUp);
                            setData(NEXTCALNUM);
                            mFlipper.showNext();
                            break;
                        }
                        case 2: {
                            // 前年へ
                            mFlipper.setInAnimation(Kubun.inFromUp);
                            mFlipper.setOutAnimation(Kubun.inFromButtom);
                            setData(PREVCALNUM);
                            mFlipper.showNext();
                            break;
                        }
                        case 3: {
                            // 前月へ
                            mFlipper.setInAnimation(Kubun.inFromLeft);
                            mFlipper.setOutAnimation(Kubun.outToRight);
                            setData(PREVCAL);
                            mFlipper.showPrevious();
                            break;
                        }
                        case 4: {
                            // 翌月へ
                            mFlipper.setInAnimation(Kubun.inFromRight);
                            mFlipper.setOutAnimation(Kubun.outToLeft);
                            setData(NEXTCAL);
                            mFlipper.showNext();
                            break;
                        }
                        case 0: {
                            // A short tap on a day cell selects that day; a tap on the flipper
                            // itself or on an empty cell selects nothing.
                            if (v instanceof TextView) {   //各日付　TextView
                                onClickText(v, true);
                            }
                            break;
                        }
                    }
                    break;
                }
            }

            // Returning false lets the cell's own touch handling run, so its long-click listener
            // still fires.
            return false;
        }
    };
    private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            mTodo = mAdapter.getItem(position);
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            Intent mainIntent = new Intent(MainActivity.this, PhotoDetailActivity.class);
            mainIntent.putExtra("KEY_TODO", mTodo);
            startActivityForResult(mainIntent, REQUEST_EDIT);
        }
    };
    private View.OnLongClickListener textviewEmptyLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            Intent intent = new Intent(MainActivity.this, PhotoDetailActivity.class);
            String Hiduke = UtilString.dateformat(year, month, day);
            intent.putExtra("KEY_HIDUKEFROM", Hiduke );
            startActivityForResult(intent, REQUEST_EDIT);

            return false;
        }
    };
    private AdapterView.OnItemLongClickListener listOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
            mTodo = mAdapter.getItem(position);
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            Intent mainIntent = new Intent(MainActivity.this, PhotoDetailActivity.class);
            mainIntent.putExtra(KEY_ROWID, mTodo.getRowid());
            startActivityForResult(mainIntent, REQUEST_EDIT);

            return false;
        }
    };
    private View.OnClickListener seekDialogClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Stores the search text and redraws; an empty string removes the filter.
            mSeekString = mEditTextTag.getText().toString();
            init();
            mDialog.dismiss();
        }
    };
    private View.OnClickListener markClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            // The tapped button picks mark slot 1 or 2, and the ● prefix moves to it before the
            // chooser grid opens.
            if (v == mButtonMark) {
                mMarkMode = 1;
            } else {
                mMarkMode = 2;
            }
            setMarkButtonText();
            mDialog = new Dialog(MainActivity.this);
            mDialog.setContentView(R.layout.selectgallary);

            mDialog.setTitle(getText(R.string.mark));
            GridView gridview = (GridView) mDialog.findViewById(R.id.gridview);
            gridview.setOnItemClickListener(markSelectDialogClickListener);
            gridview.setAdapter(new SelectMarkAdapter(MainActivity.this));
            mDialog.show();
        }
    };
    private AdapterView.OnItemClickListener markSelectDialogClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
            mMarkSample.setImageResource(getResources().getIdentifier(FuncApp.getImageList().get( position), "drawable", getPackageName()));
            // The position indexes FuncApp.getImageList(), so the grid must list the marks in that
            // same order.
            mMarkId = FuncApp.getImageList().get( position);
            mMarkPos = position;
            mDialog.dismiss();
        }
    };
    private View.OnClickListener removeMarkClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            mMode = false;
            LinearLayout markLayout = (LinearLayout) findViewById(R.id.marklayout);
            // Leaving mark mode clears mMode and removes every panel added by iconClickListener.
            markLayout.removeAllViews();
        }
    };
    private View.OnClickListener okPassSettingDialogClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // 入力と再入力が一致した場合のみ保存する
            if (mBtnPass.getTag().toString().equals(mBtnRepass.getTag().toString())) {
                // Both buttons carry the entered digits in their tags, and the password is saved
                // only when the two match. Two empty entries also match and save an empty
                // password, which makes passwordInputClick skip the prompt.
                SharedPreferences.Editor ed = sharedPreferences.edit();
                ed.putString("password_key", mBtnPass.getTag().toString());
                ed.commit();
                FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
                mDialog.dismiss();
            } else {
                final AlertDialog.Builder alertDlg = new AlertDialog.Builder(MainActivity.this);
                alertDlg.setTitle(getText(R.string.passwordsettingtitle));
                alertDlg.setMessage(R.string.passwordconfirm);
                alertDlg.create().show();
            }
        }
    };
    private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            mDialog.dismiss();
        }
    };

    private View.OnClickListener cancelDialogInputClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            mDialogInput.dismiss();
        }
    };
    private View.OnClickListener numberClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v == mBtnPass) {
                // The digits come back through execCalc with NUM_PASS or NUM_REPASS, which store
                // them in the buttons' tags.
                DialogCalc aDlg = new DialogCalc(MainActivity.this, "", NUM_PASS, false, getText(R.string.password).toString());
                aDlg.setEmpty(true);
                aDlg.show();
            }
            if (v == mBtnRepass) {
                DialogCalc aDlg = new DialogCalc(MainActivity.this, "", NUM_REPASS, false, getText(R.string.password).toString());
                aDlg.setEmpty(true);
                aDlg.show();
            }
        }
    };

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The title bar is removed before setContentView, because requestWindowFeature must be
        // called before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);

        // SDカードチェック
        UtilEtcCmn.checkPermission(this);
        // Permissions are checked before anything touches APPDIR on external storage.
        UtilEtc.isWriteSD();

        // APPDIR must exist before photos, backups or the temporary capture file are written.
        File filelocal = new File(MainActivity.APPDIR);
        if (!filelocal.exists()) {
            filelocal.mkdirs();
        }

        // FuncApp's static settings (colours, sensitivity, password, week start) are loaded before
        // any view reads them.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FuncApp.getSharedPreferences(sharedPreferences, this);
        AdsStatusTask mAdsStatusTask = new AdsStatusTask(this, getText(R.string.FREE).toString(), new FuncApp());
        mAdsStatusTask.execute();

        UtilEtc.verupBackup(this);
        try {
            //データ破壊チェック
            DatabaseOpenHelper dbopen = new DatabaseOpenHelper(this);
            // Opening a writable database serves as the damage check. If construction or opening
            // throws, mIsErr is set, which later makes savebackup skip its work, and
            // UtilCipher.recoverBeforFile runs; the first-run dialog makes the same call when
            // PHOTOLOG.db-BEF exists in APPDIR.
            SQLiteDatabase db = dbopen.getWritableDatabase();
            db.close();
            dbopen.close();
        } catch (Exception e) {
            mIsErr = true;
            UtilCipher.recoverBeforFile(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File filelocalwork = new File(MainActivity.this.getFilesDir() + "/work");
            if (!filelocalwork.exists()) {
                filelocalwork.mkdirs();
            }
            mImageUri = FileProvider.getUriForFile(this, "info.androidx.photologf.fileprovider", new File(filelocalwork + "/" + MainActivity.INIFILE + ".jpg"));

        } else {
            // Before N a plain file URI into APPDIR is handed to the camera; onActivityResult
            // reads the capture back from the same path, chosen by the same SDK test.
            mImageUri = Uri.fromFile(new File(MainActivity.APPDIR + MainActivity.INIFILE + ".jpg"));
        }

        // Default mark for mark mode: the first entry of the image list.
        mMarkId = FuncApp.getImageList().get(0);
        mTodoDao = new TodoDao(MainActivity.this);
    	mDayMemoDao = new DayMemoDao(MainActivity.this);
    	mHolidayList = new ArrayList<>();

        mViewcal1 = findViewById(R.id.calender1);
        mViewcal2 = findViewById(R.id.celender2);

        // Page 1 starts as the visible page; setData toggles between the pages from here.
        mViewNow = mViewcal1;

        mFlipper = (ViewFlipperExt) this.findViewById(R.id.flipper);
        mFlipper.setOnTouchListener(flipperTouchListener);

        // Each page carries its own week button, so both buttons get the listener.
        Button buttonWeekA = (Button)mViewcal1.findViewById(R.id.BtnWeek);
        buttonWeekA.setOnClickListener(weekClickListener);
        Button buttonWeekB = (Button)mViewcal2.findViewById(R.id.BtnWeek);
        buttonWeekB.setOnClickListener(weekClickListener);

        mBtnToday = (Button) this.findViewById(R.id.BtnToday);
        mBtnToday.setOnClickListener(moveClickListener);

        mBtnPrevDay = (Button) this.findViewById(R.id.BtnPrevDay);
        mBtnPrevDay.setOnClickListener(prevdayClickListener);
        mBtnPrevDay.setOnLongClickListener(prevdayLongClickListener);
        mBtnPrevDay.setOnTouchListener(prevdayTouchListener);
        mBtnNextDay = (Button) this.findViewById(R.id.BtnNextDay);
        mBtnNextDay.setOnClickListener(nextdayClickListener);
        mBtnNextDay.setOnLongClickListener(nextdayLongClickListener);
        mBtnNextDay.setOnTouchListener(nextdayTouchListener);
        mBtnAdd = (Button) this.findViewById(R.id.BtnAdd);
        mBtnAdd.setOnClickListener(memoClickListener);
        mBtnAddP = (Button) this.findViewById(R.id.BtnAddP);
        mBtnAddP.setOnClickListener(memopClickListener);

        mBtnList = (Button) this.findViewById(R.id.BtnList);
        mBtnList.setOnClickListener(listClickListener);
        mBtnListM = (Button) this.findViewById(R.id.BtnListM);
        mBtnListM.setOnClickListener(listMClickListener);

        mTxttodotitle = (TextView) this.findViewById(R.id.txttodotitle);
        mLinearTodotitle = (RelativeLayout) this.findViewById(R.id.linearTodotitle);
        mTxttodaysum = (TextView) this.findViewById(R.id.txttodaysum);
        mTxtGridMsg = (TextView) this.findViewById(R.id.TextviewMsg);
        mGallery = (CoverFlow) findViewById(R.id.gallery1);

        // Negative spacing lets neighbouring CoverFlow items overlap.
        mGallery.setSpacing(-10);
        mGallery.setSelection(0, true);
        mGallery.setAnimationDuration(1000);
        mGallery.setOnItemClickListener(galleryOnItemClickListener);
        mGallery.setOnItemSelectedListener(galleryOnItemSelectedListener);
        // The empty view takes the gallery's place whenever the selected day has no photos with
        // files.
        mGallery.setEmptyView(findViewById(R.id.TextviewEmpty));

        mTextviewEmpty =  (TextView) findViewById(R.id.TextviewEmpty);
        mImageMenu = (ImageView) this.findViewById(R.id.imageMenu);
        mImageMenu.setOnClickListener(imageMenuClickListener);

        // Today's date is also kept in mTodaYear, mTodaMonth and mTodaDay for the highlight; these
        // fields are not refreshed later.
        Calendar aCalendar = Calendar.getInstance();
        year = aCalendar.get(Calendar.YEAR);
        month = aCalendar.get(Calendar.MONTH) + 1;
        day = aCalendar.get(Calendar.DAY_OF_MONTH);
        // 今日
        mTodaYear = year;
        mTodaMonth = month;
        mTodaDay = day;

        editPreference();
        // カレンダー２面分のセルを取得しておく
        View cellView = null;
        // Caches both pages' cells once: for each layout cell, the calcell TextView goes into
        // cells and its container into calviews. Every cell gets the swipe listener, so a swipe
        // that starts on a cell changes the month or year and a short tap selects the day.
        for (int v=0; v<2; v++) {
            for (int row=0; row < MainActivity.mCellsId.length; row++) {
                for (int col=0; col < MainActivity.mCellsId[row].length; col++) {
                    if (v == 0) {
                        cellView = mViewcal1.findViewById(mCellsId[row][col]);
                    } else {
                        cellView = mViewcal2.findViewById(mCellsId[row][col]);
                    }
                    TextView mTextview = (TextView) cellView.findViewById(R.id.calcell);
                    calviews[v][row][col] = cellView;
                    cells[v][row][col] = mTextview;
                    cells[v][row][col].setOnTouchListener(flipperTouchListener);
                    cells[v][row][col].setOnLongClickListener(calenLongClickListener);
                    cells[v][row][col].setText("");
                }
            }
        }
        try {
            // When the stored version code differs from the installed one, setAlarm re-registers
            // the alarms; this includes the first run, where the stored default is 0. The current
            // code is then saved, so this happens once per installed version.
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
            int currentVersionCode = pInfo.versionCode;

            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            int oldversionCode = sharedPreferences.getInt("oldversioncode_key", 0);

            if (oldversionCode != currentVersionCode) {
                setAlarm();
            }
            SharedPreferences.Editor ed = sharedPreferences.edit();
            ed.putInt("oldversioncode_key", currentVersionCode);
            ed.commit();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(this.getClass().getName(), "package can not be found");
        }

        //スリープ禁止
        UtilEtc.doStandby(this, FuncApp.mStandbyoff_key);
        // First run only: shows the colour dialog and stores firsttime_key as false. If APPDIR
        // still holds PHOTOLOG.db-BEF, it also offers to run UtilCipher.recoverBeforFile and
        // redraw.
        if (FuncApp.mIsFirstTime) {
            firstClick();
            FuncApp.mIsFirstTime = false;
            SharedPreferences.Editor ed = sharedPreferences.edit();
            ed.putBoolean("firsttime_key", FuncApp.mIsFirstTime);
            ed.commit();
            FuncApp.getSharedPreferences(sharedPreferences, this);
            if (UtilFile.existsFile(MainActivity.APPDIR + "PHOTOLOG.db-BEF")) {
                final AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
                alertDlg.setTitle(R.string.recovery);
                alertDlg.setMessage(R.string.recoveryreinstall);
                alertDlg.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                UtilCipher.recoverBeforFile(MainActivity.this);
                                init();
                            }
                        });
                alertDlg.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                alertDlg.create().show();
            }
        }
        // When launched to view a file, a file URI is used in place and a content URI is copied to
        // ZIPDIR + "atache" in 1 KB chunks. Any failure during the copy empties mNextfilename, so
        // no restore is offered.
        if ((getIntent() != null) && (Intent.ACTION_VIEW.equals(getIntent().getAction()))) {
            mNextfilename = "";
            if (getIntent().getData() != null && getIntent().getData().getPath() != null) {
                Log.v("aaa", getIntent().getData().getScheme());
                if (getIntent().getData().getScheme().equals("file")) {
                    mNextfilename = getIntent().getData().getPath();
                } else if (getIntent().getScheme().equals("content")) {
                    // 受け取ったデータを一時ファイルにコピーする
                    try {
                        mNextfilename = ZIPDIR + "atache";
                        UtilFile.deleteFile(mNextfilename);
                        InputStream is = getContentResolver().openInputStream(getIntent().getData());
                        final File tempFile = new File(mNextfilename);
                        final byte[] buffer = new byte[1024];
                        FileOutputStream os = null;
                        try {
                            os = new FileOutputStream(tempFile);
                            int count = 0;
                            // read returns -1 at the end of the stream, which ends the loop; a
                            // zero-length read just writes nothing.
                            while ((count = is.read(buffer)) >= 0) {
                                os.write(buffer, 0, count);
                            }
                        } finally {
                            if (os != null) {
                                try {
                                    os.close();
                                } catch (IOException ex) {
                                }
                            }
                            // Both streams are closed in finally, even when the copy is
                            // interrupted by an exception.
                            is.close();
                        }
                    } catch (Exception e) {
                        mNextfilename = "";
                        Log.e("DEBUGTAG", "Exception", e);
                    }
                }
            }
            // The restore runs only after the user confirms; NetRecoverTask receives the file
            // path.
            if (!mNextfilename.equals("")) {
                final AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
                alertDlg.setTitle(R.string.netrecover);
                alertDlg.setMessage(R.string.msgnetrecover);
                alertDlg.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mTaskNetrecover = new NetRecoverTask(MainActivity.this, mNextfilename);
                                mTaskNetrecover.execute();
                            }
                        });
                alertDlg.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                alertDlg.create().show();
            }

        }
        // Startup ends with UtilNetCmn.mustBackupCmn for the database, then the password prompt
        // (when a password is set and not yet entered), then ErrorReporter.bugreport.
        UtilNetCmn.mustBackupCmn(this, "PHOTOLOG.db", MainActivity.ZIPDIR, MainActivity.APPDIR, MainActivity.APPNAME, "info.androidx.photologf");
        passwordInputClick();
        ErrorReporter.bugreport(this);
    }

    /**
     * Shows the base-settings dialog with the four colour dots. mSeleColor starts from the saved
     * key and each dot changes it and redraws the highlight. OK commits through
     * okFirstDialogClickListener; Cancel only dismisses and leaves the preferences untouched.
     */
    private void firstClick() {
        UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
        FuncApp.getSharedPreferences(sharedPreferences, this);
        mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.dialogfirst);
        mDialog.setTitle(getText(R.string.basesetting));
        mSeleColor = FuncApp.mColor_key;
        imagecolor_blue = (ImageView) mDialog.findViewById(R.id.imagecolor_blue);
        imagecolor_pink = (ImageView) mDialog.findViewById(R.id.imagecolor_pink);
        imagecolor_red = (ImageView) mDialog.findViewById(R.id.imagecolor_red);
        imagecolor_green = (ImageView) mDialog.findViewById(R.id.imagecolor_green);
        defimagewidth = imagecolor_blue.getLayoutParams().width;
        imagecolor_blue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mSeleColor = "0";
                setColorImageSize();
            }
        });
        imagecolor_pink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mSeleColor = "1";
                setColorImageSize();
            }
        });
        imagecolor_red.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mSeleColor = "2";
                setColorImageSize();
            }
        });
        imagecolor_green.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
                mSeleColor = "3";
                setColorImageSize();
            }
        });
        setColorImageSize();

        Button OkButton = (Button) mDialog.findViewById(R.id.BtnOk);
        Button CancelButton = (Button) mDialog.findViewById(R.id.BtnCancel);
        OkButton.setOnClickListener(okFirstDialogClickListener);
        CancelButton.setOnClickListener(cancelDialogClickListener);
        mDialog.show();
    }

    /**
     * Resets all four dots to the plain drawable, then swaps in the bold variant for mSeleColor; a
     * value other than "0" to "3" leaves all four plain.
     */
    private void setColorImageSize() {
        imagecolor_blue.setImageResource(R.drawable.titledot_blue);
        imagecolor_pink.setImageResource(R.drawable.titledot_pink);
        imagecolor_red.setImageResource(R.drawable.titledot_red);
        imagecolor_green.setImageResource(R.drawable.titledot_green);

        if (mSeleColor.equals("0")) {
            imagecolor_blue.setImageResource(R.drawable.titledot_blueb);
        } else if (mSeleColor.equals("1")) {
            imagecolor_pink.setImageResource(R.drawable.titledot_pinkb);
        } else if (mSeleColor.equals("2")) {
            imagecolor_red.setImageResource(R.drawable.titledot_redb);
        } else if (mSeleColor.equals("3")) {
            imagecolor_green.setImageResource(R.drawable.titledot_greenb);
        }
    }

    /**
     * Running import and export tasks are cancelled when the screen goes to the background.
     */
    public void onPause() {
        if (mTask != null && !mTask.isCancelled()) {
            mTask.cancel(true);
        }
        if (mTaskw != null && !mTaskw.isCancelled()) {
            mTaskw.cancel(true);
        }
        super.onPause();
        editPreference();
    }
    //Activity ライフ・サイクル
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Records a user-initiated departure so onResume asks for the password again.
        mIsHomeBtn = true;
    }

    public void onResume() {
        super.onResume();
        // Every resume redraws the month, so changes made in other screens show up.
        init();
        if (mIsHomeBtn) {
            passwordInputClick();
        }
        mIsHomeBtn = false;
        // This must run after init, because init rebuilds the adapter through setData;
        // setGalleryPos then builds the adapter again and selects the stored photo.
        if (!mPhotoPath.equals("")) {
            setGalleryPos(mPhotoPath);
            mPhotoPath = "";
        }
    }

    public void init() {
        setTextSize(mTxttodotitle);
        // calcFields reads mTodo.getHiduke(), so mTodo must not be null before setData runs.
        if (mTodo == null) {
            mTodo = new Todo();
        }
        // Extras on the launching intent come from an alarm notification. The notification is
        // cancelled by ALARM_ID, and when ALARM_KEY is true and a sound is configured, the music
        // stream is set back to FuncApp.mAlermOldVolume. The intent keeps its extras, so this
        // repeats on every init.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Idを取得し、Notificationを消去する
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(b.getInt(ALARM_ID));
            if (b.getBoolean(ALARM_KEY)) {
                if (FuncApp.mSelectSound > 0) {
                    //音量をもとに戻す
                    ((AudioManager) getSystemService(AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, FuncApp.mAlermOldVolume, 0);
                }
            }
        }
        setData(INICAL);
        AdsViewCmn.setAds(MainActivity.this, getText(R.string.FREE).toString(), new FuncApp());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sends a stored photo through ACTION_SEND. From N on, the file is copied into files/work and
     * shared through a FileProvider content URI, since file URIs cannot be passed to other apps
     * there; earlier versions share the APPDIR file directly.
     */
    private void execMail(String filename) {
        Intent mail = new Intent(Intent.ACTION_SEND);
        mail.setType("image/jpg");
        Uri fileuri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File filelocalwork = new File(MainActivity.this.getFilesDir() + "/work");
            if (!filelocalwork.exists()) {
                filelocalwork.mkdirs();
            }
            UtilFileCmn.copyFile(MainActivity.APPDIR + filename, filelocalwork + "/" + filename);
            fileuri = FileProvider.getUriForFile(this, "info.androidx.photologf.fileprovider", new File(filelocalwork + "/" +  filename));
        } else {
            fileuri = Uri.parse("file://" + MainActivity.APPDIR + filename);
        }
        mail.putExtra(Intent.EXTRA_STREAM, fileuri );
        // FLAG_ACTIVITY_NEW_TASK starts the share target in its own task.
        mail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mail);
    }
    /**
     * Steps or reloads the viewer dialog. NEXTCAL and PREVCAL move mSelePicnum with wrap-around
     * and INICAL keeps it; the dialog is then sized and the current row's text and picture are
     * shown. With 3 rows, index 2 plus NEXTCAL becomes 0 and index 0 plus PREVCAL becomes 2.
     * mGalleryRows must hold at least one row.
     */
    public void setDatad(int viewTotal) {
        if (viewTotal == NEXTCAL) {
            if (mSelePicnum >= mGalleryRows.size() - 1) {
                mSelePicnum = 0;
            } else {
                mSelePicnum += 1;
            }
        }
        if (viewTotal == PREVCAL) {
            if (mSelePicnum <= 0) {
                mSelePicnum = mGalleryRows.size() - 1;
            } else {
                mSelePicnum -= 1;
            }
        }
        ViewGroup.LayoutParams lp;
        // The dialog root is sized to 90% of mviewWidth and mviewHeight on every call; both reads
        // return the same LayoutParams object.
        lp = mViewDNow.getLayoutParams();
        //set the width
        lp.width = (int)(mviewWidth * 0.90);
        lp = mViewDNow.getLayoutParams();
        //set the height
        lp.height = (int)(mviewHeight * 0.90);

        mTextviewMsg.setText(mGalleryRows.get(mSelePicnum).getContent().replace(System.getProperty("line.separator"), " "));
        String backPath = APPDIR + mGalleryRows.get(mSelePicnum).getBackid() + ".jpg";
        if (new File(backPath).exists()) {
            try {
                // The full-size file is decoded at sample size 1 into the shared mOpts and scaled
                // for display by setImageViewFromFile.
                setImageViewFromFile(mImageviewPictured, UtilImage.sampleSizeOpenBitmap(backPath, 1, mOpts));
            } catch (Exception e) {
                Log.e("error -- ", e.toString(), e);
            }
        }
    }
    /**
     * Scales a bitmap for display, shows it and returns the scaled copy. A bitmap wider than three
     * quarters of mviewWidth shrinks to that width with its aspect ratio kept; otherwise the
     * original size stays. With mviewWidth 1080 the limit is 810, so 1600 × 1200 becomes 810 × 607
     * and 600 × 400 stays 600 × 400.
     */
    public Bitmap setImageViewFromFile(ImageView imageView, Bitmap bitmap) {
        // 仮に横スクリーンの３／４と仮定する
        int wkwidth = (int)(mviewWidth * 3.0 / 4.0);
        int wkheight;
        if (wkwidth < bitmap.getWidth()) {
            wkheight = (int)(mviewWidth * 3.0 / 4.0 / bitmap.getWidth() * bitmap.getHeight());
        } else {
            wkheight = bitmap.getHeight();
            wkwidth = bitmap.getWidth();
        }
        BitmapResizable xbitmap = new BitmapResizable(bitmap);
        xbitmap.resize(wkwidth, wkheight);
        imageView.setImageBitmap(xbitmap.getBitmapResize());
        return xbitmap.getBitmapResize();
    }

    /**
     * Same scaling, against 19/20 of mviewWidth (1026 for 1080). A result taller than it is wide
     * uses FIT_CENTER so nothing is cut off; square or wide results use CENTER_CROP to fill the
     * view.
     */
    private Bitmap setImageViewFromFile1(ImageView imageView, Bitmap bitmap) {
        // 仮に横スクリーンの１９／２０と仮定する
        int wkwidth = (int)(mviewWidth * 19.0 / 20.0);
        int wkheight;
        if (wkwidth < bitmap.getWidth()) {
            wkheight = (int)(mviewWidth * 19.0 / 20.0 / bitmap.getWidth() * bitmap.getHeight());
        } else {
            wkheight = bitmap.getHeight();
            wkwidth = bitmap.getWidth();
        }
        BitmapResizable xbitmap = new BitmapResizable(bitmap);
        xbitmap.resize(wkwidth, wkheight);
        if (wkheight > wkwidth) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setImageBitmap(xbitmap.getBitmapResize());
        return xbitmap.getBitmapResize();
    }
    /**
     * Moves the selection one day back. It finds the cell on the visible page whose text equals
     * the selected cell's text, which is unique because blanks are empty, and takes the cell to
     * its left. That step wraps to the end of the row above, or from the first row to the last. A
     * blank neighbour means day 1 was selected, so the calendar flips to the previous month and
     * its last non-empty cell is chosen.
     */
    private void prevdayClick(View v) {
        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
        TextView mTextview = null;
        boolean break_loop = false;

        for (int row=0; row < MainActivity.mCellsId.length; row++) {
            for (int col=0; col < MainActivity.mCellsId[row].length; col++) {
                TextView mTextviewSele;
                if (mViewNow == mViewcal1) {
                    mTextviewSele = cells[0][row][col];
                } else {
                    mTextviewSele = cells[1][row][col];
                }
                if (mSeleCalone.getText().toString().equals(mTextviewSele.getText().toString())) {
                    // 選択中の日付の前のセル
                    int prevrow = row;
                    int prevcol = col - 1;
                    // When day 1 falls in column 0, its left neighbour wraps to row 5, column 6.
                    // That cell is always blank for a month starting in column 0, so the
                    // previous-month path runs.
                    if (prevcol <  0) {
                        prevrow = row - 1;
                        if (prevrow <  0) {
                            prevrow = MainActivity.mCellsId.length - 1;
                        }
                        prevcol = MainActivity.mCellsId[row].length - 1;
                    }
                    if (mViewNow == mViewcal1) {
                        mTextview = cells[0][prevrow][prevcol];
                    } else {
                        mTextview = cells[1][prevrow][prevcol];
                    }
                    // day is set to 1 before setData, so calcFields never works with a day past
                    // the end of the new month (for example day 31 when moving into a 30-day
                    // month). The real last day is read from the cells afterwards.
                    if (mTextview.getText().equals("")) {
                        // 前月の最終日へ
                        day = 1;
                        mFlipper.setInAnimation(Kubun.inFromLeft);
                        mFlipper.setOutAnimation(Kubun.outToRight);
                        setData(PREVCAL);
                        mFlipper.showPrevious();
                        // Scans the freshly filled page backwards from the last cell; the first
                        // non-empty cell holds the month's last day.
                        for (int row2=MainActivity.mCellsId.length-1; row2 >= 0; row2--) {
                            for (int col2=MainActivity.mCellsId[row2].length-1; col2 >=0; col2--) {
                                TextView mTextviewLast;
                                if (mViewNow == mViewcal1) {
                                    mTextviewLast = cells[0][row2][col2];
                                } else {
                                    mTextviewLast = cells[1][row2][col2];
                                }
                                if (!mTextviewLast.getText().toString().equals("")) {
                                    day = Integer.valueOf(mTextviewLast.getText().toString());
                                    mTextview = mTextviewLast;
                                    break_loop = true;
                                    break;
                                }
                            }
                            if (break_loop) {
                                break;
                            }
                        }
                    } else {
                        break_loop = true;
                    }
                    break;
                }
            }
            if (break_loop) {
                break;
            }
        }
        // onClickText performs the actual selection; mTextview stays null only if no cell matched
        // the selected text.
        if (mTextview != null) {
            onClickText(mTextview, false);
        }
    }
    /**
     * Mirror of prevdayClick: it takes the cell to the right, wrapping to the first column of the
     * next row. A blank cell means the last day was selected, so the next month is shown and its
     * first non-empty cell, day 1, is chosen. For example, day 30 of a 30-day month in row 4,
     * column 5 has a blank right neighbour and leads to day 1 of the next month.
     */
    private void nextdayClick(View v) {
        UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
        TextView mTextview = null;
        boolean break_loop = false;
        for (int row=0; row < MainActivity.mCellsId.length; row++) {
            for (int col=0; col < MainActivity.mCellsId[row].length; col++) {
                TextView mTextviewSele;
                if (mViewNow == mViewcal1) {
                    mTextviewSele = cells[0][row][col];
                } else {
                    mTextviewSele = cells[1][row][col];
                }
                if (mSeleCalone.getText().toString().equals(mTextviewSele.getText().toString())) {
                    // 選択中の日付の次のセル
                    int nextrow = row;
                    int nextcol = col + 1;
                    if (nextcol >= MainActivity.mCellsId[row].length) {
                        nextrow = row + 1;
                        if (nextrow >= MainActivity.mCellsId.length) {
                            nextrow = 0;
                        }
                        nextcol = 0;
                    }
                    if (mViewNow == mViewcal1) {
                        mTextview = cells[0][nextrow][nextcol];
                    } else {
                        mTextview = cells[1][nextrow][nextcol];
                    }
                    if (mTextview.getText().equals("")) {
                        // 翌月の初日へ
                        day = 1;
                        mFlipper.setInAnimation(Kubun.inFromRight);
                        mFlipper.setOutAnimation(Kubun.outToLeft);
                        setData(NEXTCAL);
                        mFlipper.showNext();
                        for (int row2=0; row2 < MainActivity.mCellsId.length; row2++) {
                            for (int col2=0; col2 < MainActivity.mCellsId[row2].length; col2++) {
                                TextView mTextviewFirst;
                                if (mViewNow == mViewcal1) {
                                    mTextviewFirst = cells[0][row2][col2];
                                } else {
                                    mTextviewFirst = cells[1][row2][col2];
                                }
                                if (!mTextviewFirst.getText().toString().equals("")) {
                                    mTextview = mTextviewFirst;
                                    break_loop = true;
                                    break;
                                }
                            }
                            if (break_loop) {
                                break;
                            }
                        }
                    } else {
                        break_loop = true;
                    }
                    break;
                }
            }
            if (break_loop) {
                break;
            }
        }
        if (mTextview != null) {
            onClickText(mTextview, false);
        }
    }
    /**
     * Styles the visible day number (the calday view beside the cell) for one date. When dosetTag
     * is true and aDay is the selected day, it also makes the cell the selection. It applies
     * weekday colour, marks, holiday colour, today highlight and selection styling in that order,
     * so later steps override earlier colours. It returns true only when the selection branch ran;
     * an exception is logged and whatever was reached is returned.
     */
    public boolean setToday(TextView mTextview, String Hiduke, int aYear, int aMonth, int aDay, int dow, boolean dosetTag) {
        TextView mTextviewd = (TextView)(((View)mTextview.getParent()).findViewById(R.id.calday));
        boolean success = false;
        //リセット
        mTextviewd.setBackgroundResource(0);
        // Every call starts from no background and the normal typeface, because cells are reused
        // across months and selections.
        mTextviewd.setTypeface(Typeface.DEFAULT);
        if (Hiduke != null && !Hiduke.equals("")) {
            try {
                boolean intoday = false;
                // dow 0 takes the Sunday colour, 6 the Saturday colour, and every other value the
                // normal colour.
                if (dow != 0) {
                    if (dow != 6) {
                        mTextviewd.setTextColor(FuncApp.mFontNoColor);
                    } else {
                        mTextviewd.setTextColor(FuncApp.mFontSatColor);
                    }
                } else {
                    mTextviewd.setTextColor(FuncApp.mFontSunColor);
                }
                if (mDayMemolist != null) {
                    for (DayMemo dayMemo: mDayMemolist) {
                        if (dayMemo.getHiduke().equals(Hiduke)) {
                            setMark(mTextview, dayMemo);
                            break;
                        }
                    }
                }
                // A holiday overrides the weekday colour with the Sunday colour.
                if (mHolidayList != null) {
                    for (Holiday aHoliday: mHolidayList) {
                        if (aHoliday.getHiduke().equals(Hiduke)) {
                            mTextviewd.setTextColor(FuncApp.mFontSunColor);
                        }
                    }
                }
                RelativeLayout maincal = (RelativeLayout)mTextview.getParent();
                // Today gets a coloured background and the today font colour whether or not it is
                // selected.
                if (mTodaYear == aYear && mTodaMonth == aMonth && mTodaDay == aDay) {
                    mTextviewd.setBackgroundColor(FuncApp.mFont_WeekTitleSunColor);
                    mTextviewd.setTextColor(FuncApp.mFontTodayNowSeleColor);
                    intoday = true;
                } else {
                    maincal.setBackgroundResource(0);
                }
                // Selection branch: it writes the date into the title and the photo count from
                // mAdapter, so selectedTask must have rebuilt the adapter first. It then bolds the
                // number and remembers the cell in mSeleCalone.
                if (dosetTag && aDay == day) {
                    RecodeDateTime.setFormat(this);
                    Calendar aCal = UtilString.toCalendar(aYear, aMonth, aDay, mTmpcal);
                    mTxttodotitle.setText( RecodeDateTime.toStaticStringNotime(aCal.getTimeInMillis()));
                    mTxttodaysum.setText( "");
                    if (mAdapter != null) {
                        if (mAdapter.getCount() > 0) {
                            mTxttodaysum.setText( String.valueOf(mAdapter.getCount()) + " " + getText(R.string.note).toString());
                        }
                    }

                    mTextviewd.setTypeface(Typeface.DEFAULT_BOLD);
                    if (intoday) {
                        mTextviewd.setTextColor(FuncApp.mFontTodayNowSeleColor);
                    } else {
                        mTextviewd.setTextColor(FuncApp.mFontTodayNowColor);
                    }
                    mSeleCalone = mTextview;
                    success = true;
                    // Mark mode toggles the mark in the active slot for this date: an empty slot
                    // gets mMarkId, the same mark is cleared, and a different mark is replaced.
                    // For example, if slot 1 holds the chosen mark it becomes empty; if slot 2 is
                    // empty as well, the row is deleted and dayMemo becomes null, so setMark below
                    // draws nothing.
                    if (mMode) {
                        // 記号の設定・解除
                        DayMemo dayMemo = new DayMemo();
                        List<DayMemo> rows = null;
                        String[] whereArgs = new String[1];
                        whereArgs[0] = Hiduke;
                        rows = mDayMemoDao.list("hiduke = ?", whereArgs, "hiduke");
                        if (rows.size() > 0) {
                            dayMemo = rows.get(0);
                            if (mMarkMode == 1) {
                                if (dayMemo.getMark().equals("")) {
                                    dayMemo.setMark(mMarkId);
                                } else {
                                    if (dayMemo.getMark().equals(mMarkId)) {
                                        dayMemo.setMark("");
                                    } else {
                                        dayMemo.setMark(mMarkId);
                                    }
                                }
                            } else {
                                if (dayMemo.getMark2().equals("")) {
                                    dayMemo.setMark2(mMarkId);
                                } else {
                                    if (dayMemo.getMark2().equals(mMarkId)) {
                                        dayMemo.setMark2("");
                                    } else {
                                        dayMemo.setMark2(mMarkId);
                                    }
                                }
                            }
                            if (dayMemo.getMark().equals("") && dayMemo.getMark2().equals("")) {
                                mDayMemoDao.delete(dayMemo);
                                dayMemo = null;
                            } else {
                                dayMemo = mDayMemoDao.save(dayMemo);
                            }
                        } else {
                            // No row exists yet for the date, so a new DayMemo gets the mark in
                            // the active slot and is saved.
                            dayMemo.setHiduke(Hiduke);
                            if (mMarkMode == 1) {
                                dayMemo.setMark(mMarkId);
                            } else {
                                dayMemo.setMark2(mMarkId);
                            }
                            dayMemo = mDayMemoDao.save(dayMemo);
                        }
                        // The month's marks are reloaded so later redraws show the change; the
                        // range runs from day 1 to the month's getActualMaximum.
                        String monthbegin = UtilString.dateformat(year,month, 1);
                        mTmpcal.set(year, month - 1, 1);
                        int lastday = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
                        String monthend = UtilString.dateformat(year,month, lastday);
                        String[] users = new String[2];
                        users[0] = monthbegin;
                        users[1] =  monthend;
                        String sqlwhere =	"(hiduke >= ?"
                                + " and hiduke <= ?)";
                        mDayMemolist = mDayMemoDao.list(sqlwhere, users, "hiduke");
                        setMark(mTextview, dayMemo);
                    }
                    success = true;
                }
            } catch (Exception e) {
                Log.v("aaa", e.toString());
            }
        } else {
            // Blank cells only get the normal colour.
            mTextviewd.setTextColor(FuncApp.mFontNoColor);
        }
        return success;
    }
    public void setCalenColor(TextView mTextview, String Hiduke, Todo notedata, int aYear, int aMonth, int aDay, int amdBirthday, int mdmBirthday, int daymdBirthday, int dow, List<Todo> mguailist) {
        TagBean aTagBean = new TagBean();

        ImageView mImagelayout01 =  (ImageView)(((View)mTextview.getParent()).findViewById(R.id.calcellimglm));
        //最初にクリアする
        mImagelayout01.setImageResource(0);
        if (mTextview != null) {
            mTextview.setBackgroundResource(0);
            mTextview.setTag(aTagBean);
        }
        if (Hiduke == null) {
            mTextview.setBackgroundColor(FuncApp.mNoColor);
        } else {
            mTextview.setBackgroundColor(FuncApp.mNoTodoColor);
            if (notedata != null) {
                if (notedata.getRowid() == null) {
                    if (mguailist.size() > 0) {
                        if ((mTodaYear == aYear) && (mTodaMonth == aMonth) && (mTodaDay == aDay)) {
                            mImagelayout01.setImageResource(R.drawable.dot_white);
                        } else {
                            mImagelayout01.setImageResource(MainActivity.mMarkListId[Integer.valueOf(FuncApp.mColor_key)]);
                        }
                    }
                }
            }
            aTagBean.setCalen(false);
            mTextview.setTag(aTagBean);
            setToday(mTextview, Hiduke, aYear, aMonth, aDay, dow, true);
        }
    }

    /**
     * Selects a tapped or stepped-to day; empty cells are ignored. The previous selection is
     * restyled with dosetTag false to drop its bold and selection colour. day is then taken from
     * the new cell's text, selectedTask reloads the gallery for that date, and setToday marks the
     * cell.
     */
    public void onClickText(View v, boolean domove) {
        TextView mTextview = (TextView)v;
        if ((mTextview.getText()).toString().equals("")) {
            return;
        }
        if (mSeleCalone != null) {
            try {
                day = Integer.parseInt(mSeleCalone.getText().toString());
                String Hiduke = UtilString.dateformat(year, month, day);
                mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
                int dow2 = mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;
                setToday(mSeleCalone, Hiduke, year, month, day, dow2, false);
            } catch (Exception e) {
                Log.v("aaa", e.toString());
            }
        }
        mSeleCalone = mTextview;
        day = Integer.parseInt(mTextview.getText().toString());
        String Hiduke = UtilString.dateformat(year, month, day);
        mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);

        int dow =0;
        try {
            dow = mTmpcal.get(Calendar.DAY_OF_WEEK);
        } catch (Exception e) {
            Log.v("aaa", e.toString());
        }

        // selectedTask must run before setToday, which reads mAdapter's count for the title line.
        selectedTask();
        setToday(mTextview, Hiduke, year, month, day, dow, true);
        mBolcalenLong = false;
    }

    /**
     * Fills the page in mViewNow for year and month: footer colours, first-cell offset and month
     * length, range queries for holidays, marks and photos, then the size, weekday header, number
     * and colouring of all 42 cells.
     */
    private void calcFields() {
        int k = 0;
        int row = 0;
        int cnt = 0;
        mBtnAdd.setBackgroundResource(mFootBtnId[0][Integer.valueOf(FuncApp.mColor_key)]);
        mBtnAddP.setBackgroundResource(mFootBtnId[1][Integer.valueOf(FuncApp.mColor_key)]);
        mBtnToday.setBackgroundResource(mFootBtnId[2][Integer.valueOf(FuncApp.mColor_key)]);
        mBtnPrevDay.setBackgroundResource(mFootBtnId[3][Integer.valueOf(FuncApp.mColor_key)]);
        mBtnNextDay.setBackgroundResource(mFootBtnId[4][Integer.valueOf(FuncApp.mColor_key)]);
        mBtnListM.setBackgroundResource(mFootBtnId[5][Integer.valueOf(FuncApp.mColor_key)]);
        mBtnList.setBackgroundResource(mFootBtnId[6][Integer.valueOf(FuncApp.mColor_key)]);

        // aCal is cleared so no time or other field carries over. Set to the first of the month,
        // it gives startDay as DAY_OF_WEEK (1 = Sunday to 7 = Saturday); adding one month and then
        // subtracting one day lands on the month's last date.
        Calendar aCal = Calendar.getInstance();
        aCal.clear();
        aCal.set(year, month -1, 1);
        startDay = aCal.get(Calendar.DAY_OF_WEEK);
        aCal.add(Calendar.MONTH, 1);
        aCal.add(Calendar.DAY_OF_MONTH, -1);
        lastDate = aCal.get(Calendar.DAY_OF_MONTH);
        // 週の開始曜日に合わせて月初のセル位置を求める
        startDay = startDay - 1 + (7 - FuncApp.mStartweek_key);
        // Shifts the first-of-month weekday to a column for the configured week start. A month
        // starting on Wednesday (DAY_OF_WEEK 4) with mStartweek_key 1 gives (4 - 1 + 6) % 7 = 2,
        // the third column, whose header weekday wn = (2 + 1) % 7 = 3 agrees.
        startDay = startDay % 7;

        // 日付をセットする
        mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
        // If reading the day back from mTmpcal throws, the selected day falls back to lastDate.
        try {
            mTmpcal.get(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            day = lastDate;
        }
        String mhiduke1 = "";
        String mhiduke2 = "";
        //月の始まり
        mhiduke1 = UtilString.dateformat(year,month, 1);
        //月の終わり
        aCal.set(year, month - 1, 1);
        int lastday = aCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        mhiduke2 = UtilString.dateformat(year,month, lastday);
        // 一括して祝日リストを取得する
        mHolidayList = mFuncApp.getHoliday(this, mhiduke1, mhiduke2);
        // The month's range, from day 1 to its last day, is the bound for the holiday, mark and
        // photo-row queries of this redraw.
        String sqlwhere =	"(hiduke >= ?"
                + " and hiduke <= ?)";
        String[] users = new String[2];
        users[0] = mhiduke1;
        users[1] =  mhiduke2;
        mDayMemolist = mDayMemoDao.list(sqlwhere, users, "hiduke");
        mTodoList = mTodoDao.list(sqlwhere, users, "hiduke,jikana,_id");

        // In landscape the calendar gets half the screen width; each of the 7 columns gets sw / 7
        // pixels.
        int sw = mviewWidth;
        int ssw[] = { 0,0,0,0,0,0,0};
        int csw = 0;
        // 縦？
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横
            sw = mviewWidth / 2;
            csw = (sw / 7) ;
        } else {
            csw = (sw / 7) ;
        }
        // 割り切れない幅を先頭の列に振り分ける
        int dig = sw - (csw * 7) ;
        // Pixels left over by the integer division go one each to the first columns. With sw 1080,
        // csw is 154, 7 × 154 = 1078 leaves dig = 2, so columns 0 and 1 are 155 pixels wide.
        for (int f = dig - 1; f >= 0; f--) {
            ssw[f] = 1;
        }

        // 広告分の高さを引く
        LinearLayout linearlayoutads = (LinearLayout) this.findViewById(R.id.ads);
        int defimageheight;
        // Cell height is 35% of the screen height minus the ad strip, split over six rows. With a
        // 1920 screen and a 150 strip, (1920 - 150) × 0.35 / 6 gives 103 after truncation, and the
        // photo dot gets a third of that, 34.
        defimageheight = (int) ((mviewHeight-linearlayoutads.getLayoutParams().height) * 0.35 / 6.00);
        LinearLayout linearlayoutweekbutton = (LinearLayout) mViewNow.findViewById(R.id.linearlayoutweekbutton);
        // The week button area is collapsed to 0 × 0 on the page being drawn.
        linearlayoutweekbutton.getLayoutParams().width = 0;
        linearlayoutweekbutton.getLayoutParams().height = 0;
        UtilString.toCalendar(mTodo.getHiduke(), mTmpcal);
        int daymdBirthday = 0;
        int mdmBirthday = 0;
        int amdBirthday = 0;
        for (int t=0; t < mCellsId.length; t++) {   //Row
            for (int v=0; v < mCellsId[t].length; v++) {  //col

                mBolOneDayDone = false;
                // wn is the weekday shown in column v, counted from the configured week start.
                int wn = (v  + FuncApp.mStartweek_key);
                wn = wn % 7;
                TextView mTexttitle = null;
                TextView mTextview;
                if (mViewNow == mViewcal1) {
                    mTextview = cells[0][t][v];
                } else {
                    mTextview = cells[1][t][v];
                }
                // Only the first row updates the weekday headers.
                if (t == 0) {
                    switch (v) {
                        case 0:
                            mTexttitle = (TextView) mViewNow.findViewById(R.id.caltitle01);
                            break;
                        case 1:
                            mTexttitle = (TextView) mViewNow.findViewById(R.id.caltitle02);
                            break;
                        case 2:
                            mTexttitle = (TextView) mViewNow.findViewById(R.id.caltitle03);
                            break;
                        case 3:
                            mTexttitle = (TextView) mViewNow.findViewById(R.id.caltitle04);
                            break;
                        case 4:
                            mTexttitle = (TextView) mViewNow.findViewById(R.id.caltitle05);
                            break;
                        case 5:
                            mTexttitle = (TextView) mViewNow.findViewById(R.id.caltitle06);
                            break;
                        case 6:
                            mTexttitle = (TextView) mViewNow.findViewById(R.id.caltitle07);
                            break;
                    }
                    mTexttitle.setText(getText(ConstApp.WEEKNAME[wn]));
                    if (wn != 0) {
                        if (wn != 6) {
                            mTexttitle.setTextColor(FuncApp.mFont_WeekTitleColor);
                        } else {
                            mTexttitle.setTextColor(FuncApp.mFont_WeekTitleSatColor);
                        }
                    } else {
                        mTexttitle.setTextColor(FuncApp.mFont_WeekTitleSunColor);
                    }
                    mTexttitle.setWidth(csw + ssw[v]);
                    setTextSize(mTexttitle);
                }
                RelativeLayout mainl = (RelativeLayout)mTextview.getParent();
                mainl.getLayoutParams().width = csw + ssw[v];
                mainl.getLayoutParams().height = defimageheight;
                // The calcell TextView set up next gets a fully transparent text colour. It keeps
                // the day number as text for touches and for the previous/next search, while
                // calday shows the visible number.
                mainl.setBackgroundResource(0);

                ((TextView)(((View)mTextview.getParent()).findViewById(R.id.calcell))).setTextColor(Color.parseColor("#00000000"));
                ((TextView)(((View)mTextview.getParent()).findViewById(R.id.calcell))).getLayoutParams().height = defimageheight;
                ((TextView)(((View)mTextview.getParent()).findViewById(R.id.calday))).getLayoutParams().height = defimageheight;
                ((TextView)(((View)mTextview.getParent()).findViewById(R.id.calday))).getLayoutParams().width = csw + ssw[v];
                ImageView mImage = (ImageView)(((View)mTextview.getParent()).findViewById(R.id.calcellimglm));
                mImage.getLayoutParams().height = defimageheight / 3;
                mImage.getLayoutParams().width = defimageheight / 3;
                mImage.setBackgroundResource(0);
                setTextSize((TextView)(((View)mTextview.getParent()).findViewById(R.id.calday)));
                // 日付を渡す setCalenColor
                k = cells[0][0].length * t + v;
                String Hiduke = "";
                // k is the cell index, 0 to 41, and cday is the date the cell shows. With startDay
                // 2 and lastDate 30, k 2 is day 1, k 31 is day 30, k 32 and above are blank
                // through the inner test, and k 0 and 1 are blank through the outer test.
                int cday = k - startDay + 1;

                if ((k - startDay) >= 0) {
                    if ((lastDate + startDay - k) > 0) {
                        Hiduke = UtilString.dateformat(year, month, cday);
                        if (cnt == 0) {
                            cnt = aCal.get(Calendar.DAY_OF_WEEK);
                        } else {
                            cnt ++;
                            if (cnt > 7) {
                                row++;
                                cnt = 1;
                            }
                        }
                        if (row == 0) {
                            row = aCal.get(Calendar.WEEK_OF_MONTH);
                        }
                        // Both the hidden calcell and the visible calday get the number, and
                        // calday also keeps it as a tag under R.string.keyday.
                        mTextview.setText(String.valueOf(cday));
                        ((TextView)(((View)mTextview.getParent()).findViewById(R.id.calday))).setText(String.valueOf(cday));
                        ((TextView)(((View)mTextview.getParent()).findViewById(R.id.calday))).setTag(R.string.keyday, String.valueOf(cday));
                        setCalenColor(mTextview, Hiduke, null, year, month, cday, amdBirthday, mdmBirthday, daymdBirthday, wn, null);
                        // The day's rows with stored photo files decide whether the second
                        // colouring pass draws the photo dot.
                        List<Todo> mguailist = getListSelecedAllTask(cday, false, mTodoList);
                        if (mguailist.size() > 0) {
                            setCalenColor(mTextview, Hiduke, new Todo(), year, month, cday, cnt, row, lastday, wn, mguailist);
                        }
                    } else {
                        // 空白にする
                        setCalenColor(mTextview, null, null, 0, 0,0,0,0,0, 0, null);
                        // Cells outside the month are cleared, so nothing from the previous month
                        // stays on the reused page.
                        mTextview.setText("");
                        ((TextView)(((View)mTextview.getParent()).findViewById(R.id.calday))).setText("");
                        ((TextView)(((View)mTextview.getParent()).findViewById(R.id.calday))).setTag(R.string.keyday, "");
                    }
                } else {
                    // 空白にする
                    setCalenColor(mTextview, null, null, 0, 0,0,0,0,0, 0, null);
                    mTextview.setText("");
                    ((TextView)(((View)mTextview.getParent()).findViewById(R.id.calday))).setText("");
                    ((TextView)(((View)mTextview.getParent()).findViewById(R.id.calday))).setTag(R.string.keyday, "");
                }
            }
        }
    }
    /**
     * Moves or redraws the calendar. Mark mode is parked so the redraw does not toggle marks, and
     * the page swaps unless the mode is INICAL. Year and month change with rollover, the header
     * shows the year and month abbreviation, calcFields fills the page, and selectedTask reloads
     * the gallery for the possibly adjusted date.
     */
    public void setData(int changeView) {
        mModeTmp = mMode;
        mMode = false;
        selectedTask();
        if (changeView != INICAL) {
            if (mViewNow == mViewcal1) {
                mViewNow = mViewcal2;
            } else {
                mViewNow = mViewcal1;
            }
        }
        // 年月の変更
        if (changeView == NEXTCALNUM) {
            year++;
        }
        if (changeView == PREVCALNUM) {
            year--;
        }
        // Month rollover: December with NEXTCAL becomes January of the next year, and January with
        // PREVCAL becomes December of the previous year.
        if (changeView == NEXTCAL) {
            month++;
            if (month >= 13) {
                year++;
                month = 1;
            }
        }
        if (changeView == PREVCAL) {
            month--;
            if (month <= 0) {
                year--;
                month = 12;
            }
        }
        // 年月を表示
        mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);
        TextView mTextviewYear = (TextView) this.findViewById(R.id.txtyear);
        TextView mTextviewMonth = (TextView) this.findViewById(R.id.txtmonth);
        // The year is formatted in the default locale, while the month abbreviation is always
        // formatted with Locale.US.
        SimpleDateFormat writableSdf = new SimpleDateFormat("yyyy");
        mTextviewYear.setText( writableSdf.format( mTmpcal.getTime() ));
        mTextviewMonth.setText(new SimpleDateFormat( "MMM", Locale.US).format( mTmpcal.getTime() ));
        setTextSize(mTextviewMonth);
        mTextviewMonth.setTextColor(FuncApp.mFont_WeekTitleSunColor);
        setTextSize(mTextviewYear);
        calcFields();

        // Runs again after calcFields because year, month and even day (clamped to lastDate) may
        // have changed.
        selectedTask();
        mMode = mModeTmp;
    }

    /**
     * Returns a new list of the rows for aDay of the displayed year and month, ordered by hiduke,
     * jikana and _id. Only rows that still have a backid + ".jpg" file in APPDIR are kept. With a
     * search string the query also requires content LIKE %text%; the list is empty when nothing
     * qualifies.
     */
    private List<Todo> getListSelecedAllTask(int aDay, boolean phototask, List<Todo> todoList) {
        List<Todo> mguailist = new ArrayList<Todo>();
        String Hiduke = UtilString.dateformat(year,month, aDay);
        String sqlwhere =	"hiduke = ?";
        String[] users;
        // users[1] is filled here and users[0] after the branch, so both array sizes end up fully
        // set.
        if (!mSeekString.equals("")) {
            sqlwhere = sqlwhere + " AND content like ?";
            users = new String[2];
            users[1] = "%" + mSeekString + "%";
        } else {
            users = new String[1];
        }
        users[0] = Hiduke;

        List<Todo> mRows = mTodoDao.list(sqlwhere, users, "hiduke,jikana,_id");
        if (mRows.size() > 0) {
            // 画像ファイルがあるものだけ
            for (int i=0; i<mRows.size(); i++ ) {
                String filename = MainActivity.APPDIR + (mRows.get(i)).getBackid() + ".jpg";
                if ((new File(filename)).exists()) {
                    mguailist.add(mRows.get(i));
                }
            }
        }
        return mguailist;
    }
    public void selectedTask() {
        String Hiduke = UtilString.dateformat(year, month, day);
        List<Todo> mguailist = getListSelecedAllTask(day, true, null);
        mAdapter = new ImageAdapter(this, mguailist, Hiduke);
        mGallery.setAdapter(mAdapter);
        if (mTodo != null) {
            if (mTodo != null && mTodo.getRowid() != null) {
                for (int mSeleIdx=0; mSeleIdx<mAdapter.getCount(); mSeleIdx++ ) {
                    if (mTodo.getRowid().equals(mAdapter.getItem(mSeleIdx).getRowid())) {
                        mTodo = mAdapter.getItem(mSeleIdx);
                        break;
                    }
                }
            } else {
                if (mAdapter.getCount() > 0) {
                    mTodo = mAdapter.getItem(0);
                } else {
                    mTodo = new Todo();
                }
            }
        } else {
            if (mAdapter.getCount() > 0) {
                mTodo = mAdapter.getItem(0);
            } else {
                mTodo = new Todo();
            }
        }
    }
    //Activity ライフ・サイクル
    public void onSaveInstanceState(Bundle outState) {
        // Saves the selected date and the current row id, with -1 standing for no row, so a
        // recreated activity reopens on the same day.
        outState.putBoolean("mIsLeftImage", mIsLeftImage);
        if (mTodo != null && mTodo.getRowid() != null) {
            outState.putLong("rowid", mTodo.getRowid());
        } else {
            outState.putLong("rowid", -1);
        }
        outState.putInt("year", year);
        outState.putInt("month", month);
        outState.putInt("day", day);
        super.onSaveInstanceState(outState);
    }
    public void onRestoreInstanceState(Bundle state)
    {
        super.onRestoreInstanceState(state);
        mIsLeftImage = state.getBoolean("mIsLeftImage");
        long rowid = state.getLong("rowid");
        // Any non-negative id is loaded back from the database.
        if (rowid >= 0) {
            mTodo = mTodoDao.load(rowid);
        } else {
            mTodo = new Todo();
        }
        year = state.getInt("year");
        month = state.getInt("month");
        day = state.getInt("day");
    }

    private void setGallery() {
        String Hiduke = UtilString.dateformat(year, month, day);

        List<Todo> mguailist = getListSelecedAllTask(day, true, null);
        mAdapter = new ImageAdapter(this, mguailist, Hiduke);
        mGallery.setAdapter(mAdapter);
    }
    /**
     * Rebuilds the gallery like setGallery and selects the item whose full path equals filename;
     * with no match the first item is selected.
     */
    private void setGalleryPos(String filename) {
        String Hiduke = UtilString.dateformat(year, month, day);

        List<Todo> mguailist = getListSelecedAllTask(day, true, null);
        mAdapter = new ImageAdapter(this, mguailist, Hiduke);
        mGallery.setAdapter(mAdapter);
        int mSeleIdx = 0;
        for (int i=0; i<mAdapter.getCount(); i++ ) {
            if (filename.equals(APPDIR + mAdapter.getItem(i).getBackid() + ".jpg")) {
                mSeleIdx = i;
                break;
            }
        }
        mGallery.setSelection(mSeleIdx);
    }
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // Any result ends the special photo state and clears the home-button flag, since
        // onUserLeaveHint may also have fired when the other screen was started.
        mStatePhoto = SELECT_NO_PHOTO;
        mIsHomeBtn = false;
        // Crop result: the TRIMFILE written by the crop screen replaces the file of mTodo, which
        // the clip button set. The thumbnail is then regenerated and the viewer shows the cropped
        // bitmap.
        if (resultCode == RESULT_OK && requestCode == UtilImage.REQUEST_CLIP) {
            String trimpath = APPDIR + TRIMFILE;
            // 切り取った画像を取り込む
            if (new File(trimpath).exists()) {
                String backPath = APPDIR + mTodo.getBackid() + ".jpg";
                mOpts = new BitmapFactory.Options();
                Bitmap trimBitmap = UtilImage.sampleSizeOpenBitmap(trimpath,  1, mOpts);
                UtilImage.savePicture(trimBitmap, backPath, 100);
                createThumbnail(mTodo);
                setImageViewFromFile(mImageviewPictured, trimBitmap);

            }
        }
        if (resultCode == RESULT_OK && requestCode == PHOTOS_ID) {
            try {
                if (returnedIntent != null && returnedIntent.getData() != null) {
                    if (UtilImage.sampleSizeOpenBitmap(UtilImage.getMediaPath(returnedIntent.getData(), this),  1, mOpts) == null) {
                        UtilImage.sampleSizeOpenBitmap(APPDIR + MainActivity.INIFILE + ".jpg",  1, mOpts);
                    }
                } else {
                    UtilImage.sampleSizeOpenBitmap(APPDIR + MainActivity.INIFILE + ".jpg",  1, mOpts);
                }
            } catch (Exception e) {
                Log.e("error -- ", e.toString(), e);
            }
        }
        // A new capture becomes a new row for the selected date: backid is the table's max id plus
        // one and the time is the current HH:mm. The row is saved before the image file is
        // written.
        if (resultCode == RESULT_OK && (requestCode == PHOTON_ID || requestCode == PHOTO_ID)) {
            try {
                mTodo = new Todo();
                String Hiduke = UtilString.dateformat(year, month, day);
                mTodo.setHiduke( Hiduke);
                mTodo.setBackid(((mTodoDao.getMaxId()) + 1));
                Calendar aCal = Calendar.getInstance();
                SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                mTodo.setJikana(sdf1.format(aCal.getTime() ));
                mTodo = mTodoDao.save(mTodo);
                // RGB_565 uses 2 bytes per pixel instead of 4, halving the memory of the decoded
                // photo.
                mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                // The system camera result is read from the returned media path when one resolves;
                // otherwise it is read from the file behind mImageUri, chosen by the same SDK test
                // as in onCreate.
                if (requestCode == PHOTON_ID) {
                    // 標準カメラで撮影した画像
                    String filename;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        filename = getFilesDir() + "/work/" + MainActivity.INIFILE + ".jpg";
                    } else {
                        filename = APPDIR + MainActivity.INIFILE + ".jpg";
                    }
                    Bitmap aBitmap = null;
                    if (returnedIntent != null && returnedIntent.getData() != null) {
                        if (UtilImage.getMediaPath(returnedIntent.getData(), this) != null) {
                            aBitmap = UtilImage.sampleSizeOpenBitmap(UtilImage.getMediaPath(returnedIntent.getData(), this), mOpts);
                        } else {
                            aBitmap = UtilImage.sampleSizeOpenBitmap(filename, mOpts);
                        }
                    } else {
                        aBitmap = UtilImage.sampleSizeOpenBitmap(filename, mOpts);
                    }
                    UtilImage.savePicture(aBitmap, APPDIR + mTodo.getBackid() + ".jpg", mCompresssize);
                    createThumbnail(mTodo);
                } else {
                    // 内部カメラで撮影した画像
                    String photoTmpPath = APPDIR + MainActivity.INIFILE + ".jpg";
                    // The built-in camera leaves its picture in APPDIR + INIFILE + ".jpg". In
                    // portrait the picture is turned 90 degrees before saving, and the temporary
                    // file is deleted.
                    String backPath = APPDIR + mTodo.getBackid() + ".jpg";
                    FileInputStream is = new FileInputStream(photoTmpPath);
                    mBitmap = BitmapFactory.decodeStream(is, null, null);
                    is.close();
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        Matrix matrix = new Matrix();
                        matrix.setRotate( 90);		// 回転角を指定
                        mBitmap = Bitmap.createBitmap( mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, false );
                    }
                    UtilEtc.deleteFile(photoTmpPath);
                    UtilImage.savePicture(mBitmap, backPath, mCompresssize);
                    createThumbnail(mTodo);
                }
                // onResume uses this path to select the new photo in the gallery.
                mPhotoPath = APPDIR + mTodo.getBackid() + ".jpg";


            } catch (Exception e) {
                Log.e("error -- ", e.toString(), e);
            }
        }
        // A picked image becomes a new row for the selected date, the same way a capture does.
        if (resultCode == RESULT_OK && requestCode == GALLERY_ID) {
            try {
                mTodo = new Todo();
                String Hiduke = UtilString.dateformat(year, month, day);
                mTodo.setHiduke( Hiduke);
                mTodo.setBackid( ((mTodoDao.getMaxId()) + 1));
                Calendar aCal = Calendar.getInstance();
                SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                mTodo.setJikana(sdf1.format(aCal.getTime() ));
                mTodo = mTodoDao.save(mTodo);

                final InputStream imageStream = getContentResolver().openInputStream(returnedIntent.getData());
                mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                // The picked content URI is first decoded with a sample-size argument of 2. If the
                // result has fewer than 250000 pixels (for example 500 × 400 = 200000), the URI is
                // opened again and decoded at 1 for a sharper copy; the first stream is already
                // consumed and cannot be reused.
                mBitmap = UtilImage.sampleSizeOpenBitmap(imageStream,  2, mOpts);
                imageStream.close();

                // 小さい場合再読み込み
                if ( mBitmap.getWidth() * mBitmap.getHeight() < 250000){
                    mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                    mOpts.inSampleSize = 1;
                    final InputStream imageStream2 = getContentResolver().openInputStream(returnedIntent.getData());
                    mBitmap = UtilImage.sampleSizeOpenBitmap(imageStream2,  1, mOpts);
                    imageStream2.close();
                }


                String backPath;
                backPath = APPDIR + mTodo.getBackid() + ".jpg";
                UtilFile.deleteFile(backPath);
                UtilImage.savePicture(mBitmap, backPath, mCompresssize);
                createThumbnail(mTodo);
            } catch (Exception e) {
                Log.e("error -- ", e.toString(), e);
            }
        }
        // GALLERYN_ID creates a new row and GALLERYS_ID reuses mTodo. Both store the image as
        // backid + "a.jpg" at quality 70 and a one-third thumbnail as backid + "as.jpg" at quality
        // 30. Old files are deleted first because the streams open in append mode.
        if (resultCode == RESULT_OK && (requestCode == GALLERYN_ID || requestCode == GALLERYS_ID)) {
            try {
                final InputStream imageStream = getContentResolver().openInputStream(returnedIntent.getData());
                mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                mBitmap = UtilImage.sampleSizeOpenBitmap(imageStream,  2, mOpts);
                imageStream.close();

                // 小さい場合再読み込み
                if ( mBitmap.getWidth() * mBitmap.getHeight() < 250000){
                    mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
                    mOpts.inSampleSize = 1;
                    final InputStream imageStream2 = getContentResolver().openInputStream(returnedIntent.getData());
                    mBitmap = UtilImage.sampleSizeOpenBitmap(imageStream2,  1, mOpts);
                    imageStream2.close();
                }


                String Hiduke = UtilString.dateformat(year, month, day);
                if (requestCode == GALLERYN_ID) {
                    mTodo = new Todo();
                    mTodo.setHiduke( Hiduke);
                    mTodo.setBackid( ((mTodoDao.getMaxId()) + 1));
                }
                mTodo = mTodoDao.save(mTodo);
                String backPath = APPDIR + mTodo.getBackid() + "a.jpg";
                UtilFile.deleteFile(backPath);
                FileOutputStream fos = new FileOutputStream(backPath , true);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                fos.close();

                // 縮小画像を保存する
                String thumbPath = APPDIR + mTodo.getBackid() + "as.jpg";
                UtilFile.deleteFile(thumbPath);
                mBitmap = UtilImage.sampleSizeOpenBitmap(backPath, mOpts);
                mBitmap = UtilImage.fitImage(mBitmap, mBitmap.getWidth() / 3, mBitmap.getHeight() / 3, null, false);
                FileOutputStream fosThumb = new FileOutputStream(thumbPath , true);
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 30, fosThumb);
                fosThumb.close();

                // The gallery is rebuilt to show the new picture, and the open dialog is closed.
                setGallery();
                mDialog.dismiss();

            } catch (Exception e) {
                Log.e("error -- ", e.toString(), e);
            }
        }
        if (requestCode == CALENVIEW_ID) {
            setData(INICAL);
        }
        if (requestCode == TASKVIEW_ID) {
            setData(INICAL);
        }
        // Edit results carry the row id as a string extra under KEY_ROWID. The row is loaded, its
        // id is stored in calenid_key, and the month is redrawn. An OK result here must come with
        // an intent carrying a numeric KEY_ROWID string.
        if (requestCode == TODO_ID && resultCode == RESULT_OK ||
                requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {

            Bundle extras = returnedIntent.getExtras();
            if (extras != null) {
                String rowId = extras.getString(KEY_ROWID);
                mTodo = mTodoDao.load(Long.valueOf(rowId));
                if (mTodo != null) {
                    SharedPreferences.Editor ed = sharedPreferences.edit();
                    ed.putLong("calenid_key", mTodo.getRowid());
                    ed.commit();
                }
                setData(INICAL);
            }

        }
        if (requestCode == PREFERENCE_ID) {
            // 設定画面から戻った場合は設定をすべて読み込む
            final SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(this);
            // All settings are reread after the preference screen, then the standby setting and
            // the calendar are refreshed.
            mScreen = prf.getString("screen_key", "2");
            FuncApp.getSharedPreferences(prf, this);
            UtilEtc.doStandby(this, FuncApp.mStandbyoff_key);
            calcFields();
        }
        if (requestCode == LIST_ID) {
            setData(INICAL);
            mAdapter.notifyDataSetChanged();
        }
        // Result codes 98 and 97 from any screen reload the preferences; 97 also shows the success
        // toast.
        if (resultCode == 98) {
            FuncApp.getSharedPreferences(sharedPreferences, this);
        }
        if (resultCode == 97) {
            FuncApp.getSharedPreferences(sharedPreferences, this);
            Toast.makeText(MainActivity.this, getText(R.string.successapprove), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The ● prefix marks which slot, 1 or 2, the next day tap changes.
     */
    private void setMarkButtonText() {
        if (mMarkMode == 1) {
            mButtonMark.setText("●" + getText(R.string.mark));
            mButtonMark2.setText("" + getText(R.string.mark2));
        } else {
            mButtonMark.setText("" + getText(R.string.mark));
            mButtonMark2.setText("●" + getText(R.string.mark2));
        }
    }

    /**
     * Item ids 0, 1, 2, 4, 9 and 15 are the keys that onMenuItemSelected switches on.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, 0, 0, R.string.todosearch).setIcon(android.R.drawable.ic_menu_search);
        menu.add(0, 1, 0, R.string.basesetting).setIcon(android.R.drawable.ic_dialog_info);
        menu.add(0, 2, 0, R.string.setting).setIcon(android.R.drawable.ic_menu_preferences);
        menu.add(0, 4, 0, R.string.password).setIcon(R.drawable.password);
        menu.add(0, 9, 0, R.string.impexp).setIcon(android.R.drawable.ic_menu_upload);
        menu.add(0, 15, 0, R.string.battery).setIcon(android.R.drawable.ic_dialog_info);
        return true;
    }
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        super.onMenuItemSelected(featureId, item);

        switch (item.getItemId()) {
            case 0:
                // Search dialog prefilled with the current search text; its register button stores
                // the new text and redraws.
                mDialog = new Dialog(this);
                mDialog.setContentView(R.layout.dialogtag);
                mDialog.setTitle(R.string.tagtitle);
                mTableLayoutTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
                mTableLayoutTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);
                mEditTextTag = (EditText)mDialog.findViewById(R.id.EditTextTag);
                mEditTextTag.setText(mSeekString);
                Button btnRegist = (Button) mDialog.findViewById(R.id.BtnRegist);
                Button Btncancel = (Button) mDialog.findViewById(R.id.BtnCancel);
                btnRegist.setOnClickListener(seekDialogClickListener);
                Btncancel.setOnClickListener(cancelDialogClickListener);
                mDialog.show();
                break;
            case 1:
                firstClick();
                break;
            case 2:
                Intent settingsActivity = new Intent(this, PreferenceAppActivity.class);
                startActivityForResult(settingsActivity, PREFERENCE_ID);
                return true;
            case 3:
                Intent soundActivity = new Intent(this, SelectSoundActivity.class);
                startActivityForResult(soundActivity, PREFERENCE_ID);
                return true;
            case 4:
                passwordSettingClick();
                break;
            case 5:
                FuncApp.getSharedPreferences(sharedPreferences, this);
                break;
            case 6:
                Intent markActivity = new Intent(this, UseMarkActivity.class);
                startActivityForResult(markActivity, PREFERENCE_ID);
                return true;
            case 9:
                // selectitem starts at LIST_CLOUD to match the preselected entry, so OK without
                // touching the list runs the network backup.
                selectitem = LIST_CLOUD;
                final AlertDialog.Builder alertDlgImpExp = new AlertDialog.Builder(this);
                alertDlgImpExp.setTitle(R.string.cmnimpexp);
                alertDlgImpExp.setSingleChoiceItems(R.array.impexp_entries, LIST_CLOUD, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        selectitem = which;
                    }
                });
                alertDlgImpExp.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                switch (selectitem) {
                                    case LIST_IMPORT:
                                        final AlertDialog.Builder alertDlgImport = new AlertDialog.Builder(MainActivity.this);
                                        alertDlgImport.setTitle(R.string.imp);
                                        alertDlgImport.setMessage(MainActivity.APPDIR + getText(R.string.importmsg));
                                        alertDlgImport.setPositiveButton(
                                                "OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Import and export run as background tasks kept in
                                                        // mTask and mTaskw, so onPause can cancel them.
                                                        mTask = new FileReqTask(MainActivity.this);
                                                        mTask.execute();
                                                    }
                                                });
                                        alertDlgImport.create().show();
                                        break;
                                    case LIST_EXPORT:
                                        final AlertDialog.Builder alertDlgExport = new AlertDialog.Builder(MainActivity.this);
                                        alertDlgExport.setTitle(R.string.exp);
                                        alertDlgExport.setMessage(MainActivity.APPDIR + getText(R.string.exportmsg));
                                        alertDlgExport.setPositiveButton(
                                                "OK",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        mTaskw = new FileWriteReqTask(MainActivity.this);
                                                        mTaskw.execute();
                                                    }
                                                });
                                        alertDlgExport.create().show();
                                        break;

                                    case LIST_CLOUD:
                                        UtilNetCmn.netbackupCmn(MainActivity.this, "PHOTOLOG.db", MainActivity.ZIPDIR, MainActivity.APPDIR, MainActivity.APPNAME, "info.androidx.photologf");
                                        break;
                                }
                            }
                        }
                );
                alertDlgImpExp.setNegativeButton(
                        "Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                alertDlgImpExp.create().show();
                break;
            case 10:
                copytoSdcard();
                return true;
            case 12:
                UtilNetCmn.netbackupCmn(MainActivity.this, "PHOTOLOG.db", MainActivity.ZIPDIR, MainActivity.APPDIR, MainActivity.APPNAME, "info.androidx.photologf");
                return true;
            case 15:
                UtilEtcCmn.checkPowerPermission(this);
                return true;
            default:
                break;
        }
        return true;
    }

    /**
     * Two-step confirmation for copying data out to or in from external storage: the first dialog
     * picks a direction, the second confirms it, and only then does the matching task start.
     */
    private void copytoSdcard() {
        final AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
        alertDlg.setTitle(R.string.sdcopy);
        alertDlg.setMessage(R.string.sdcopysummary);
        alertDlg.setPositiveButton(R.string.sdcopytoout,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        final AlertDialog.Builder alertDlg2 = new AlertDialog.Builder(MainActivity.this);
                        alertDlg2.setTitle(R.string.sdcopy);
                        alertDlg2.setMessage(R.string.sdcopytoout);
                        alertDlg2.setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        FileSdToOutTask task = new FileSdToOutTask(MainActivity.this);
                                        task.execute();
                                    }
                                });
                        alertDlg2.create().show();
                    }
                });
        alertDlg.setNegativeButton(R.string.sdcopyfromout, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final AlertDialog.Builder alertDlg2 = new AlertDialog.Builder(MainActivity.this);
                alertDlg2.setTitle(R.string.sdcopy);
                alertDlg2.setMessage(R.string.sdcopyfromout);
                alertDlg2.setPositiveButton(
                        "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                FileSdFromOutTask task = new FileSdFromOutTask(MainActivity.this);
                                task.execute();
                            }
                        });
                alertDlg2.create().show();
            }
        });
        // The first dialog can be dismissed with back, which starts neither copy.
        alertDlg.setCancelable(true);
        alertDlg.create().show();
    }

    /**
     * Shows the login keypad when no login has happened yet in this process or the user has left
     * the app, and only when a password is set. The answer is handled by execCalc or backCalc
     * under NUM_PASSINPUT.
     */
    private void passwordInputClick() {
        if (!bolLogin || mIsHomeBtn) {
            if (!FuncApp.mPassword.equals("")) {
                UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
                // Preferences are reread so the prompt checks the latest stored password.
                FuncApp.getSharedPreferences(sharedPreferences, this);

                DialogCalc aDlg = new DialogCalc(MainActivity.this, "", NUM_PASSINPUT, false, getText(R.string.password).toString());
                aDlg.setEmpty(true);
                aDlg.show();
            }
        }

    }

    /**
     * Opens the password setting dialog. With an existing password both buttons hold it in their
     * tags and show ***, so OK without changes saves it unchanged; the real digits live only in
     * the tags.
     */
    private void passwordSettingClick() {
        UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
        FuncApp.getSharedPreferences(sharedPreferences, this);

        mDialog = new Dialog(this);
        mDialog.setContentView(R.layout.passset);
        mDialog.setTitle(getText(R.string.passwordsettingtitle));
        TableRow tableRowTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
        tableRowTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);

        mBtnPass = (Button)mDialog.findViewById(R.id.BtnPass);
        mBtnPass.setOnClickListener(numberClickListener);
        mBtnRepass = (Button)mDialog.findViewById(R.id.BtnRepass);
        mBtnRepass.setOnClickListener(numberClickListener);

        if (FuncApp.mPassword.equals("")) {
            mBtnPass.setTag("");
            mBtnRepass.setTag("");
            mBtnPass.setText("");
            mBtnRepass.setText("");
        } else {
            mBtnPass.setTag(FuncApp.mPassword);
            mBtnRepass.setTag(FuncApp.mPassword);
            mBtnPass.setText("***");
            mBtnRepass.setText("***");
        }

        Button OkButton = (Button) mDialog.findViewById(R.id.BtnOk);
        Button CancelButton = (Button) mDialog.findViewById(R.id.BtnCancel);
        OkButton.setOnClickListener(okPassSettingDialogClickListener);
        CancelButton.setOnClickListener(cancelDialogClickListener);
        mDialog.show();
    }
    /**
     * Handles keypad results by request code. NUM_PASS and NUM_REPASS store the digits in the
     * setting buttons. NUM_PASSINPUT accepts a match with either the displayed text or the key
     * text and sets bolLogin; a mismatch or any exception finishes the activity.
     */
    public void execCalc(String disptext, String keyText, int requestCode) {
        if (requestCode == NUM_PASS) {
            mBtnPass.setTag(keyText);
            mBtnPass.setText(keyText);
        }
        if (requestCode == NUM_REPASS) {
            mBtnRepass.setTag(keyText);
            mBtnRepass.setText(keyText);
        }
        if (requestCode == NUM_PASSINPUT) {
            try {
                if (FuncApp.mPassword.equals(disptext) || FuncApp.mPassword.equals(keyText)) {
                    bolLogin = true;
                } else {
                    MainActivity.this.finish();
                }
            } catch (Exception e) {
                MainActivity.this.finish();
            }
        }
    }
    /**
     * Cancelling the login keypad also finishes the activity, so the screen cannot be used without
     * the password.
     */
    public void backCalc(int requestCode) {
        if (requestCode == NUM_PASSINPUT) {
            MainActivity.this.finish();
        }
    }
    /**
     * Clears the static login so the next start asks again, and hands closing over to AdsViewCmn.
     */
    public void onBackPressed () {
        bolLogin = false;
        AdsViewCmn.getEndViewsetAdsStatus(MainActivity.this, getText(R.string.FREE).toString(), new FuncApp(), FuncApp.mIsOpenEnd);
    }
    @Override
    public void onStop() {
        // Each stop backs up the database before the activity stops.
        savebackup();
        super.onStop();
    }

    /**
     * Skipped when the startup check set mIsErr. Otherwise the database is opened readably as a
     * check, UtilCipher.backupBeforFile runs, and the backup manager is told that data changed;
     * any exception only shows a toast.
     */
    private void savebackup() {
        if (!mIsErr) {
            try {
                DatabaseOpenHelper dbopen = new DatabaseOpenHelper(this);
                SQLiteDatabase db = dbopen.getReadableDatabase();
                db.close();
                dbopen.close();
                UtilCipher.backupBeforFile(this);
                requestBackup();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "DATABASE Problem... Menu > recover ", Toast.LENGTH_LONG).show();
            }
        }
    }
    
    public void requestBackup() {
        BackupManager mgr = new BackupManager(this);
        // dataChanged asks the Android backup service to schedule a backup for this app.
        mgr.dataChanged();
    }
    /**
     * Backs up again, lets AdsViewCmn finish while ignoring its errors, and then releases the
     * keep-awake setting.
     */
    public void onDestroy() {
        savebackup();
        try {
            AdsViewCmn.execFinish(this);
        } catch (Exception e) {
        }
        super.onDestroy();
        //スリープ禁止解除
        UtilEtc.doStandby(this, false);
    }

    // 縮小画像(1/3)を backid + "s.jpg" に保存する
    static void createThumbnail(Todo todo) {
        // Any old thumbnail is deleted first; if the full image cannot be decoded, no thumbnail is
        // written.
        String thumbPath = APPDIR + todo.getBackid() + "s.jpg";
        UtilFile.deleteFile(thumbPath);
        Bitmap aBitmap = UtilImage.sampleSizeOpenBitmap(APPDIR + todo.getBackid() + ".jpg", new BitmapFactory.Options());
        if (aBitmap != null) {
            aBitmap = UtilImage.fitImage(aBitmap, aBitmap.getWidth() / 3, aBitmap.getHeight() / 3, null, false);
            UtilImage.savePicture(aBitmap, thumbPath, 30);
        }
    }

    // 記号1はセルの画像欄の背景、記号2はセルの背景に表示する（どちらも月の描画ごとにリセットされる）
    private void setMark(TextView mTextview, DayMemo dayMemo) {
        if (dayMemo == null) {
            return;
        }
        ImageView mMarkImage = (ImageView)(((View)mTextview.getParent()).findViewById(R.id.calcellimglm));
        if (!dayMemo.getMark().equals("")) {
            // Mark names are drawable resource names resolved with getIdentifier; an unknown name
            // yields 0, which sets no background.
            mMarkImage.setBackgroundResource(getResources().getIdentifier(dayMemo.getMark(), "drawable", getPackageName()));
        }
        if (!dayMemo.getMark2().equals("")) {
            mTextview.setBackgroundResource(getResources().getIdentifier(dayMemo.getMark2(), "drawable", getPackageName()));
        }
    }

    public void editPreference() {
    }

    // 起動時と同じ毎時のアラームを設定する
    public void setAlarm() {
        new OnBootReceiver().onReceive(this, new Intent());
    }

}
