/*
 * Shows a grid of SelectGallaryAdapter icons and returns the tapped cell's position to the caller.
 * Tapping sets RESULT_OK with the index in the "POSITION" extra and finishes at once; a result for
 * REQUEST_OK coming back to this screen is shown as a short toast of its "TEXT" extra. The static
 * context is set in onCreate and cleared in onDestroy.
 */
package info.androidx.photologf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

public class SelectGallaryActivity extends Activity implements AdapterView.OnItemClickListener {
	
	private static Context mContext;
	static final int REQUEST_OK = 1;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectgallary);
		
		// Application context rather than the activity, so the static field does not hold this
		// screen.
		mContext = this.getApplicationContext();

		GridView gview = (GridView) findViewById(R.id.gridview);
		gview.setOnItemClickListener(this);
		gview.setAdapter(new SelectGallaryAdapter(this));
    }

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
	
		Intent returnIntent = new Intent();
		// Position is the grid index, from 0 up to the adapter's count minus one.
		returnIntent.putExtra("POSITION",position);
		setResult(RESULT_OK,returnIntent);

        finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (requestCode == REQUEST_OK) {
			if (resultCode == RESULT_OK) {
				Toast.makeText(this, data.getStringExtra("TEXT"),Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mContext = null;
	}

}
