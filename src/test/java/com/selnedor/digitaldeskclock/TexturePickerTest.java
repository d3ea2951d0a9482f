/*
 * Tests the texture screen. Its drawer lists nine textures, and picking one stores "<texture
 * drawable> <opacity>" under "texture settings", which the opacity bar rewrites. A long click
 * opens the background-colour dialog, where the wheel and its bars store six hex digits and paint
 * the content frame. A clock opened afterwards shows the stored texture, its alpha and the
 * background. The second test covers the menu: the two colour pickers, the home button toggling
 * the drawer, and the handover to the gradient screen.
 */
package com.selnedor.digitaldeskclock;

import static com.selnedor.digitaldeskclock.TestSupport.backgroundWheel;
import static com.selnedor.digitaldeskclock.TestSupport.clickMenu;
import static com.selnedor.digitaldeskclock.TestSupport.closeClocks;
import static com.selnedor.digitaldeskclock.TestSupport.drag;
import static com.selnedor.digitaldeskclock.TestSupport.idle;
import static com.selnedor.digitaldeskclock.TestSupport.image;
import static com.selnedor.digitaldeskclock.TestSupport.openClock;
import static com.selnedor.digitaldeskclock.TestSupport.prefs;
import static com.selnedor.digitaldeskclock.TestSupport.settle;
import static com.selnedor.digitaldeskclock.TestSupport.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TexturePickerTest {

	@After
	public void closeTheClock() {
		closeClocks();
	}

	@Test
	public void picksTextureOpacityAndColoursThatTheClockThenShows() {
		// The wheel should open at the opaque form of this stored colour.
		prefs().edit().putString("background color", "#222222").commit();
		TexturePicker picker = Robolectric.buildActivity(TexturePicker.class).setup().visible().get();
		ListView drawer = picker.findViewById(R.id.left_drawer);
		assertEquals(9, drawer.getAdapter().getCount());

		// Position 3 shows pat4, so texture names count from 1 where gradient names count from 0.
		drawer.performItemClick(null, 3, 3);
		ImageView texture = picker.findViewById(R.id.textureView);
		assertEquals(R.drawable.pat4, image(texture));
		assertEquals("pat4 0.0", prefs().getString("texture settings", null));
		SeekBar bar = picker.findViewById(R.id.textureOpacity);
		idle(10);
		// A touch at 45 of 100 of the bar's inner width gives "0.45", which is stored and set as
		// the texture view's alpha.
		drag(bar, 45);
		assertEquals("pat4 0.45", prefs().getString("texture settings", null));
		assertEquals(0.45f, texture.getAlpha(), 0.001f);

		picker.findViewById(R.id.sampleclock).performLongClick();
		assertEquals(HoloColorPicker.class.getName(), startedClass(picker));
		// On this screen, a long click on the gradient view opens the background dialog.
		picker.findViewById(R.id.gradientView).performLongClick();
		ColorPicker wheel = backgroundWheel();
		assertEquals(0xFF222222, wheel.getColor());
		wheel.getOnColorSelectedListener().onColorSelected(0xFF405060);
		assertEquals("#405060", prefs().getString("background color", null));
		assertEquals(0xFF405060, ((ColorDrawable) picker.findViewById(R.id.content_frame).getBackground()).getColor());
		// The dialog is opened again so that the wheel and bars read back the colour just chosen.
		picker.findViewById(R.id.gradientView).performLongClick();
		wheel = backgroundWheel();
		idle(10);
		// The third child of the wheel's parent is one of the dialog's bars; dragging it to 80 of
		// 100 gives a shade that is not fixed in advance, so only its green falling below the
		// earlier 0x50 is checked.
		drag((View) ((ViewGroup) wheel.getParent()).getChildAt(2), 80);
		int shade = wheel.getColor();
		assertTrue(Color.green(shade) < 0x50);
		// Example: the mask drops the alpha, and "%06X" turns what remains into the six digits
		// that are stored, such as "#405060" for 0xFF405060.
		assertEquals(String.format("#%06X", shade & 0xFFFFFF), prefs().getString("background color", null));
		assertEquals(shade, ((ColorDrawable) picker.findViewById(R.id.content_frame).getBackground()).getColor());

		// The clock is built after every write, so its texture, alpha and background all come from
		// the stored values.
		ClockActivity clock = openClock().get();
		assertEquals(R.drawable.pat4, image(clock, R.id.texture));
		assertEquals(0.45f, clock.findViewById(R.id.texture).getAlpha(), 0.001f);
		assertEquals(shade, ((ColorDrawable) clock.findViewById(R.id.FrameLayout).getBackground()).getColor());

		drawer.performItemClick(null, 0, 0);
		// Position 0 gives pat1; the 0.45 opacity carries over even though the bar is hidden for
		// this entry.
		assertEquals("pat1 0.45", prefs().getString("texture settings", null));
		assertEquals(View.INVISIBLE, bar.getVisibility());
	}

	@Test
	public void menuSwitchesPickerAndOpensTheColourPickers() {
		TexturePicker picker = Robolectric.buildActivity(TexturePicker.class).setup().visible().get();
		clickMenu(picker, R.id.clock_color_item);
		assertEquals(HoloColorPicker.class.getName(), startedClass(picker));
		clickMenu(picker, R.id.bg_color_item);
		// No background colour is stored in this test, so the wheel opens at 0xFF333333.
		assertEquals(0xFF333333, backgroundWheel().getColor());

		ListView drawer = picker.findViewById(R.id.left_drawer);
		DrawerLayout layout = picker.findViewById(R.id.drawer_layout);
		// Home toggles the drawer; settle runs the slide to its end so that isDrawerOpen sees the
		// final state.
		shadowOf(picker).clickMenuItem(android.R.id.home);
		settle(layout);
		assertTrue(layout.isDrawerOpen(drawer));
		shadowOf(picker).clickMenuItem(android.R.id.home);
		settle(layout);
		assertFalse(layout.isDrawerOpen(drawer));

		drawer.performItemClick(null, 5, 5);
		clickMenu(picker, R.id.gradient_settings_item);
		// The pick at position 5 is stored as "pat6 0.0" before the gradient screen starts.
		assertEquals("pat6 0.0", prefs().getString("texture settings", null));
		assertEquals(GradientPicker.class.getName(), startedClass(picker));
		assertTrue(picker.isFinishing());
	}
}
