package com.selnedor.digitaldeskclock;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** Shared steps of the tests: the clock, the preferences and what a screen shows. */
final class TestSupport {
	private TestSupport() {
	}

	/** Moves the device clock forward to the given day of December 2026, in UTC. */
	static void setTime(int day, int hour, int minute) {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2026, Calendar.DECEMBER, day, hour, minute);
		SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
	}

	private static final List<ActivityController<ClockActivity>> clocks = new ArrayList<>();

	/** Opens the clock screen. Its own thread ticks on the main looper until closeClocks() ends it. */
	static ActivityController<ClockActivity> openClock() {
		ActivityController<ClockActivity> clock = Robolectric.buildActivity(ClockActivity.class).setup();
		clocks.add(clock);
		return clock;
	}

	/** Closes the clock screens that a test opened, so that their ticks can't make a later test's timers late. */
	static void closeClocks() {
		for (ActivityController<ClockActivity> clock : clocks) {
			clock.pause().stop().destroy();
		}
		clocks.clear();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** The drawable resource an ImageView shows. */
	static int image(Activity activity, int viewId) {
		return image((ImageView) activity.findViewById(viewId));
	}

	static int image(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** Picks an item of the screen's options menu, as the window does. */
	static void clickMenu(Activity activity, int itemId) {
		activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, itemId, 0);
	}

	static String startedClass(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** Drags a laid-out bar (a seek bar, a colour bar) to the given share (of 100) of its width and lets go. */
	static void drag(View bar, int progress) {
		float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / 100f;
		float y = bar.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_MOVE, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Lets the app's own threads and timers run for a while, then runs what they posted. */
	static void waitAndIdle(long millis) throws InterruptedException {
		Thread.sleep(millis);
		idle(millis);
	}

	/** Moves the main looper's clock on, running what falls due. */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs a view's scrolling slide (a drawer, a pager) frame by frame to its end. */
	static void settle(View view) {
		for (int frame = 0; frame < 40; frame++) {
			idle(16);
			view.computeScroll();
		}
	}

	/** The wheel of the background colour dialog that is showing. */
	static ColorPicker backgroundWheel() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof BackgroundColorPickerDialog);
		assertTrue(dialog.isShowing());
		return (ColorPicker) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
	}

	/** Picks the item with the given title from the context menu that is showing. */
	static void chooseFromContextMenu(int title, Activity activity) {
		idle(10);
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = menu.getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (items.getAdapter().getItem(i).toString().equals(activity.getString(title))) {
				items.performItemClick(null, i, i);
				idle(10);
				return;
			}
		}
		throw new AssertionError("no menu item " + activity.getString(title));
	}
}
