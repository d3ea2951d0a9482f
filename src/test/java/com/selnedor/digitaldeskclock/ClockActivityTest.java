/*
 * Robolectric tests of the clock screen, run against times set through TestSupport: which digit
 * images appear, how stored settings change them, the colon's blink, the gestures that show and
 * hide the system and action bars, and switching between 12-hour and 24-hour display. Preferences
 * are written before the screen opens or before a pause and resume, since the screen reads them on
 * resume, and the clocks opened in each test are closed after it.
 */
package com.selnedor.digitaldeskclock;

import static com.selnedor.digitaldeskclock.TestSupport.clickMenu;
import static com.selnedor.digitaldeskclock.TestSupport.closeClocks;
import static com.selnedor.digitaldeskclock.TestSupport.image;
import static com.selnedor.digitaldeskclock.TestSupport.openClock;
import static com.selnedor.digitaldeskclock.TestSupport.prefs;
import static com.selnedor.digitaldeskclock.TestSupport.setTime;
import static com.selnedor.digitaldeskclock.TestSupport.startedClass;
import static com.selnedor.digitaldeskclock.TestSupport.waitAndIdle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ClockActivityTest {

	@After
	public void closeTheClock() {
		// Shuts the opened clocks so that their ticking cannot run into the next test.
		closeClocks();
	}

	private static ClockActivity open() {
		return openClock().get();
	}

	@Test
	public void showsTheTimeAndDateWithDefaultSettingsAndFollowsTheClock() throws Exception {
		// The digits follow the second and third arguments as hour and minute: this time reads
		// 09:05.
		setTime(16, 9, 5);
		ClockActivity a = open();

		// With the default unlit-segment setting, the digits use the "med" images.
		assertEquals(R.drawable.t0med, image(a, R.id.hour1));
		assertEquals(R.drawable.t9med, image(a, R.id.hour2));
		assertEquals(R.drawable.t0med, image(a, R.id.minute1));
		assertEquals(R.drawable.t5med, image(a, R.id.minute2));
		assertEquals(View.VISIBLE, a.findViewById(R.id.hour1).getVisibility());
		// In 24-hour mode the AM/PM image is hidden.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.ampm).getVisibility());
		TextView date = a.findViewById(R.id.datetext);
		assertEquals(new SimpleDateFormat("EEEE, d MMMM", Locale.US).format(new Date()), date.getText().toString());
		assertEquals(15f, date.getTextSize(), 0.01f);
		assertEquals(0xFF16F7FF, date.getCurrentTextColor());
		assertEquals(0xFF333333, ((ColorDrawable) a.findViewById(R.id.FrameLayout).getBackground()).getColor());
		// The clock keeps the screen on while it is shown.
		assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		// each tick redraws the digits from the clock and blinks the colon
		ImageView colon = a.findViewById(R.id.colon);
		// After the minute changes, a tick redraws the last digit as 6 and flips the colon's
		// alpha.
		setTime(16, 9, 6);
		waitAndIdle(300);
		float first = colon.getAlpha();
		float next = first;
		// Polls in 50 ms steps, up to 50 times, until the colon's alpha changes.
		for (int wait = 0; wait < 50 && next == first; wait++) {
			waitAndIdle(50);
			next = colon.getAlpha();
		}
		// The blink alternates between two alphas that add up to 1.1, so the sum of any two
		// neighbouring values is 1.1.
		assertEquals(1.1f, first + next, 0.01f);
		assertEquals(R.drawable.t6med, image(a, R.id.minute2));
		assertEquals(R.drawable.tdivider, image(colon));
	}

	@Test
	public void appliesTheStoredSettings() throws Exception {
		// The texture and gradient settings each hold an image name and an alpha, separated by a
		// space.
		prefs().edit().putString("unlit segments", "Low").putString("clock_color_preference", "#FF0000")
				.putString("background color", "#123456").putString("texture settings", "pat4 0.45")
				.putString("gradient", "grad2 0.3").putBoolean("date", false).putBoolean("divider_preference", false)
				.commit();
		setTime(16, 9, 5);
		ClockActivity a = open();

		// The "Low" unlit-segment setting uses the plain digit images with no suffix.
		assertEquals(R.drawable.t0, image(a, R.id.hour1));
		assertEquals(R.drawable.t9, image(a, R.id.hour2));
		assertEquals(0xFF123456, ((ColorDrawable) a.findViewById(R.id.FrameLayout).getBackground()).getColor());
		ImageView texture = a.findViewById(R.id.texture);
		assertEquals(R.drawable.pat4, image(texture));
		assertEquals(0.45f, texture.getAlpha(), 0.001f);
		ImageView gradient = a.findViewById(R.id.gradient);
		assertEquals(R.drawable.grad2, image(gradient));
		assertEquals(0.3f, gradient.getAlpha(), 0.001f);
		// With the date turned off, the date text is empty.
		assertEquals("", ((TextView) a.findViewById(R.id.datetext)).getText().toString());
		ImageView colon = a.findViewById(R.id.colon);
		waitAndIdle(1100);
		// With the divider blink turned off, the colon still has alpha 1 after a full second.
		assertEquals(1f, colon.getAlpha(), 0f);

		prefs().edit().putString("unlit segments", "High").commit();
		a.colorChanged(0xFF00FF00);
		// The picked colour is stored as "#RRGGBB", without its alpha byte: 0xFF00FF00 becomes
		// "#00FF00".
		assertEquals("#00FF00", prefs().getString("clock_color_preference", null));
		// The date text takes the new colour at once.
		assertEquals(0xFF00FF00, ((TextView) a.findViewById(R.id.datetext)).getCurrentTextColor());
		waitAndIdle(1100);
		// The "High" setting saved before the colour change shows up as the "hi" images after the
		// next tick.
		assertEquals(R.drawable.t9hi, image(a, R.id.hour2));
	}

	@Test
	public void gesturesAndMenuShowTheBarsAndOpenTheSettings() throws Exception {
		setTime(16, 9, 5);
		ActivityController<ClockActivity> controller = Robolectric.buildActivity(ClockActivity.class).setup();
		ClockActivity a = controller.get();
		View frame = a.findViewById(R.id.FrameLayout);
		View clock = a.findViewById(R.id.clockview);
		waitAndIdle(200);
		// The clock view's system UI flags show the status and navigation bars hidden.
		int hidden = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		assertEquals(hidden, clock.getSystemUiVisibility() & hidden);
		assertFalse(a.getActionBar().isShowing());

		// A drag downward from y 100 to 400 shows the action bar, and the reverse drag hides it
		// again.
		fling(frame, 100, 400);
		assertTrue(a.getActionBar().isShowing());
		fling(frame, 400, 100);
		assertFalse(a.getActionBar().isShowing());

		// Holding one finger still for a second and then lifting it brings the system bars back.
		long down = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, 200, 0));
		waitAndIdle(1000);
		frame.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 200, 200, 0));
		assertEquals(0, clock.getSystemUiVisibility() & hidden);

		clickMenu(a, R.id.menu_settings);
		assertEquals(Preferences.class.getName(), startedClass(a));
		// The action bar's home item closes the clock screen.
		shadowOf(a).clickMenuItem(android.R.id.home);
		assertTrue(a.isFinishing());

		// once the screen is gone the clock no longer ticks on it
		controller.pause().stop().destroy();
		setTime(16, 9, 17);
		waitAndIdle(1100);
		// At 09:17 a live clock would show 1 as the first minute digit; the digit stays at 0
		// because the destroyed screen no longer ticks.
		assertEquals(R.drawable.t0med, image(a, R.id.minute1));
	}

	/**
	 * A quick vertical drag: down, a move halfway, and up, spread over 40 ms at a fixed x.
	 */
	private static void fling(View frame, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, fromY, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, (fromY + toY) / 2, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, toY, 0));
	}

	@Test
	public void twelveAndTwentyFourHourDigits() {
		// Switches to 12-hour digits with the AM/PM image shown.
		prefs().edit().putBoolean("clock_format", true).putBoolean("am pm", true).commit();
		setTime(16, 0, 30);
		ClockActivity a = open();
		// Hour 0 reads 12 in 12-hour mode, and 00:30 is AM.
		assertEquals(R.drawable.t1med, image(a, R.id.hour1));
		assertEquals(R.drawable.t2med, image(a, R.id.hour2));
		assertEquals(R.drawable.am, image(a, R.id.ampm));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ampm).getVisibility());

		setTime(16, 21, 47);
		a = open();
		// At 21:47 the display reads 9:47 PM, and the empty leading hour digit is GONE.
		assertEquals(View.GONE, a.findViewById(R.id.hour1).getVisibility());
		assertEquals(R.drawable.t9med, image(a, R.id.hour2));
		assertEquals(R.drawable.t4med, image(a, R.id.minute1));
		assertEquals(R.drawable.t7med, image(a, R.id.minute2));
		assertEquals(R.drawable.pm, image(a, R.id.ampm));

		// back to 24 hours on the same screen: the leading zero returns
		setTime(17, 9, 5);
		ActivityController<ClockActivity> controller = openClock();
		a = controller.get();
		assertEquals(View.GONE, a.findViewById(R.id.hour1).getVisibility());
		prefs().edit().putBoolean("clock_format", false).commit();
		// The format is read again on resume, so a pause and resume on the same screen is enough
		// to bring the leading zero back.
		controller.pause().resume();
		assertEquals(View.VISIBLE, a.findViewById(R.id.hour1).getVisibility());
		assertEquals(R.drawable.t0med, image(a, R.id.hour1));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.ampm).getVisibility());

		setTime(18, 0, 5);
		a = open();
		assertEquals(R.drawable.t0med, image(a, R.id.hour1));
		// Hour 0 in 24-hour mode shows both hour digits as 0.
		assertEquals(R.drawable.t0med, image(a, R.id.hour2));
	}
}
