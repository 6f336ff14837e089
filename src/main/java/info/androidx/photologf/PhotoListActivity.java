/*
 * Lists the photo entries of one day, passed in as KEY_HIDUKE, and opens the detail screen for a
 * tapped entry. setList queries the DAO for that day and keeps only entries whose
 * APPDIR/<backid>.jpg exists; it runs on create and on every resume. onActivityResult stores a
 * camera or gallery picture for mPicTodo under that name and then rebuilds the list. The options
 * menu edits the tag of the last tapped entry, deletes it, reloads settings, or stacks every
 * listed entry's <rowid>.png into one image and shares it. mPicTodo, mImageType and the saved list
 * position survive recreation through the instance state.
 */
package info.androidx.photologf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import info.androidx.library.util.UtilFileCmn;
import info.androidx.photologf.db.Todo;
import info.androidx.photologf.db.TodoDao;
import info.androidx.photologf.util.AbstractBaseActivity;
import info.androidx.photologf.util.UtilEtc;
import info.androidx.photologf.util.UtilFile;
import info.androidx.photologf.util.UtilImage;
import info.androidx.photologf.util.UtilString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

//*****************************************************************************
/**
 * フォトログ一覧
 */
public class PhotoListActivity extends AbstractBaseActivity implements DialogCalcImple {

	/**
	 * REQUEST_EDIT is the request code for the detail screen. REQUEST_TCODE and RESULT_LOINGOK are
	 * compared with the result code in onActivityResult, and both cause the settings to be
	 * reloaded.
	 */
	public static final int REQUEST_EDIT = 0;
	public static final int REQUEST_TCODE = 98;
	public static final int RESULT_LOINGOK = 97;
	public static final int RESULT_TCANCELED = 99;

	/**
	 * Title backgrounds indexed by FuncApp.mColor_key, so that key must convert to 0 through 3.
	 */
	public static final Integer[] mListTitleId={R.drawable.list_background,R.drawable.list_background_pink,R.drawable.list_background_red,R.drawable.list_background_green};

	public static final int NUM_SUMPRICE = 0;

	private static Display mDisplay;
	
	private Calendar mTmpcal = Calendar.getInstance(); // カレンダー
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();

	/** インテントの選択項目のキー文字列定数 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	/**
	 * Day shown on this screen. setTitleEx reads year from characters 0-3, month from 5-6 and day
	 * from 8-9, so it needs at least ten characters in that layout.
	 */
	private String mHiduke;
	public static final String KEY_POSITION = "KEY_POSITION";
	/**
	 * Row to scroll to on first display, taken from KEY_POSITION; it is used only while
	 * mListviewlastPos is 0.
	 */
	public int mPosition = 0;
	/**
	 * Saved list position and top offset, restored from the instance state; a value above 0 takes
	 * precedence over mPosition in setList.
	 */
	public int mListviewlastPos = 0;
	public int mListviewlastTop = 0;
	public static final String KEY_ROWID = "KEY_ROWID";
	private Long mrowid;
	
	private String strSmallPic;
	private File file;

	/**
	 * Entry that receives the next camera or gallery picture as APPDIR/<backid>.jpg. It is kept
	 * across recreation by its row id in the instance state.
	 */
	public Todo mPicTodo; //カメラアプリ用
	public String mImageType; //同・画像の種類

	/**
	 * Entry last tapped in the list; the tag-edit and delete menu actions act on it.
	 */
	private Todo mTodo;

	//タイトル表示用
	private TextView mTxtDaytitle;
	private String mNengetu;

	private Dialog mDialog;
	private EditText mEditTextTag;

	//*************************************************
	//データベースおよび画面要素
	private TodoDao mTodoDao;
	public ListView listView;

	private Bitmap mBitmap;
	private BitmapFactory.Options mBmOp;

	//設定
	private SharedPreferences sharedPreferences;

	// アダプター
	private ArrayAdapter<Todo> mAdapter;


