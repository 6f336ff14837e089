package info.androidx.photologf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import info.androidx.photologf.db.TodoDao;

/***
 * OnBootReceiver: 起動時にカレンダー通知を開始する
 */
public class OnBootReceiver extends BroadcastReceiver {

	/**
	 * One hour in milliseconds: 1000 × 60 × 60 = 3,600,000.
	 */
	public static final int PERIOD = 1000 * 60 * 60;

	private TodoDao mTodoDao;

	@Override
	public void onReceive(Context context, Intent intent) {

		// インテントとアラームの設定
		Intent mintent = new Intent( context, TodoReceiver.class);

		mintent.setType("1");
		// The type and request code are the same on every call, so this PendingIntent matches the
		// one from an earlier call, and cancel below removes that alarm.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, mintent, PendingIntent.FLAG_CANCEL_CURRENT);

		// アラームを設定する時刻
		long time = System.currentTimeMillis();

		// アラームの設定
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
		am.setRepeating(AlarmManager.RTC_WAKEUP, time, PERIOD, sender);
	}
}
