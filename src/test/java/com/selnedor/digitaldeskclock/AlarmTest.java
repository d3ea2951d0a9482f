/*
 * Robolectric tests that follow an alarm from the edit screen to the ring screen. save fills in
 * AlarmEdit through its views, the saved row is read back through AlarmsDbAdapter, the hand-off to
 * the clock app is checked, and scheduled finds the alarm in the shadow AlarmManager by its "_id"
 * extra. ring fires that alarm and follows it through the started AlarmService to SoundAlarm.
 * Robolectric gives each test a fresh application and database, so the first alarm saved in a test
 * is row 1.
 */
package com.selnedor.digitaldeskclock;

import static com.selnedor.digitaldeskclock.TestSupport.idle;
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

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

	/** Fills in AlarmEdit as a person does, picking the time on the clock dialog, and saves. */
	private static AlarmEdit save(String title, int hour, int minute, int... days) throws Exception {
		AlarmEdit edit = Robolectric.buildActivity(AlarmEdit.class).setup().get();
		((EditText) edit.findViewById(R.id.title_text)).setText(title);
		edit.findViewById(R.id.alarm_time).performClick();
		// Clicking the time button opens a TimePickerDialog; the test sets its time and presses
		// OK, as a user would.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the main looper run the dialog's callback, so the button has been relabelled before
		// it is read back.
		idle(10);
		// The button shows the time zero-padded: hour 0 and minute 5 read "00:05".
		assertEquals(String.format("%02d:%02d", hour, minute), ((Button) edit.findViewById(R.id.alarm_time)).getText().toString());
		// Each id is a day toggle; clicking it marks that day in the repeat string.
		for (int day : days) {
			edit.findViewById(day).performClick();
		}
		edit.findViewById(R.id.save).performClick();
		return edit;
	}

	/**
	 * The alarm scheduled for the given row, checked to fire at second 0 of the given hour and
	 * minute, the first such moment after savedFrom. AlarmEdit reads the JVM's own clock
	 * (Calendar), which the tests cannot move, so they pick times relative to it.
	 */
	private static ShadowAlarmManager.ScheduledAlarm scheduled(long rowId, int hour, int minute, long savedFrom) {
		// Alarms are matched by the "_id" extra that AlarmEdit puts on the PendingIntent, not by
		// their order in the list.
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			Intent fires = shadowOf(alarm.operation).getSavedIntent();
			if (fires.getLongExtra("_id", 0) == rowId) {
				assertEquals(OnAlarmReceiver.class.getName(), fires.getComponent().getClassName());
				Calendar at = Calendar.getInstance();
				at.setTimeInMillis(alarm.getTriggerAtMs());
				assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
				assertEquals(minute, at.get(Calendar.MINUTE));
				assertEquals(0, at.get(Calendar.SECOND));
				assertEquals(0, at.get(Calendar.MILLISECOND));
				// The trigger is the next such minute, so it must come after the save and no more
				// than a day later: an alarm for a minute that has already passed today fires
				// tomorrow.
				assertTrue(at.getTimeInMillis() > savedFrom);
				assertTrue(at.getTimeInMillis() <= savedFrom + AlarmManager.INTERVAL_DAY);
				return alarm;
			}
		}
		throw new AssertionError("no alarm for row " + rowId);
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void savesTheAlarmAndHandsItToTheClockApp() throws Exception {
		// Taken before saving, so it serves as the lower bound for every trigger time this test
		// checks.
		long from = System.currentTimeMillis();
		AlarmEdit edit = save("Night shift", 0, 5, R.id.mon, R.id.fri);
		assertTrue(edit.isFinishing());

		AlarmsDbAdapter db = new AlarmsDbAdapter(edit);
		db.open();
		Cursor row = db.fetchAlarm(1);
		assertEquals("Night shift", row.getString(row.getColumnIndexOrThrow("title")));
		assertEquals("00:05", row.getString(row.getColumnIndexOrThrow("time")));
		// The repeat string has seven characters, Sunday first, with a letter for each chosen day
		// and a space for every other: Monday and Friday give " M   F ".
		assertEquals(" M   F ", row.getString(row.getColumnIndexOrThrow("rpt")));
		row.close();
		db.close();

		Intent clockApp = shadowOf(edit).getNextStartedActivity();
		assertEquals(AlarmClock.ACTION_SET_ALARM, clockApp.getAction());
		assertEquals(0, clockApp.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
		assertEquals(5, clockApp.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
		// The same days reach the clock app as Calendar constants, in week order.
		assertEquals(Arrays.asList(Calendar.MONDAY, Calendar.FRIDAY), clockApp.getIntegerArrayListExtra(AlarmClock.EXTRA_DAYS));

		scheduled(1, 0, 5, from);
		// Removes the alarm just checked from the shadow's list, so the next check sees only what
		// the second save schedules, and the list can be checked for emptiness below.
		alarms().getNextScheduledAlarm();

		// opened again, the alarm keeps its time when only the title changes
		AlarmEdit again = Robolectric.buildActivity(AlarmEdit.class, new Intent().putExtra("_id", 1L)).setup().get();
		assertEquals("00:05", ((Button) again.findViewById(R.id.alarm_time)).getText().toString());
		((EditText) again.findViewById(R.id.title_text)).setText("Late shift");
		again.findViewById(R.id.save).performClick();
		db.open();
		row = db.fetchAlarm(1);
		assertEquals("Late shift", row.getString(row.getColumnIndexOrThrow("title")));
		assertEquals("00:05", row.getString(row.getColumnIndexOrThrow("time")));
		row.close();
		db.close();
		// The update schedules the alarm again, at the same minute as before.
		scheduled(1, 0, 5, from);
		alarms().getNextScheduledAlarm();

		ActivityController<AlarmEdit> empty = Robolectric.buildActivity(AlarmEdit.class).setup();
		empty.get().findViewById(R.id.save).performClick();
		// A save with no title only shows a toast: the screen stays open and no alarm is
		// scheduled.
		assertEquals("Please Enter an Alarm name", ShadowToast.getTextOfLatestToast());
		assertFalse(empty.get().isFinishing());
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		empty.get().findViewById(R.id.cancel).performClick();
		assertTrue(empty.get().isFinishing());
	}

	@Test
	public void eachAlarmRingsAtItsNextTimeWithItsOwnTitle() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Gives the shadow player a 5000 ms tone with no preparation delay, so prepare succeeds
		// and playback starts for the default alarm tone.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
				new ShadowMediaPlayer.MediaInfo(5000, 0));
		// The minute that has begun is past for today; two hours on is still ahead.
		long from = System.currentTimeMillis();
		Calendar now = Calendar.getInstance();
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute = now.get(Calendar.MINUTE);
		// Two hours on, wrapped past midnight: hour 23 gives 1.
		int later = (hour + 2) % 24;
		// The current minute has already begun, so this alarm falls on tomorrow, still within a
		// day of from.
		save("Walk", hour, minute);
		save("Gym", later, minute, R.id.wed);
		assertEquals(2, alarms().getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm walk = scheduled(1, hour, minute, from);
		ShadowAlarmManager.ScheduledAlarm gym = scheduled(2, later, minute, from);

		assertEquals("Walk", title(ring(app, walk).get()));
		ActivityController<SoundAlarm> controller = ring(app, gym);
		SoundAlarm sound = controller.get();
		assertEquals("Gym", title(sound));
		// The test reads the private player by reflection to check that the tone is playing.
		MediaPlayer player = ReflectionHelpers.getField(sound, "mPlayer");
		assertTrue(player.isPlaying());

		sound.findViewById(R.id.awake).performClick();
		assertTrue(sound.isFinishing());
		controller.pause().stop().destroy();
		// Destroying the screen releases the player, which puts the shadow player in its END
		// state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	private static String title(SoundAlarm sound) {
		return ((TextView) sound.findViewById(R.id.title)).getText().toString();
	}

	/** Fires the alarm and follows it, as the system does, to the ring screen. */
	private static ActivityController<SoundAlarm> ring(Application app, ShadowAlarmManager.ScheduledAlarm alarm) {
		// fireAlarm sends the PendingIntent, so OnAlarmReceiver runs and starts AlarmService; idle
		// lets that broadcast be delivered.
		alarms().fireAlarm(alarm);
		idle(10);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(AlarmService.class.getName(), service.getComponent().getClassName());
		// The service is built and its intent handled directly, and the activity it starts is the
		// ring screen the test opens.
		Robolectric.buildService(AlarmService.class, service).create().get().onHandleIntent(service);
		Intent ring = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(SoundAlarm.class, ring).setup();
	}
}
