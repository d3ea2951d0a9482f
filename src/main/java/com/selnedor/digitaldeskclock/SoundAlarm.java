/*
 * Ring screen for an alarm. On create it reads the alarm's title from the database by the row id
 * in the launching intent, then starts the default alarm tone looping on the alarm stream. The
 * dismiss button finishes the activity, and onDestroy releases the player, which stops the tone.
 */
package com.selnedor.digitaldeskclock;

import android.app.Activity;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.IOException;

/**
 * Shown when an alarm goes off: the alarm's title, and the default alarm tone until dismissed.
 */
public class SoundAlarm extends Activity {
	private static final String TAG = "SoundAlarm";
	private MediaPlayer mPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_ring);

		AlarmsDbAdapter db = new AlarmsDbAdapter(this);
		db.open();
		// The id comes from the "rowId" extra; when it is missing the default 0 is used, and no
		// row can have that id because ids start at 1.
		Cursor alarm = db.fetchAlarm(getIntent().getLongExtra("rowId", 0));
		((TextView) findViewById(R.id.title)).setText(alarm.getString(alarm.getColumnIndexOrThrow("title")));
		// The cursor and database are closed as soon as the title is read, since nothing else here
		// needs them.
		alarm.close();
		db.close();

		// The tone loops until the button dismisses the alarm.
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
			// The stream type has to be set before prepare for the tone to use the alarm volume.
			mPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
			mPlayer.setLooping(true);
			// prepare is synchronous, so start can follow at once. A failure here is logged and
			// the screen still shows the title and the dismiss button.
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
			Log.d(TAG, "the alarm tone could not be played");
		}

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
		// The player is created in onCreate before anything that can throw, so it is present here;
		// release stops the tone and frees it.
		mPlayer.release();
	}
}
