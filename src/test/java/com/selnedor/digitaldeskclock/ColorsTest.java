/*
 * Drives the clock-colour screens under Robolectric and checks each step against the
 * "clock_color_preference" string in the default shared preferences. The first test shows that the
 * wheel and both bars write the picked colour as eight hex digits with alpha, and that a clock
 * opened afterwards uses it for its date text. The second test saves a named colour into a private
 * file whose name starts with "c_". It then lists that colour with a tinted sample, applies and
 * deletes it through the row's context menu, and shows that an empty colour file is not applied.
 */
package com.selnedor.digitaldeskclock;

import static com.selnedor.digitaldeskclock.TestSupport.chooseFromContextMenu;
import static com.selnedor.digitaldeskclock.TestSupport.closeClocks;
import static com.selnedor.digitaldeskclock.TestSupport.openClock;
import static com.selnedor.digitaldeskclock.TestSupport.prefs;
import static com.selnedor.digitaldeskclock.TestSupport.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ColorsTest {

	@After
	public void closeTheClock() {
		// Pauses, stops and destroys every clock that openClock recorded, so that its ticking
		// thread cannot post work into a later test.
		closeClocks();
	}

	@Test
	public void pickerStoresTheClockColourThatTheClockShows() {
		// Six hex digits with no alpha are stored, yet the wheel reports 0xFF3366CC, so a stored
		// colour without alpha is read as opaque.
		prefs().edit().putString("clock_color_preference", "#3366CC").commit();
		HoloColorPicker screen = Robolectric.buildActivity(HoloColorPicker.class).setup().get();
		ColorPicker picker = screen.findViewById(R.id.picker);
		assertEquals(0xFF3366CC, picker.getColor());

		// Calling the listener directly stands in for a finished pick on the wheel; the 0x80 alpha
		// is kept in the stored "#80FF0000".
		picker.getOnColorSelectedListener().onColorSelected(0x80FF0000);
		assertEquals("#80FF0000", prefs().getString("clock_color_preference", null));
		// The wheel is set first because the bar listeners store the wheel's current colour, not
		// the 0 they are handed.
		picker.setColor(0xFF00FF00);
		((SaturationBar) screen.findViewById(R.id.sbar)).getOnSaturationChangedListener().onSaturationChanged(0);
		assertEquals("#FF00FF00", prefs().getString("clock_color_preference", null));
		picker.setColor(0xFF0000FF);
		((ValueBar) screen.findViewById(R.id.vbar)).getOnValueChangedListener().onValueChanged(0);
		assertEquals("#FF0000FF", prefs().getString("clock_color_preference", null));

		// The clock is built after the last write, so it reads "#FF0000FF" when created and paints
		// its date text with it.
		ClockActivity clock = openClock().get();
		assertEquals(0xFF0000FF, ((TextView) clock.findViewById(R.id.datetext)).getCurrentTextColor());
	}

	@Test
	public void savesListsAppliesAndDeletesColours() throws Exception {
		SaveColor save = Robolectric.buildActivity(SaveColor.class).setup().get();
		ColorPicker picker = save.findViewById(R.id.picker);
		// Saving with an empty name only shows a toast: the screen stays open and no "c_" file
		// appears.
		save.findViewById(R.id.savebutton).performClick();
		assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
		assertFalse(save.isFinishing());
		assertFalse(Arrays.asList(save.fileList()).contains("c_"));
		((EditText) save.findViewById(R.id.edittext)).setText("sea/deep");
		// A slash cannot be part of a private file name, so the write fails, a toast reports it,
		// and the screen stays open.
		save.findViewById(R.id.savebutton).performClick();
		assertEquals("Error writing color", ShadowToast.getTextOfLatestToast());
		assertFalse(save.isFinishing());

		picker.setColor(0xFF2080C0);
		// Pushing the wheel colour through the selected listener puts "#FF2080C0" in the
		// preference; the saved file then holds the same string.
		picker.getOnColorSelectedListener().onColorSelected(picker.getColor());
		assertEquals("#FF2080C0", prefs().getString("clock_color_preference", null));
		((EditText) save.findViewById(R.id.edittext)).setText("sea");
		save.findViewById(R.id.savebutton).performClick();
		assertTrue(save.isFinishing());
		// Each saved colour is one private file named "c_" plus the entered name, holding only the
		// colour string.
		File file = save.getFileStreamPath("c_sea");
		assertEquals("#FF2080C0", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

		// The preference is moved away from the saved colour so that the later apply step can be
		// seen to overwrite it.
		prefs().edit().putString("clock_color_preference", "#123456").commit();
		// visible() lays the list out, so getChildAt(0) returns a real row view rather than null.
		SavedColors list = Robolectric.buildActivity(SavedColors.class).setup().visible().get();
		ListView rows = list.getListView();
		// Only one row is listed, because the empty name wrote nothing and the slashed name
		// failed.
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("sea", ((TextView) rows.getChildAt(0).findViewById(R.id.colorname)).getText().toString());
		ImageView sample = rows.getChildAt(0).findViewById(R.id.colorsample);
		// The sample image is tinted by multiplying it with the saved colour, which is read back
		// from the file.
		assertEquals(new PorterDuffColorFilter(0xFF2080C0, PorterDuff.Mode.MULTIPLY), sample.getColorFilter());

		// A plain item click opens the row's context menu as a dialog; chooseFromContextMenu then
		// picks the entry from the latest dialog by its title.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		chooseFromContextMenu(R.string.apply_color, list);
		assertEquals("#FF2080C0", prefs().getString("clock_color_preference", null));

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		chooseFromContextMenu(R.string.menu_delete, list);
		// Deleting removes the backing file itself, not just the row.
		assertFalse(file.exists());

		shadowOf(list).clickMenuItem(R.id.new_color);
		// The menu's new-colour item starts the save screen.
		assertEquals(SaveColor.class.getName(), startedClass(list));

		// a colour file that holds nothing is not applied
		list.openFileOutput("c_blank", 0).close();
		// A fresh list reads the files again; after the delete, "c_blank" is the only colour file,
		// so it is the first row.
		list = Robolectric.buildActivity(SavedColors.class).setup().visible().get();
		rows = list.getListView();
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		chooseFromContextMenu(R.string.apply_color, list);
		// The value applied earlier is unchanged, so an empty file leaves the preference alone.
		assertEquals("#FF2080C0", prefs().getString("clock_color_preference", null));
	}
}
