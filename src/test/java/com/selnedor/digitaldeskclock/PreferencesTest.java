/*
 * Opens a clock at a fixed time and reaches its settings through the clock's menu, using the
 * intent that menu started. It then toggles the clock format and the date, and picks the first
 * "unlit segments" choice. Resuming the clock shows that these changes were read. Finally every
 * entry that carries an intent is clicked, and the screens they start are checked in list order.
 */
package com.selnedor.digitaldeskclock;

import static com.selnedor.digitaldeskclock.TestSupport.clickMenu;
import static com.selnedor.digitaldeskclock.TestSupport.closeClocks;
import static com.selnedor.digitaldeskclock.TestSupport.idle;
import static com.selnedor.digitaldeskclock.TestSupport.image;
import static com.selnedor.digitaldeskclock.TestSupport.openClock;
import static com.selnedor.digitaldeskclock.TestSupport.setTime;
import static com.selnedor.digitaldeskclock.TestSupport.startedClass;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	@After
	public void closeTheClock() {
		closeClocks();
	}

	@Test
	public void changedSettingsShowOnReturnAndEntriesOpenTheirScreens() {
		// Day 16 at 21:47; the checks below expect the hour as a lone digit 9, which is 21 in
		// twelve-hour form.
		setTime(16, 21, 47);
		ActivityController<ClockActivity> clock = openClock();
		clickMenu(clock.get(), R.id.menu_settings);
		// Building the settings screen from the clock's own started intent matches how the system
		// would launch it.
		Preferences settings = Robolectric.buildActivity(Preferences.class,
				shadowOf(clock.get()).getNextStartedActivity()).setup().get();
		ListView list = settings.getListView();

		click(list, settings.findPreference("clock_format"));
		click(list, settings.findPreference("date"));
		click(list, settings.findPreference("unlit segments"));
		idle(10);
		// This entry opens a list dialog; idle lets it show before the latest dialog is taken and
		// its first item is picked.
		AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
		choices.getListView().performItemClick(null, 0, 0);
		idle(10);

		// The pause and resume make the clock read the changed settings again.
		clock.pause().resume();
		ClockActivity a = clock.get();
		assertEquals(View.GONE, a.findViewById(R.id.hour1).getVisibility());
		assertEquals(R.drawable.t9, image(a, R.id.hour2));
		// With the date entry toggled, the date text is empty.
		assertEquals("", ((TextView) a.findViewById(R.id.datetext)).getText().toString());

		List<String> opened = new ArrayList<String>();
		// Walks the rows in adapter order; the package prefix is dropped from each started class
		// so that the list compares by simple name.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Preference p = (Preference) list.getAdapter().getItem(i);
			if (p.getIntent() != null) {
				list.performItemClick(null, i, i);
				opened.add(startedClass(settings).replace("com.selnedor.digitaldeskclock.", ""));
			}
		}
		assertEquals(Arrays.asList("TexturePicker", "GradientPicker", "HoloColorPicker", "SavedColors",
				"CustomThemes", "ScreenSlidePagerActivity", "AlarmEdit"), opened);
	}

	/**
	 * Finds the row by object identity and clicks it; if the preference is not listed, it fails
	 * with the preference key.
	 */
	private static void click(ListView list, Preference preference) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == preference) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no entry " + preference.getKey());
	}
}