	// ---------------------------------------------------------------------
	/**
	 * アクティビティ生成時に呼び出される. 画面初期化してリスト表示を行う.
	 * 引数 : Bundle(Activityが再生成された場合のみ@link onSaveInstanceStateで格納したBundle,それ以外はnull)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.photolist);
		
		mDisplay = getWindowManager().getDefaultDisplay();
		//画面サイズを調べる
		mviewWidth = mDisplay.getWidth();  // deprecated
		mviewHeight = mDisplay.getHeight();  // deprecated

		//設定
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);//設定の共有呼び出し
		FuncApp.getSharedPreferences(sharedPreferences, this);

		mrowid = null;

		mTxtDaytitle = (TextView)findViewById(R.id.daytitle);
		Button btn = (Button)findViewById(R.id.listtitle);
		btn.setBackgroundResource(mListTitleId[Integer.valueOf(FuncApp.mColor_key)]);

		//予定リスト用データベースの作成と取得
		mTodoDao = new TodoDao(this);

		mHiduke = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.get(KEY_HIDUKE) != null) {
			mHiduke = extras.getString(KEY_HIDUKE);
			
			// The first seven characters hold the year and month part of the day.
			mNengetu = mHiduke.substring(0,7);
			mPosition = extras.getInt(KEY_POSITION);
		} 
		
		setTitleEx();
		
		setList();
	}
	
	// ---------------------------------------------------------------------
	@Override
	public void onResume() {
		// Rebuilt on every resume, so returning from any screen shows the current rows and picture
		// files.
		setList();
		
		super.onResume();
	}
	
	// ---------------------------------------------------------------------
	private void setTitleEx() {
		int year = Integer.parseInt(mHiduke.substring(0,4));
		int month =Integer.parseInt(mHiduke.substring(5,7));
		int date = Integer.parseInt(mHiduke.substring(8,10));
		// The calendar is set to the first of the month, because only its year and month are
		// shown, the month as an English three-letter abbreviation.
		mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);
		
		TextView txtFormatyear = (TextView)findViewById(R.id.txtyear);
		TextView txtFormatmonth = (TextView)findViewById(R.id.txtmonth);

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
		txtFormatyear.setText(dateFormat.format(mTmpcal.getTime()));
		dateFormat = new SimpleDateFormat("MMM", Locale.US);
		txtFormatmonth.setText(dateFormat.format(mTmpcal.getTime()));
		setTextSize(txtFormatmonth);
		txtFormatmonth.setTextColor(FuncApp.mFont_WeekTitleSunColor);
		setTextSize(txtFormatyear);

		mTxtDaytitle.setText(mHiduke);
	}
	
	// ---------------------------------------------------------------------
	/**
	 * 画面にリストを表示する.
	 */
	public void setList() {
		List<Todo> filterTodo = new ArrayList<Todo>();
		// Rows for the day come ordered by hiduke, then jikana, then _id. Entries without their
		// jpg file are left out, and an empty result shows TextviewEmpty.
		List<Todo> todolist = mTodoDao.list("hiduke = ?",new String[]{mHiduke},"hiduke,jikana,_id");
		String tmpPath="";
		File file;
		if(todolist.size() > 0) {
			//ファイル名を作る
			for(int i=0;i < todolist.size();i++) {
				tmpPath = MainActivity.APPDIR + todolist.get(i).getBackid() + ".jpg";
				file = new File(tmpPath);
	        	if(file.exists()){
	        		filterTodo.add(todolist.get(i));
	        	}
			}
		}

		// A new adapter is built on each call, which resets the scroll position, so the position
		// is applied again below.
		mAdapter = new PhotoListAdapter(this, R.layout.photolist_row, filterTodo);

		// リストビューにアダプターを設定
		listView = (ListView) findViewById(R.id.ListView01);
		listView.setEmptyView(findViewById(R.id.TextviewEmpty));
		// 区切り線の変更
		listView.setDivider(getResources().getDrawable(R.drawable.line));
		// 区切り線の太さを変更
		listView.setDividerHeight(1);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(listOnItemClickListener);

		// A saved position wins. Otherwise mPosition is applied only when it is above 0 and
		// getCount() > mPosition - 1; for example, mPosition 3 needs at least 3 rows.
		if(mListviewlastPos > 0) {
			listView.setSelectionFromTop(mListviewlastPos, mListviewlastTop);
		}else {
			if(mPosition > 0) {
				if(listView.getCount() > mPosition - 1) {
					listView.setSelection(mPosition);
				}
			}
		}
	}

	// ---------------------------------------------------------------------
	// リストの各要素がクリックされたときの処理を追加
	// ---------------------------------------------------------------------
	private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			UtilEtc.exeVibrator(PhotoListActivity.this,FuncApp.mIsVibrate);
			//選択された要素の取り出し
			// アイテムを取り出す
			mTodo = mAdapter.getItem(position);
			
