package com.selnedor.digitaldeskclock;

import static com.selnedor.digitaldeskclock.TestSupport.idle;
import static com.selnedor.digitaldeskclock.TestSupport.setTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.provider.AlarmClock;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

	/** Fills in AlarmEdit as a person does and saves: "Wake up" at 07:30 on Monday and Friday. */
	private static AlarmEdit saveWakeUp() throws Exception {
		AlarmEdit edit = Robolectric.buildActivity(AlarmEdit.class).setup().get();
		((EditText) edit.findViewById(R.id.title_text)).setText("Wake up");
		edit.findViewById(R.id.alarm_time).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(7, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		assertEquals("07:30", ((Button) edit.findViewById(R.id.alarm_time)).getText().toString());
		edit.findViewById(R.id.mon).performClick();
		edit.findViewById(R.id.fri).performClick();
		edit.findViewById(R.id.save).performClick();
		return edit;
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void savesTheAlarmAndHandsItToTheClockApp() throws Exception {
		setTime(16, 6, 0);
		AlarmEdit edit = saveWakeUp();
		assertTrue(edit.isFinishing());

		AlarmsDbAdapter db = new AlarmsDbAdapter(edit);
		db.open();
		Cursor row = db.fetchAlarm(1);
		assertEquals("Wake up", row.getString(row.getColumnIndexOrThrow("title")));
		assertEquals("07:30", row.getString(row.getColumnIndexOrThrow("time")));
		assertEquals(" M   F ", row.getString(row.getColumnIndexOrThrow("rpt")));
		row.close();
		db.close();

		Intent clockApp = shadowOf(edit).getNextStartedActivity();
		assertEquals(AlarmClock.ACTION_SET_ALARM, clockApp.getAction());
		assertEquals(7, clockApp.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
		assertEquals(30, clockApp.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));

		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, at.get(Calendar.MINUTE));
		Intent fires = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(OnAlarmReceiver.class.getName(), fires.getComponent().getClassName());
		assertEquals(1L, fires.getLongExtra("_id", 0));

		ActivityController<AlarmEdit> empty = Robolectric.buildActivity(AlarmEdit.class).setup();
		empty.get().findViewById(R.id.save).performClick();
		assertEquals("Please Enter an Alarm name", ShadowToast.getTextOfLatestToast());
		assertFalse(empty.get().isFinishing());
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		empty.get().findViewById(R.id.cancel).performClick();
		assertTrue(empty.get().isFinishing());
	}

	@Test
	public void firedAlarmShowsItsTitleAndRingsUntilDismissed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(5000, 0));
		setTime(16, 6, 0);
		saveWakeUp();
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		idle(10);

		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
		assertEquals(1L, service.getLongExtra("rowid", 0));
		Robolectric.buildService(AlarmService.class, service).create().get().onHandleIntent(service);

		Intent ring = shadowOf(app).getNextStartedActivity();
		ActivityController<SoundAlarm> controller = Robolectric.buildActivity(SoundAlarm.class, ring).setup();
		SoundAlarm sound = controller.get();
		assertEquals("Wake up", ((TextView) sound.findViewById(R.id.title)).getText().toString());
		MediaPlayer player = ReflectionHelpers.getField(sound, "mPlayer");
		assertTrue(player.isPlaying());

		sound.findViewById(R.id.awake).performClick();
		assertTrue(sound.isFinishing());
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
