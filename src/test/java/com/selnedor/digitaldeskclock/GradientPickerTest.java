/*
 * Checks the gradient screen. Its drawer lists six gradients, each shown as a sample tinted with
 * the clock colour. Picking one stores "<gradient drawable> <opacity>" under "gradient", and the
 * opacity bar rewrites that value and sets the image alpha. Long clicks open the clock-colour
 * screen or the background-colour dialog. The dialog's choice is stored as six hex digits and
 * painted on the content frame, and a menu item hands over to the texture screen and finishes this
 * one.
 */
package com.selnedor.digitaldeskclock;

import static com.selnedor.digitaldeskclock.TestSupport.backgroundWheel;
import static com.selnedor.digitaldeskclock.TestSupport.clickMenu;
import static com.selnedor.digitaldeskclock.TestSupport.drag;
import static com.selnedor.digitaldeskclock.TestSupport.idle;
import static com.selnedor.digitaldeskclock.TestSupport.image;
import static com.selnedor.digitaldeskclock.TestSupport.prefs;
import static com.selnedor.digitaldeskclock.TestSupport.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GradientPickerTest {

	@Test
	public void picksGradientOpacityAndColoursAndSwitchesToTextures() {
		// Stored without alpha, this colour shows up below as the opaque tint 0xFFFF8800.
		prefs().edit().putString("clock_color_preference", "#FF8800").commit();
		GradientPicker picker = Robolectric.buildActivity(GradientPicker.class).setup().visible().get();
		ListView drawer = picker.findViewById(R.id.left_drawer);
		assertEquals(6, drawer.getAdapter().getCount());
		// Row position 2 is labelled "Gradient 2" and uses gsample2, and picking it shows grad2,
		// so positions and gradient numbers match.
		View row = drawer.getAdapter().getView(2, null, drawer);
		assertEquals("Gradient 2", ((TextView) row.findViewById(R.id.text1)).getText().toString());
		ImageView sample = row.findViewById(R.id.texturesample);
		assertEquals(R.drawable.gsample2, image(sample));
		assertEquals(new PorterDuffColorFilter(0xFFFF8800, PorterDuff.Mode.MULTIPLY), sample.getColorFilter());

		drawer.performItemClick(null, 2, 2);
		ImageView gradient = picker.findViewById(R.id.gradientView);
		assertEquals(R.drawable.grad2, image(gradient));
		// With no opacity stored yet, a new pick starts at 0.0.
		assertEquals("grad2 0.0", prefs().getString("gradient", null));
		// Runs what the screen has posted to the main looper before the bar is touched.
		idle(10);
		// A touch at 50 of 100 of the bar's inner width gives "0.5", which is both stored and set
		// as the gradient view's alpha.
		drag((SeekBar) picker.findViewById(R.id.gradOpacity), 50);
		assertEquals("grad2 0.5", prefs().getString("gradient", null));
		assertEquals(0.5f, gradient.getAlpha(), 0.001f);

		picker.findViewById(R.id.sampleclock).performLongClick();
		assertEquals(HoloColorPicker.class.getName(), startedClass(picker));
		gradient.performLongClick();
		// No background colour is stored in this test, so the dialog's wheel opens at 0xFF333333.
		ColorPicker wheel = backgroundWheel();
		assertEquals(0xFF333333, wheel.getColor());
		wheel.getOnColorSelectedListener().onColorSelected(0xFF102030);
		// The background colour is stored without alpha, unlike the clock colour.
		assertEquals("#102030", prefs().getString("background color", null));
		assertEquals(0xFF102030, ((ColorDrawable) picker.findViewById(R.id.content_frame).getBackground()).getColor());

		// the clock colour from the wheel is stored opaque, as the clock reads it
		picker.onColorSelected(0xFF123456);
		assertEquals(0xFF123456, Color.parseColor(prefs().getString("clock_color_preference", null)));
		picker.onColorChanged(0xFF654321);
		assertEquals(0xFF654321, Color.parseColor(prefs().getString("clock_color_preference", null)));

		drawer.performItemClick(null, 0, 0);
		// Position 0 gives grad0, and the earlier opacity of 0.5 carries over into the new pick.
		assertEquals("grad0 0.5", prefs().getString("gradient", null));
		assertEquals(View.INVISIBLE, picker.findViewById(R.id.gradOpacity).getVisibility());

		// The item is sent through the window's options panel, as a real tap would be, so the
		// screen's own menu handling runs.
		clickMenu(picker, R.id.texture_settings_item);
		assertEquals(TexturePicker.class.getName(), startedClass(picker));
		assertTrue(picker.isFinishing());
	}
}
