/*
 * Drives the Timer screen and TimerService together under Robolectric. Digits are typed into the
 * number pickers, the intent from the start button is passed by hand to a built TimerService, and
 * the looper clock is advanced with idle to watch the digit images and notifications change. The
 * helpers find the picker's inner text field, read notification titles and fetch the intent a
 * notification would open. As the assertions check, notification id 1 carries the running
 * countdown, 2 the paused one and 3 the finished one.
 */
package com.selnedor.digitaldeskclock;

import static com.selnedor.digitaldeskclock.TestSupport.clickMenu;
import static com.selnedor.digitaldeskclock.TestSupport.idle;
import static com.selnedor.digitaldeskclock.TestSupport.image;
import static com.selnedor.digitaldeskclock.TestSupport.prefs;
import static com.selnedor.digitaldeskclock.TestSupport.startedClass;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

	private static Timer open(Intent intent) {
		// setup() takes the activity through create, start and resume before the view lookups and
		// clicks.
		return Robolectric.buildActivity(Timer.class, intent).setup().visible().get();
	}

	private static Intent fromMain() {
		// Both flags false stand for a fresh launch with no countdown running or paused.
		return new Intent(RuntimeEnvironment.getApplication(), Timer.class).putExtra("isCounting", false)
				.putExtra("isPaused", false);
	}

	/** Types a value into the picker's field, as a person does, and leaves it. */
	private static void pick(Timer timer, int pickerId, int value) {
		NumberPicker picker = timer.findViewById(pickerId);
		for (int i = 0; i < picker.getChildCount(); i++) {
			if (picker.getChildAt(i) instanceof EditText) {
				EditText field = (EditText) picker.getChildAt(i);
				// The picker takes typed text when its field loses focus, so the focus and clear
				// steps are what the final value check relies on.
				field.requestFocus();
				field.setText(String.valueOf(value));
				field.clearFocus();
			}
		}
		assertEquals(value, picker.getValue());
	}

	private static ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private static String title(Notification n) {
		return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
	}

	private static Intent opens(Notification n) {
		// The saved intents are the stack the PendingIntent was made with, and the last one is the
		// screen it brings to the front.
		Intent[] stack = shadowOf(n.contentIntent).getSavedIntents();
		return stack[stack.length - 1];
	}

	private static boolean shown(Timer timer, int id) {
		return timer.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void countsDownWithNotificationsAndStopsAtZero() {
		// With the ring preference on, the finished notification is expected to carry the default
		// alarm sound.
		prefs().edit().putBoolean("timer ring", true).commit();
		Timer timer = open(fromMain());
		pick(timer, R.id.minutepicker, 1);
		pick(timer, R.id.secondpicker, 5);
		// One minute five seconds shows as 0 and 1 in the minute places and 0 and 5 in the second
		// places before start.
		assertEquals(R.drawable.t0med, image(timer, R.id.timerm1));
		assertEquals(R.drawable.t1med, image(timer, R.id.timerm2));
		assertEquals(R.drawable.t0med, image(timer, R.id.timers1));
		assertEquals(R.drawable.t5med, image(timer, R.id.timers2));

		timer.findViewById(R.id.startbutton).performClick();
		Intent start = shadowOf(timer).getNextStartedService();
		// hms holds hours, minutes and seconds, so the picks give 0, 1, 5.
		assertArrayEquals(new int[] { 0, 1, 5 }, start.getIntArrayExtra("hms"));
		assertFalse(shown(timer, R.id.startbutton));
		assertTrue(shown(timer, R.id.pausebutton));
		assertEquals(View.GONE, timer.findViewById(R.id.pickerview).getVisibility());

		// Robolectric only records startService, so the service is built and started by hand with
		// flags 0 and start id 1.
		Robolectric.buildService(TimerService.class, start).create().startCommand(0, 1);
		assertEquals("00:01:05", title(notifications().getNotification(1)));
		// One second of looper time takes 1:05 to 1:04, on the seconds digit and in the
		// notification title.
		idle(1000);
		assertEquals(R.drawable.t4med, image(timer, R.id.timers2));
		Notification running = notifications().getNotification(1);
		assertEquals("00:01:04", title(running));
		assertTrue(opens(running).getBooleanExtra("isCounting", false));

		// Another 65 seconds outlasts the 64 remaining, so the countdown has reached zero. The
		// running notification is gone, the finished one is posted, and the pickers return.
		idle(65000);
		assertNull(notifications().getNotification(1));
		Notification finished = notifications().getNotification(3);
		assertEquals("00:00:00", title(finished));
		assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM), finished.sound);
		assertFalse(opens(finished).getBooleanExtra("isCounting", true));
		assertTrue(shown(timer, R.id.startbutton));
		assertEquals(View.VISIBLE, timer.findViewById(R.id.pickerview).getVisibility());
		assertEquals(R.drawable.t0med, image(timer, R.id.timers2));

		// Settings opens Preferences, and the home item finishes the screen.
		clickMenu(timer, R.id.menu_settings);
		assertEquals(Preferences.class.getName(), startedClass(timer));
		shadowOf(timer).clickMenuItem(android.R.id.home);
		assertTrue(timer.isFinishing());
	}

	@Test
	public void aNewStartReplacesTheCountdownAndZeroFinishesAtOnce() {
		Context app = RuntimeEnvironment.getApplication();
		TimerService service = Robolectric.buildService(TimerService.class).create().get();
		service.onStartCommand(new Intent(app, TimerService.class).putExtra("hms", new int[] { 0, 0, 5 }), 0, 1);
		// A 30-second start replaces the 5-second one. After 10 seconds the first would have
		// ended, yet there is no finished notification and no stopSelf.
		service.onStartCommand(new Intent(app, TimerService.class).putExtra("hms", new int[] { 0, 0, 30 }), 0, 2);
		idle(10000);
		assertFalse(shadowOf(service).isStoppedBySelf());
		assertNull(notifications().getNotification(3));

		TimerService zero = Robolectric.buildService(TimerService.class).create().get();
		// All zeros finish at once, with no idle: the finished notification is posted and the
		// service stops itself.
		zero.onStartCommand(new Intent(app, TimerService.class).putExtra("hms", new int[] { 0, 0, 0 }), 0, 1);
		assertEquals("00:00:00", title(notifications().getNotification(3)));
		assertTrue(shadowOf(zero).isStoppedBySelf());
	}

	@Test
	public void pausesResumesFromTheNotificationAndStops() {
		ActivityController<Timer> controller = Robolectric.buildActivity(Timer.class, fromMain()).setup().visible();
		Timer timer = controller.get();
		// Two hours and 30 seconds, less 10 idle seconds, leaves 2:00:20. The paused title and the
		// reopened digits check that value.
		pick(timer, R.id.hourpicker, 2);
		pick(timer, R.id.secondpicker, 30);
		timer.findViewById(R.id.startbutton).performClick();
		Intent start = shadowOf(timer).getNextStartedService();
		Robolectric.buildService(TimerService.class, start).create().startCommand(0, 1);
		idle(10000);

		// turned while counting, the screen still counts
		timer = controller.recreate().get();
		assertTrue(shown(timer, R.id.pausebutton));
		assertFalse(shown(timer, R.id.startbutton));

		timer.findViewById(R.id.pausebutton).performClick();
		// Pausing stops TimerService, and paused notification 2 takes the place of running
		// notification 1.
		assertEquals(TimerService.class.getName(), shadowOf(timer).getNextStoppedService().getComponent().getClassName());
		assertTrue(shown(timer, R.id.startbutton));
		assertTrue(shown(timer, R.id.stopbutton));
		assertFalse(shown(timer, R.id.pausebutton));
		Notification paused = notifications().getNotification(2);
		assertEquals("02:00:20", title(paused));
		assertNull(notifications().getNotification(1));

		// Reopening from the paused notification must restore the paused buttons and the remaining
		// digits, with hour units and seconds tens both 2.
		Timer reopened = open(opens(paused));
		assertTrue(shown(reopened, R.id.startbutton));
		assertFalse(shown(reopened, R.id.pausebutton));
		assertEquals(R.drawable.t2med, image(reopened, R.id.timerh2));
		assertEquals(R.drawable.t2med, image(reopened, R.id.timers1));
		reopened.findViewById(R.id.startbutton).performClick();
		// Resuming sends the remaining 2:00:20, not the picked 2:00:30, and clears the paused
		// notification.
		assertArrayEquals(new int[] { 2, 0, 20 }, shadowOf(reopened).getNextStartedService().getIntArrayExtra("hms"));
		assertNull(notifications().getNotification(2));

		// Stop clears every notification and zeroes the digits. A start at all zeros is then
		// refused with a toast, and no service is started.
		reopened.findViewById(R.id.stopbutton).performClick();
		assertTrue(notifications().getAllNotifications().isEmpty());
		assertEquals(R.drawable.t0med, image(reopened, R.id.timerh2));
		reopened.findViewById(R.id.startbutton).performClick();
		assertNull(shadowOf(reopened).getNextStartedService());
		assertEquals("WHO DO YOU THINK YOU ARE?!?", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(reopened, R.id.startbutton));
	}
}
