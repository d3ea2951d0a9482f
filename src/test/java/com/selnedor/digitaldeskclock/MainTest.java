package com.selnedor.digitaldeskclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void launcherOpensTutorialOnceAndItsButtonsOpenTheScreens() throws Exception {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		ShadowActivity shadow = shadowOf(main);
		assertEquals(ScreenSlidePagerActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		main.findViewById(R.id.clockbutton).performClick();
		assertEquals(ClockActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.timerbutton).performClick();
		Intent timer = shadow.getNextStartedActivity();
		assertEquals(Timer.class.getName(), timer.getComponent().getClassName());
		assertFalse(timer.getBooleanExtra("isCounting", true));
		assertFalse(timer.getBooleanExtra("isPaused", true));
		main.findViewById(R.id.splashsettings).performClick();
		assertEquals(Preferences.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		controller.pause().resume();
		assertNull(shadow.getNextStartedActivity());
	}
}
