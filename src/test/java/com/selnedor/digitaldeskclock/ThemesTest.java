/*
 * Themes are single lines made of the texture setting, the gradient setting and two colour ints,
 * each kept in a private file named "t_" plus the theme name. The first test covers the theme
 * list. It shows an animated image while the list is empty, builds a save string from the current
 * preferences, and checks the name rules of the save screen. It then lists the saved theme,
 * previews it without touching preferences, applies it so that a clock shows it, and deletes it.
 * The second test covers the preview: it reads opacities of 0.75 and 1.0 from a file, writes all
 * four values back on apply, and closes when the theme file is missing.
 */
package com.selnedor.digitaldeskclock;

import static com.selnedor.digitaldeskclock.TestSupport.chooseFromContextMenu;
import static com.selnedor.digitaldeskclock.TestSupport.closeClocks;
import static com.selnedor.digitaldeskclock.TestSupport.idle;
import static com.selnedor.digitaldeskclock.TestSupport.image;
import static com.selnedor.digitaldeskclock.TestSupport.openClock;
import static com.selnedor.digitaldeskclock.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

	@After
	public void closeTheClock() {
		closeClocks();
	}

	/**
	 * Texture pair, gradient pair, then the two colour ints that the list screen writes when no
	 * colour preference is stored; applying them gives the clock colours checked later.
	 */
	private static final String NIGHT = "pat3 0.45 grad2 0.3 -15271937 -13421773";

	@Test
	public void savesListsPreviewsAndAppliesAThemeThatTheClockShows() throws Exception {
		CustomThemes themes = Robolectric.buildActivity(CustomThemes.class).setup().visible().get();
		// With no theme files, after 3 s of looper time the image is fully opaque and its
		// animation is running.
		idle(3000);
		ImageView droid = themes.findViewById(R.id.paint_droid);
		assertEquals(1f, droid.getAlpha(), 0f);
		assertTrue(((AnimationDrawable) droid.getBackground()).isRunning());

		prefs().edit().putString("texture settings", "pat3 0.45").putString("gradient", "grad2 0.3").commit();
		// A new list screen is built so that the save string is made from the two values just
		// stored.
		themes = Robolectric.buildActivity(CustomThemes.class).setup().visible().get();
		shadowOf(themes).clickMenuItem(R.id.new_theme);
		Intent saveIntent = shadowOf(themes).getNextStartedActivity();
		assertEquals(NIGHT, saveIntent.getStringExtra("saveString"));

		SaveTheme save = Robolectric.buildActivity(SaveTheme.class, saveIntent).setup().get();
		save.findViewById(R.id.savebutton).performClick();
		// An empty name only shows a toast and keeps the screen open.
		assertEquals("Please Enter a Theme Name", ShadowToast.getTextOfLatestToast());
		assertFalse(save.isFinishing());
		((EditText) save.findViewById(R.id.themeNameText)).setText("night/owl");
		save.findViewById(R.id.savebutton).performClick();
		// A slash cannot be part of a private file name, so the write fails and the screen stays
		// open.
		assertEquals("Error writing theme", ShadowToast.getTextOfLatestToast());
		assertFalse(save.isFinishing());
		((EditText) save.findViewById(R.id.themeNameText)).setText("night");
		save.findViewById(R.id.savebutton).performClick();
		assertTrue(save.isFinishing());
		// The file is "t_" plus the name and holds exactly the save string handed in by the list
		// screen.
		File file = save.getFileStreamPath("t_night");
		assertEquals(NIGHT, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

		// Preferences are cleared so that everything the preview and the apply step show must come
		// from the file.
		prefs().edit().clear().commit();
		themes = Robolectric.buildActivity(CustomThemes.class).setup().visible().get();
		ListView rows = themes.getListView();
		// Rows show the bare theme name, without the "t_" prefix.
		assertEquals("night", ((TextView) rows.getChildAt(0)).getText().toString());
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		chooseFromContextMenu(R.string.preview, themes);
		Intent previewIntent = shadowOf(themes).getNextStartedActivity();
		// The preview gets only the bare name and opens the file itself.
		assertEquals("night", previewIntent.getStringExtra("filename"));
		ThemePreview preview = Robolectric.buildActivity(ThemePreview.class, previewIntent).setup().get();
		ImageView texture = preview.findViewById(R.id.previewtexture);
		assertEquals(R.drawable.pat3, image(texture));
		assertEquals(0.45f, texture.getAlpha(), 0.001f);
		assertEquals(0.3f, preview.findViewById(R.id.previewgradient).getAlpha(), 0.001f);
		// The background comes from the file's last field, since no preference is left to supply
		// it.
		assertEquals(0xFF333333, ((ColorDrawable) preview.findViewById(R.id.themepreviewlayout).getBackground()).getColor());
		preview.findViewById(R.id.exitbutton).performClick();
		assertTrue(preview.isFinishing());
		// Leaving the preview writes nothing, so "gradient" is still absent after the clear.
		assertFalse(prefs().contains("gradient"));

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// Applying writes the theme into the preferences; the clock opened next reads them.
		chooseFromContextMenu(R.string.apply_theme, themes);
		assertEquals("'night' Applied Successfully", ShadowToast.getTextOfLatestToast());
		ClockActivity clock = openClock().get();
		assertEquals(R.drawable.pat3, image(clock, R.id.texture));
		assertEquals(0.45f, clock.findViewById(R.id.texture).getAlpha(), 0.001f);
		assertEquals(R.drawable.grad2, image(clock, R.id.gradient));
		assertEquals(0.3f, clock.findViewById(R.id.gradient).getAlpha(), 0.001f);
		// The date text takes its colour from the theme's first colour field, and the frame takes
		// the second.
		assertEquals(0xFF16F7FF, ((TextView) clock.findViewById(R.id.datetext)).getCurrentTextColor());
		assertEquals(0xFF333333, ((ColorDrawable) clock.findViewById(R.id.FrameLayout).getBackground()).getColor());

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		chooseFromContextMenu(R.string.menu_delete, themes);
		assertFalse(file.exists());
	}

	@Test
	public void previewReadsWholeOpacitiesAndAppliesThem() throws Exception {
		FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("t_bright", 0);
		// A theme written directly into a file, with a whole-number opacity for the gradient.
		out.write("pat2 0.75 grad4 1.0 -16777216 -1".getBytes(StandardCharsets.UTF_8));
		out.close();
		ThemePreview preview = Robolectric.buildActivity(ThemePreview.class,
				new Intent().putExtra("filename", "bright")).setup().get();
		assertEquals(0.75f, preview.findViewById(R.id.previewtexture).getAlpha(), 0.001f);
		assertEquals(R.drawable.grad4, image(preview, R.id.previewgradient));
		assertEquals(1f, preview.findViewById(R.id.previewgradient).getAlpha(), 0f);

		preview.findViewById(R.id.applybutton).performClick();
		// Applying stores each texture and gradient pair as its own string and the two colour ints
		// as six hex digits without alpha, then finishes the preview.
		assertEquals("pat2 0.75", prefs().getString("texture settings", null));
		assertEquals("grad4 1.0", prefs().getString("gradient", null));
		assertEquals("#000000", prefs().getString("clock_color_preference", null));
		assertEquals("#FFFFFF", prefs().getString("background color", null));
		assertTrue(preview.isFinishing());

		// a theme with no file closes its preview
		ThemePreview missing = Robolectric.buildActivity(ThemePreview.class,
				new Intent().putExtra("filename", "gone")).setup().get();
		// With no "t_gone" file, the preview shows a toast and finishes at once.
		assertEquals("Theme could not be loaded", ShadowToast.getTextOfLatestToast());
		assertTrue(missing.isFinishing());
	}
}
