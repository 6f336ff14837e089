/*
 * Screen for choosing the notice sound. It loads the settings and lists the names from
 * R.array.sound_entries as a single-choice list, with the current FuncApp.mSelectSound checked. On
 * a tap it saves the row position, reloads FuncApp's settings and finishes with RESULT_OK. Row
 * positions are used directly as indexes into mSoundIds, so the string array and mSoundIds must
 * stay in the same order.
 */
package info.androidx.photologf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import info.androidx.photologf.util.UtilEtc;

/**
 * お知らせの音を選ぶ
 * 選んだ番号を selectsound_key に保存する（0 = 音なし）
 */
public class SelectSoundActivity extends Activity {

    // 音（mSelectSound で参照、0 = 音なし）
    public static final int[] mSoundIds = {0, R.raw.sound1, R.raw.sound2, R.raw.sound3};

    private ListView mListView;
    private SharedPreferences sharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectsound);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Loaded before the list is built, so mSelectSound and mIsVibrate hold the stored values
        // when the row is checked and the first tap vibrates.
        FuncApp.getSharedPreferences(sharedPreferences, this);

        // 音の名前（mSoundIds と同じ順）
        String[] names = getResources().getStringArray(R.array.sound_entries);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_single_choice, names);
        mListView = (ListView) findViewById(R.id.ListSound);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(adapter);
        mListView.setItemChecked(FuncApp.mSelectSound, true);
        mListView.setOnItemClickListener(soundOnItemClickListener);
    }

    private AdapterView.OnItemClickListener soundOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            UtilEtc.exeVibrator(SelectSoundActivity.this, FuncApp.mIsVibrate);
            SharedPreferences.Editor ed = sharedPreferences.edit();
            // Position 0 is the silent entry, matching mSoundIds[0] == 0.
            ed.putInt("selectsound_key", position);
            ed.commit();
            // Re-reading every setting after commit puts the new choice into FuncApp.mSelectSound
            // for the rest of the app.
            FuncApp.getSharedPreferences(sharedPreferences, SelectSoundActivity.this);
            setResult(RESULT_OK);
            finish();
        }
    };
}
