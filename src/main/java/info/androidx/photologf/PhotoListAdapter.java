package info.androidx.photologf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import info.androidx.library.util.UtilFileCmn;
import info.androidx.photologf.db.Todo;
import info.androidx.photologf.db.TodoDao;
import info.androidx.photologf.util.UtilEtc;

import java.io.File;
import java.util.List;

public class PhotoListAdapter extends ArrayAdapter<Todo> {

	/**
	 * Same list object the constructor received; getCount, getItem, getPosition and remove all
	 * work on it, so changes here show in the caller's list and the reverse.
	 */
	private List<Todo> items;
	/**
	 * Shared scratch field, overwritten for every row bound in getView; click handlers therefore
	 * re-read items.get(position) rather than trusting it.
	 */
	private Todo mTodo;
	private Todo mSeleTodo;
	private TodoDao mTodoDao;
	private Context mcontext;
	private Bitmap mBitmap;
	private LayoutInflater inflater ;
	private String strSmallPic;
	private File file;
	private TableRow mTableLayoutTitle;
    private EditText mEditTextTag;
    private RadioGroup mRadioTwitterComment;
    private SharedPreferences sharedPreferences;
    private Button mBtnPicture;
    private Dialog mDialog;
    private Dialog mDialogInput;
    private Button mBtnPhoto;
    private Button mBtnImgClear;
    private ImageView mImageImage;

    public static final String KEY_ROWID = "KEY_ROWID";
    public static final String KEY_PHOTO = "KEY_PHOTO";
	public static final String KEY_IMAGE = "KEY_IMAGE";
	public static final int GALLERY_ID = 9 ;
	public static final int PHOTO_ID = 8 ;
	public static final int ACTIVITY_EDIT=0;
	private Uri mImageUri;
    private Display mDisplay;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	private String mDetailfile = "";
	private Configuration mConfig;
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	private String mImageType;

	/**
	 * Row border drawables chosen by FuncApp.mColor_key, which must resolve to an index from 0 to
	 * 3 or the lookup throws.
	 */
	public static final Integer[] mBorderListId = new Integer[] {
    R.xml.borderblue, R.xml.borderpink, R.xml.borderred, R.xml.bordergreen
    };
	private BitmapFactory.Options mBmOp;


