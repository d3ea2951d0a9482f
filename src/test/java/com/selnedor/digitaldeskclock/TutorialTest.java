/*
 * Walks the six-page tutorial pager with its forward and back buttons, calling settle after each
 * page change before reading state. It checks that the back button is hidden on the first page and
 * that the highlight under the indicator moves one step per page. It also checks that the page
 * left behind fades to nothing and comes back whole, and that on the last page the forward arrow
 * turns green and one more press finishes the activity. A system back press on a fresh tutorial
 * finishes it too.
 */
package com.selnedor.digitaldeskclock;

import static com.selnedor.digitaldeskclock.TestSupport.image;
import static com.selnedor.digitaldeskclock.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	@Test
	public void forwardAndBackMoveThroughTheSixPages() {
		ScreenSlidePagerActivity tutorial = Robolectric.buildActivity(ScreenSlidePagerActivity.class).setup().visible().get();
		ViewPager pager = tutorial.findViewById(R.id.pager);
		View back = tutorial.findViewById(R.id.backbutton);
		View forward = tutorial.findViewById(R.id.forwardbutton);
		View highlight = tutorial.findViewById(R.id.highlight);
		TextView firstText = tutorial.findViewById(R.id.clockviewtext);
		assertEquals(tutorial.getString(R.string.clock_screen_tutorial_text), firstText.getText().toString());
		assertEquals(0, pager.getCurrentItem());
		assertEquals(View.GONE, back.getVisibility());

		forward.performClick();
		settle(pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, back.getVisibility());
		// One step is a sixth of the indicator width plus 2, with integer division. A 600-pixel
		// indicator gives 102, so page 5 sits at 510.
		int step = tutorial.findViewById(R.id.indicator).getMeasuredWidth() / 6 + 2;
		assertEquals(step, highlight.getTranslationX(), 0.01f);
		// the page left behind has gone into the depth; the shown one is whole
		View firstPage = (View) firstText.getParent().getParent();
		assertEquals(0f, firstPage.getAlpha(), 0f);

		back.performClick();
		settle(pager);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(0f, highlight.getTranslationX(), 0.01f);
		assertEquals(1f, firstPage.getAlpha(), 0f);
		assertEquals(1f, firstPage.getScaleX(), 0f);

		for (int page = 1; page <= 5; page++) {
			forward.performClick();
			settle(pager);
		}
		assertEquals(5, pager.getCurrentItem());
		assertEquals(5 * step, highlight.getTranslationX(), 0.01f);
		assertEquals(R.drawable.forwardarrowgreen, image(tutorial, R.id.forwardbutton));
		assertEquals(tutorial.getString(R.string.changelogtext),
				((TextView) tutorial.findViewById(R.id.changelogtext)).getText().toString());
		assertFalse(tutorial.isFinishing());
		// On the last page, forward finishes the tutorial instead of paging.
		forward.performClick();
		assertTrue(tutorial.isFinishing());

		ScreenSlidePagerActivity again = Robolectric.buildActivity(ScreenSlidePagerActivity.class).setup().visible().get();
		again.onBackPressed();
		assertTrue(again.isFinishing());
	}
}