			Intent detail = new Intent(PhotoListActivity.this, PhotoDetailActivity.class);
			detail.putExtra(KEY_ROWID,mTodo);  //todoオブジェクトの引渡し
			startActivityForResult(detail, REQUEST_EDIT);
		}
	};

	// ---------------------------------------------------------------------
	/**
	 * 他のActivityから結果を受け取った時に呼び出される. リストの再表示や画像の保存を行う.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An edit that returns RESULT_OK rebuilds the list at once.
		if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
			setList();
		}
		
		// Request PHOTO_ID returns a camera picture. From Android N the capture file lives under
		// files/work, otherwise under APPDIR.
		if (resultCode == RESULT_OK && requestCode == PhotoListAdapter.PHOTO_ID) {
			try {
				String filename;
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					filename = getFilesDir() + "/work/" + "ini.jpg";
				}else {
					filename = MainActivity.APPDIR + "ini.jpg";
				}
				Bitmap	mTmpBitmap = null;
				// A returned URI is tried first. If it decodes to no bitmap, or no URI comes back,
				// the fixed capture file is decoded instead.
				if(data != null && data.getData() != null) {
					mTmpBitmap = UtilImage.sampleSizeOpenBitmap(UtilImage.getMediaPath(data.getData(), this), mOpts);
					if(mTmpBitmap == null){
						mTmpBitmap = UtilImage.sampleSizeOpenBitmap(filename, mOpts);
					}
				}else {
					mTmpBitmap = UtilImage.sampleSizeOpenBitmap(filename, mOpts);
				}
				// Saved under the name setList checks, so the entry appears once the list is
				// rebuilt. Any failure is only logged, and the list is reloaded anyway.
				String filenameWork = MainActivity.APPDIR + mPicTodo.getBackid() + ".jpg";
		    	UtilImage.savePicture(mTmpBitmap, filenameWork, MainActivity.mCompresssize);
			} catch (Exception e) {
				Log.e("error -- ",e.toString(),e);
			}
			setList();
		}
		
		// Request GALLERY_ID returns a picked image, first decoded at sample size 2 to save memory.
		if (resultCode == RESULT_OK && requestCode == PhotoListAdapter.GALLERY_ID) {
			try {
				ContentResolver cr=getContentResolver();
				InputStream in = cr.openInputStream(data.getData ());
				// mOpts is shared with the camera branch, so this RGB_565 setting also applies to
				// later camera decodes.
				mOpts.inPreferredConfig=Bitmap.Config.RGB_565;
				mBitmap = UtilImage.sampleSizeOpenBitmap(in,2,mOpts);
				in.close();
				
				// 縮小後の画像が小さすぎる場合は等倍で読み直す
				if(mBitmap.getWidth() * mBitmap.getHeight() < 250000){
					in=cr.openInputStream(data.getData ());
					mBitmap = UtilImage.sampleSizeOpenBitmap(in,1,mOpts);
					in.close();
				}

				String filenameWork = MainActivity.APPDIR + mPicTodo.getBackid() + ".jpg";
				// The old file is removed first because the stream opens in append mode; JPEG at
				// quality 90 then fills an empty file.
				UtilFile.deleteFile(filenameWork);
				FileOutputStream outputStream = new FileOutputStream(filenameWork,true);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
				outputStream.close();

			} catch (Exception e) {

				Log.e("error -- ",e.toString(),e);
			}
			setList();
		}
		
		// These checks compare resultCode, not requestCode. A child screen returning REQUEST_TCODE
		// or RESULT_LOINGOK causes the settings to be reloaded, and the latter also shows a
		// confirmation toast.
		if(resultCode == REQUEST_TCODE) {
			FuncApp.getSharedPreferences(sharedPreferences, this);
		}
		if(resultCode == RESULT_LOINGOK) {
			FuncApp.getSharedPreferences(sharedPreferences, this);
			Toast.makeText(this, getText(R.string.successapprove), Toast.LENGTH_SHORT).show();
			
		}
	}


	// ---------------------------------------------------------------------
	/**
	 * オプションメニューの生成時に呼び出される.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		return true;
	}
	
		// ---------------------------------------------------------------------
	/**
	 * オプションメニューの選択時に呼び出される. タグの編集、メール送信、削除、設定の再読み込みを行う.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		// Items 0 and 2 act on mTodo, the entry last tapped, 1 shares the stacked image and 9
		// reloads settings. Any other id does nothing but still returns true.
		switch (item.getItemId()) {
		case 0:
			mDialog = new Dialog(this);
			mDialog.setContentView(R.layout.dialogtag);
			mDialog.setTitle(R.string.tagtitle);
			TableRow trtitle = (TableRow)mDialog.findViewById(R.id.TableRowTitle);
			trtitle.setBackgroundColor(FuncApp.mBuyMainBackColor);
			mEditTextTag = (EditText) mDialog.findViewById(R.id.EditTextTag);
			mEditTextTag.setText(mTodo.getContent());
			Button regist = (Button) mDialog.findViewById(R.id.BtnRegist);
			Button cancel = (Button) mDialog.findViewById(R.id.BtnCancel);
			regist.setOnClickListener(registDialogClickListener);
			cancel.setOnClickListener(cancelDialogClickListener);
			mDialog.show();
			
			break;
		case 1:
			execMail();
			break;
		case 2:
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(mTodo.getTitle());
			dialog.setMessage(R.string.deleteMsg);
			dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
					// Deletes the picture file if present, then the database row, and closes the
					// screen.
					String filePath = MainActivity.APPDIR + mTodo.getBackid() + ".jpg";

					File file = new File(filePath);
		        	if(file.exists()){
		        		file.delete();
		        	}
		        	mTodoDao.delete(mTodo);
					
					finish();
				}
			});
			dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			dialog.create().show();
			break;
		case 9:
			FuncApp.getSharedPreferences(sharedPreferences, this);
			break;
		}
		return true;
	}
	
	// ---------------------------------------------------------------------
	private void execMail() {
		// The first loop only measures. Width is that of the widest image, and height is the sum
		// of heights plus one pixel per image; for example, images 300 and 200 high give 502.
		// Entries without a png are skipped in both loops, so the offsets match.
		if(mAdapter.getCount() > 0) {
			String filenameWork = "";
			
			mBmOp = new BitmapFactory.Options();
			mBmOp.inSampleSize = 2;  
			mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;  

			int viewheight = 0;
			int totalHeight = 0;
			int totalWidth = 0;
			for(int i=0;i<mAdapter.getCount();i++) {
				filenameWork = mAdapter.getItem(i).getRowid() + ".png";
				strSmallPic = MainActivity.APPDIR + filenameWork;
		        file = new File(strSmallPic);
		        if(file.exists()){
		        	// Decoded at half size (inSampleSize 2); the drawing loop decodes again with
		        	// the same options, so the sizes agree with the measurement.
		        	mBitmap = BitmapFactory.decodeFile(file.getPath(),mBmOp);
		        	if(totalWidth < mBitmap.getWidth()) {totalWidth = mBitmap.getWidth();}

		        	viewheight = mBitmap.getHeight();  
					totalHeight +=  viewheight + 1;  
		        }
			}
			// 送る画像がない
			if(totalHeight == 0) {
				return;
			}

			// The canvas is filled white first, so the area to the right of narrower images is
			// white rather than the zeroed pixels of a new bitmap.
			Bitmap bitmap = Bitmap.createBitmap(totalWidth,totalHeight, Bitmap.Config.RGB_565);  
			Canvas canvas = new Canvas(bitmap);{  
			
			Paint paint = new Paint();  
			paint.setStyle(Paint.Style.FILL);  
			paint.setColor(Color.WHITE);  
				canvas.drawRect(0, 0, totalWidth, totalHeight, paint);  
			}
			
			Paint pt = new Paint();
			pt.setColor(Color.BLACK);
			

			int drawHeight = 0;
			for(int i=0;i<mAdapter.getCount();i++) {
				filenameWork = mAdapter.getItem(i).getRowid() + ".png";
				strSmallPic = MainActivity.APPDIR + filenameWork;
		        file = new File(strSmallPic);
		        if(file.exists()){
		        	mBitmap = BitmapFactory.decodeFile(file.getPath(),mBmOp);

		        	canvas.drawBitmap(mBitmap, 0, drawHeight, null);
					
					// The separator lies on the row just below each image, which is the extra
					// pixel counted per image in the first loop.
					canvas.drawLine(0, drawHeight + mBitmap.getHeight(),totalWidth, drawHeight + mBitmap.getHeight(), pt);
					
					drawHeight +=  mBitmap.getHeight() + 1;  
		        }
			}

			String workdir = MainActivity.APPDIR;
			// mMailpic "0" selects PNG and any other value JPEG. outputPicture applies the same
			// test to choose the encoding, so the file extension and the format always match.
			if(FuncApp.mMailpic.equals("0")) {
				filenameWork = workdir + "mail.png";
				outputPicture(bitmap,filenameWork);
			}else {	
				filenameWork = workdir + "mail.jpg";
				outputPicture(bitmap,filenameWork);
			}

			Uri uri = null;
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("image/jpg");

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				File fworkdir = new File(getFilesDir() + "/work");
				if(!fworkdir.exists()) {fworkdir.mkdirs();}
				
				workdir = getFilesDir() + "/work";
				String filenameSrc = "";
				if(FuncApp.mMailpic.equals("0")) {
					filenameSrc = workdir + "/" + "mail.png";
				}else {
					filenameSrc = workdir + "/" + "mail.jpg";
				}
				UtilFileCmn.copyFile(filenameWork,filenameSrc);

				if(FuncApp.mMailpic.equals("0")) {
				    File f = new File(workdir + "/mail.png");
					uri = FileProvider.getUriForFile(this ,"info.androidx.photologf.fileprovider",f);
			    }else {
				    File f = new File(workdir + "/mail.jpg");
					uri = FileProvider.getUriForFile(this ,"info.androidx.photologf.fileprovider",f);
				}
			}else {
				uri = Uri.parse("file://" + filenameWork);
			}

			sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  //通常と違う　このタイミング
			startActivity(sendIntent);
		}
	}
	
	/**
	 * Writes the bitmap as PNG (the quality value has no effect for PNG) or as JPEG at quality 70,
	 * depending on mMailpic. Any old file is deleted first because the stream appends. IO errors
	 * are only printed.
	 */
	private void outputPicture(Bitmap bitmap, String outputName){
	    try {
			File fdel =new File(outputName);
			if(fdel.exists()){
				fdel.delete();
			}
    		FileOutputStream out = new FileOutputStream(outputName,true);

			if(FuncApp.mMailpic.equals("0")) {
	    		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}else {	
	    		bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	// ---------------------------------------------------------------------
	private View.OnClickListener newClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(PhotoListActivity.this,FuncApp.mIsVibrate);
		}
	};


	// ---------------------------------------------------------------------
	private View.OnClickListener registDialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The edited text is stored as the entry's content, and the instance returned by the
			// DAO replaces mTodo, so later menu actions use the saved entry.
			mTodo.setContent(mEditTextTag.getText().toString());
			mTodo = mTodoDao.save(mTodo);
			mDialog.dismiss();
		}
	};

	// ---------------------------------------------------------------------
	private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mDialog.dismiss();
		}
	};


	// ---------------------------------------------------------------------
	/**
	 * アクティビティ状態の保存を行います.(Activityが一時停止する際に呼び出されるメソッドを実装)
	 * 引数 : Bundle(Activity状態を格納する変数)
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		//ペアレントに保存
		
		if(mPicTodo != null && mPicTodo.getRowid() != null){
			outState.putLong("rowid",mPicTodo.getRowid());
		}else {
			outState.putLong("rowid",-1L);
		}
		outState.putString("imagetype", mImageType);
		
		outState.putInt("mListviewlastPos", mListviewlastPos);
		outState.putInt("mListviewlastTop", mListviewlastTop);

		super.onSaveInstanceState(outState);
	}
	
	/** アクティビティ状態の復元 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		//ペアレントを呼ぶ
		super.onRestoreInstanceState(savedInstanceState);
		
		mImageType = savedInstanceState.getString("imagetype");

		mListviewlastPos = savedInstanceState.getInt("mListviewlastPos");
		mListviewlastTop = savedInstanceState.getInt("mListviewlastTop");

		long rowidsave = savedInstanceState.getLong("rowid");
		if(rowidsave >= 0){
			mPicTodo = mTodoDao.load(rowidsave);
		}else {
			mPicTodo = new Todo();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Required by DialogCalcImple; calculator callbacks have no effect on this screen.
	 */
	@Override
	public void backCalc(int requestCode) {
	}

	@Override
	public void execCalc(String disptext, String keyText, int requestCode) {
	}

}
