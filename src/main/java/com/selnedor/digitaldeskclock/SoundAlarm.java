package com.selnedor.digitaldeskclock;

import android.app.Activity;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shown when an alarm goes off: the alarm's title, and the default alarm tone until dismissed.
 */
public class SoundAlarm extends Activity {
	private Ringtone mRingtone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_ring);

		AlarmsDbAdapter db = new AlarmsDbAdapter(this);
		db.open();
		Cursor alarm = db.fetchAlarm(getIntent().getLongExtra("rowId", 0));
		((TextView) findViewById(R.id.title)).setText(alarm.getString(alarm.getColumnIndexOrThrow("title")));
		alarm.close();
		db.close();

		mRingtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
		mRingtone.play();

		Button dismiss = (Button) findViewById(R.id.awake);
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mRingtone.stop();
	}
}
