/*
 * Tests the launcher screen. On its first setup it starts the tutorial pager and sets "started" in
 * the "config" preferences, and that flag keeps later resumes and new instances from starting the
 * pager again. Its three buttons start the clock, the timer with both extras false, and the
 * settings. While the screen is shown, a thread keeps retinting the buttons and the fog with one
 * shared MULTIPLY colour. That thread stops on pause, and colorCycle steps the hue by a small
 * amount.
 */
package com.selnedor.digitaldeskclock;

import static com.selnedor.digitaldeskclock.TestSupport.startedClass;
import static com.selnedor.digitaldeskclock.TestSupport.waitAndIdle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void launcherOpensTheTutorialOnceAndItsButtonsOpenTheScreens() {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		// startedClass pops the next started intent, so each check consumes exactly one start.
		assertEquals(ScreenSlidePagerActivity.class.getName(), startedClass(main));
		assertTrue(main.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("started", false));

		main.findViewById(R.id.clockbutton).performClick();
		assertEquals(ClockActivity.class.getName(), startedClass(main));
		main.findViewById(R.id.timerbutton).performClick();
		// The intent is read directly because its extras are checked too; defaults of true make
		// the assertions fail if an extra is missing.
		Intent timer = shadowOf(main).getNextStartedActivity();
		assertEquals(Timer.class.getName(), timer.getComponent().getClassName());
		assertFalse(timer.getBooleanExtra("isCounting", true));
		assertFalse(timer.getBooleanExtra("isPaused", true));
		main.findViewById(R.id.splashsettings).performClick();
		assertEquals(Preferences.class.getName(), startedClass(main));

		controller.pause().resume();
		// The "started" flag is already set, so resuming starts nothing.
		assertNull(startedClass(main));
		controller.pause().stop().destroy();
		ActivityController<Main> again = Robolectric.buildActivity(Main.class).setup();
		// A new instance reads the same preferences file, so it skips the tutorial too.
		assertNull(startedClass(again.get()));
		// pausing ends the screen's colour thread, which would post on into later tests
		again.pause();
	}

	@Test
	public void buttonsAndFogCycleThroughHuesWhileShown() throws Exception {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		ImageView clock = main.findViewById(R.id.clockbutton);
		// The colour thread runs on real time, so the test sleeps and then advances the looper to
		// run the tints that were posted.
		waitAndIdle(300);
		int early = tint(clock);
		waitAndIdle(300);
		assertNotEquals(early, tint(clock));
		// The clock button, the fog and the settings button all carry the same tint at a given
		// moment.
		assertEquals(tint(clock), tint((ImageView) main.findViewById(R.id.fogview)));
		assertEquals(tint(clock), tint((ImageView) main.findViewById(R.id.splashsettings)));

		controller.pause();
		// A short wait lets tints posted before the pause run, so the reference colour is taken
		// once the cycling has stopped.
		waitAndIdle(100);
		int paused = tint(clock);
		waitAndIdle(300);
		assertEquals(paused, tint(clock));

		main.colorCycle();
		float[] before = new float[3];
		Color.colorToHSV(tint(clock), before);
		main.colorCycle();
		float[] after = new float[3];
		Color.colorToHSV(tint(clock), after);
		// Two direct calls move the hue by about 2 degrees (within 0.5 either way) and leave the
		// value at 0.7.
		assertEquals(2f, after[0] - before[0], 0.5f);
		assertEquals(0.7f, after[2], 0.01f);
	}

	/**
	 * Also asserts the MULTIPLY mode; the cast fails if the view carries another kind of filter.
	 */
	private static int tint(ImageView view) {
		PorterDuffColorFilter filter = (PorterDuffColorFilter) view.getColorFilter();
		assertEquals(PorterDuff.Mode.MULTIPLY, filter.getMode());
		return filter.getColor();
	}
}