	public PhotoListAdapter(Context context,int textViewResourceId, List<Todo> objects) {
		
		
		super(context, textViewResourceId, objects);

		mcontext = context;
		// Display size is captured once here; setImageViewFromFile later reads the width from
		// mDisplay.
		mDisplay = ((Activity) mcontext).getWindowManager()
				.getDefaultDisplay();
		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();
		mConfig = context.getResources().getConfiguration();
		mOpts.inPurgeable = true;
		sharedPreferences  = PreferenceManager.getDefaultSharedPreferences(mcontext);
		FuncApp.getSharedPreferences(sharedPreferences,mcontext);

		mTodoDao = new TodoDao(context);

		this.items = objects;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  		
		// Thumbnails decode at half width and half height, a quarter of the pixels: a 2000x1500
		// file becomes 1000x750.
		mBmOp = new BitmapFactory.Options();
		mBmOp.inSampleSize =2;


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

			File filePath = new File(context.getFilesDir() + "/" + "work");
			if (! filePath.exists()) {
				filePath.mkdirs();
			}
			mImageUri = FileProvider.getUriForFile(mcontext, "info.androidx.photologf.fileprovider", new File(filePath+ "/ini.jpg"));

		} else {

			mImageUri = Uri.fromFile(new File(MainActivity.APPDIR+"ini.jpg"));


		}

		
		
	}

      
	@Override
	public View getView(final int position,  View convertView, ViewGroup parent) {
	
		// A row is inflated only when none is recycled; every view below is bound again on each
		// call, so a recycled row keeps no data from its previous position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.photolist_row, null);

		}

		
		mTodo = items.get(position);
		
		if (mTodo != null) {
			
	     	Button btnShare = (Button) convertView.findViewById(R.id.BtnShare);
	    	// Share button background uses the same color index as the photo border below.
	    	btnShare.setBackgroundResource(MainActivity.mShareListId[Integer.valueOf(FuncApp.mColor_key)]);
	    	btnShare.setOnClickListener(new View.OnClickListener() {
	    		public void onClick(View v) {

	    			UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);


	    			// Re-read by position because mTodo may by now hold whichever row getView
	    			// bound last.
	    			mTodo = items.get(position);

	    				execMail(mTodo.getBackid()+".jpg");



	    		}
	    		});
			 RelativeLayout topLayout = (RelativeLayout)convertView.findViewById(R.id.TopLayout);

			 TextView txtHiduke = (TextView) convertView.findViewById(R.id.txtHiduke);
			 txtHiduke.setText(mTodo.getJikana());
			 txtHiduke.setOnClickListener(new View.OnClickListener(){
				 public void onClick(View v) {
					 
		        	UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);

					 ((PhotoListActivity)mcontext).mPosition = position;
					 
					 mTodo = items.get(position);

					 Intent intent = new Intent(mcontext,  PhotoDetailActivity.class);
					 intent.putExtra(KEY_ROWID, mTodo); 
					 ((Activity)mcontext).startActivityForResult(intent,-1);
					 
				 }
			 });
			 
			 TextView txtContent = (TextView) convertView.findViewById(R.id.txtContent);
			 txtContent.setOnClickListener(new View.OnClickListener(){
				 public void onClick(View v) {
		        	// The first visible position and the first child's top offset are saved on the
		        	// activity so the scroll can be restored on return; getChildAt(0) exists
		        	// because the tapped row is visible.
		        	UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);

					 ((PhotoListActivity)mcontext).mListviewlastPos = ((PhotoListActivity)mcontext).listView.getFirstVisiblePosition();
					 ((PhotoListActivity)mcontext).mListviewlastTop = ((PhotoListActivity)mcontext).listView.getChildAt(0).getTop();
					 
					 mTodo = items.get(position);
				 
					 Intent intent = new Intent(mcontext,  PhotoDetailActivity.class);
					 intent.putExtra(KEY_ROWID, mTodo); 
					 ((Activity)mcontext).startActivityForResult(intent,-1);

				 }
			 });
			 
			 
			 // Content must be non-null; an empty comment shows the entercomment hint in gray2,
			 // any other text shows as is in grayb.
			 if (mTodo.getContent().equals(""))
			 {
				 txtContent.setText(mcontext.getText(R.string.entercomment));
				 txtContent.setTextColor(mcontext.getResources().getColor(R.color.gray2));
			 }
			 else
			 {
				 txtContent.setText(mTodo.getContent());
				 txtContent.setTextColor(mcontext.getResources().getColor(R.color.grayb));
			 }

			 LinearLayout linearPhoto = (LinearLayout)convertView.findViewById(R.id.linearPhoto);
             linearPhoto.setBackgroundResource(mBorderListId[Integer.valueOf(FuncApp.mColor_key)]);
        
			 
			 ImageView imagePhoto = (ImageView)convertView.findViewById(R.id.imagePhoto);
			 imagePhoto.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {

							UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);

							((PhotoListActivity)mcontext).mListviewlastPos = ((PhotoListActivity)mcontext).listView.getFirstVisiblePosition();
							((PhotoListActivity)mcontext).mListviewlastTop = ((PhotoListActivity)mcontext).listView.getChildAt(0).getTop();

					 		mTodo = items.get(position);
						 
							Intent intent = new Intent(mcontext,  PhotoDetailActivity.class);
							intent.putExtra(KEY_ROWID, mTodo); 
							((Activity)mcontext).startActivityForResult(intent,-1);

							 
						}
			 		});
			
			 // Same APPDIR/<backid>.jpg file that the share button sends; when it is absent the
			 // camera drawable is shown and tapping still opens the detail screen.
			 strSmallPic = MainActivity.APPDIR + mTodo.getBackid()+".jpg";
                 file = new File(strSmallPic);
                 if (file.exists()) {
    				 mBitmap = BitmapFactory.decodeFile(file.getPath(),mBmOp);
     				 imagePhoto.setImageBitmap(mBitmap);
                     }
                 else
                 {
       				 
        				 imagePhoto.setImageResource(R.drawable.camera);

                 }

		}

		
		return convertView;
		
	}
	
	/**
	 * Scales bmp to three quarters of the display width keeping its aspect ratio, but never
	 * enlarges: with a 1080-wide display bmp_X is 810, so a 1600x1200 bitmap becomes 810 by
	 * (int)(810/1600*1200)=607, while an 800x600 bitmap keeps its size.
	 */
	public Bitmap setImageViewFromFile(ImageView imageView, Bitmap bmp) {
		int bmp_X;
		int bmp_Y;

		bmp_X = mDisplay.getWidth() * 3 / 4;
		if (bmp_X < bmp.getWidth()) {
			bmp_Y = (int) (mDisplay.getWidth() * 3.0 / 4.0 / bmp.getWidth() * bmp.getHeight());
		} else {
			bmp_Y = bmp.getHeight();
			bmp_X = bmp.getWidth();
		}
		BitmapResizable bmpThumb = new BitmapResizable(bmp);
		bmpThumb.resize(bmp_X, bmp_Y);
		imageView.setImageBitmap(bmpThumb.getBitmapResize());		
		return bmpThumb.getBitmapResize();

	}
	
	
	public int getCount() {
		return items.size();
	}

	/**
	 * Finds an entry by row id rather than by object identity; returns -1 when no entry matches.
	 */
	public int getPosition(Todo item) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getRowid() == item.getRowid()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Removes only the first entry with the same row id, straight from the backing list; an
	 * unmatched item leaves the list unchanged.
	 */
	public void remove(Todo item) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getRowid() == (item.getRowid())) {
				items.remove(i);
				return;
			}
		}
	}

	public Todo getItem(int index) {
		return items.get(index);
	}

	
	/**
	 * Row ids serve as item ids, so each list item id equals its database row id.
	 */
	public long getItemId(int position) {
		return items.get(position).getRowid();
	}
 
	/**
	 * Asks for confirmation before deleting the image at mDetailfile; on OK it deletes the file if
	 * present, clears mImageImage, reloads the activity list and dismisses mDialog.
	 */
	private View.OnClickListener imgClearClickListener = new View.OnClickListener() {
		public void onClick(View v) {


        	UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);



        	AlertDialog.Builder dlg = new AlertDialog.Builder(mcontext);
		     dlg.setTitle(mcontext.getText(R.string.delete));// タイトルを設定
		     dlg.setMessage(R.string.deleteMsg);    // メッセージを設定
		     dlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {        // OK(肯定的な)ボタンに表示される文字列、押したときのリスナを設定
		         @Override
                public void onClick(DialogInterface dialog, int which) {
		        	 // With an empty mDetailfile the OK button does nothing and mDialog stays
		        	 // open.
		        	 if(!mDetailfile.equals(""))
		        	 {
		        		
		        		 File file = new File(mDetailfile);
		                 if(file.exists()){
		                     try {
		                         file.delete();
		                     } catch(Exception e){
		                     	Log.e("error -- ", e.toString(), e);
		                     }
		                     // Resource id 0 clears the image view.
		                     mImageImage.setImageResource(0);

		                 }
		        		 ((PhotoListActivity)mcontext).setList();
		        		 mDialog.dismiss();
		        	 }

		         }
		     });
		     dlg.setNegativeButton("No", new DialogInterface.OnClickListener() {        // NG(否定的な)ボタンに表示される文字列、押したときのリスナを設定
		         @Override
                public void onClick(DialogInterface dialog, int which) {
		        	 // 処理なし
		         }
		     });
		     dlg.create().show();    // 作成、表示

		}
	};
	
	
	private View.OnClickListener pictureClickListener = new View.OnClickListener(){
		public void onClick(View v) {


        	UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);

          	// Any app that returns an image through ACTION_GET_CONTENT may answer; the selected
          	// entry, image type and scroll position are stored on the activity first so they are
          	// at hand when the GALLERY_ID result arrives.
          	Intent intent = new Intent();
    		intent.setType("image/*");
    		intent.setAction(Intent.ACTION_GET_CONTENT);

    		((PhotoListActivity)mcontext).mPicTodo = mSeleTodo;
    		((PhotoListActivity)mcontext).mImageType = mImageType;
    		
            ((PhotoListActivity)mcontext).mListviewlastPos = ((PhotoListActivity)mcontext).listView.getFirstVisiblePosition();
            ((PhotoListActivity)mcontext).mListviewlastTop = ((PhotoListActivity)mcontext).listView.getChildAt(0).getTop();
             
           ((Activity) mcontext).startActivityForResult(intent, GALLERY_ID);
    		
    		// Dismissed only after the picker has been started.
    		mDialog.dismiss();

		}
	};
		private View.OnClickListener photoClickListener = new View.OnClickListener(){
			public void onClick(View v) {


	        	UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);

				Intent intent = new Intent();
				intent.setAction("android.media.action.IMAGE_CAPTURE");
				// EXTRA_OUTPUT makes the camera write the full image to the URI prepared in the
				// constructor; the activity is told the entry and type the same way as for the
				// gallery, under request code PHOTO_ID.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);


				((PhotoListActivity)mcontext).mPicTodo = mSeleTodo;
				((PhotoListActivity)mcontext).mImageType = mImageType;
				
	            ((PhotoListActivity)mcontext).mListviewlastPos = ((PhotoListActivity)mcontext).listView.getFirstVisiblePosition();
	            ((PhotoListActivity)mcontext).mListviewlastTop = ((PhotoListActivity)mcontext).listView.getChildAt(0).getTop();
				((Activity) mcontext).startActivityForResult(intent, PHOTO_ID);

				mDialog.dismiss();
			}
		};
	
		/**
		 * Shares APPDIR/<imgFileName> as an image. On N and later the file is first copied into
		 * files/work so the FileProvider can serve it.
		 */
		private void execMail(String imgFileName) {

	        Intent intent = new Intent(Intent.ACTION_SEND);
	    	
	        intent.setType("image/jpg");
			Uri uri;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

				File filePath = new File(mcontext.getFilesDir() + "/" + "work");
				if (!filePath.exists()) {
					filePath.mkdirs();
				}

				// The file name is kept, so the shared copy replaces any earlier copy of the same
				// name in files/work.
				UtilFileCmn.copyFile(MainActivity.APPDIR + imgFileName, filePath+"/"+ imgFileName);
				File file = new File(filePath + "/" + imgFileName );
				uri = FileProvider.getUriForFile(mcontext, "info.androidx.photologf.fileprovider", file);

			} else {
				uri = Uri.parse("file://" + MainActivity.APPDIR + imgFileName);

			}

	        intent.putExtra(Intent.EXTRA_STREAM, uri);
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        mcontext.startActivity(intent);

		}

}
