package com.selnedor.digitaldeskclock;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * 
 * ScreenSlidePagerActivity manages navigation through the user tutorial.
 * 
 */
public class ScreenSlidePagerActivity extends FragmentActivity {

    /**
     * This is recomputed from the indicator's measured width before every move, so it is not fixed
     * at startup.
     */
    private static int TRANSLATE_DISTANCE;
    // Number of tutorial pages
    private static final int NUM_PAGES = 6;

    /**
     * This holds the last selected position, so onPageSelected can tell whether the move went
     * forward or back.
     */
    public int page;
    /**
     * The pager widget, which handles animation and allows swiping horizontally
     * to access previous and next wizard steps.
     */
    private ViewPager mPager;
    private final static String TAG = "ViewPager Activity: ";
    private final static int HIDER_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
    public ImageButton forward;
    public ImageButton back;
    public ImageView indicator;
    public ImageView highlight;

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private PagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pager);
        getActionBar().setTitle("Tutorial");

        page = 0;

        // Instantiate a ViewPager and a PagerAdapter.
        //////////////////// CREATE MPAGER ////////////////////
        mPager = (ViewPager) findViewById(R.id.pager);
        // true makes the pager draw pages from last to first.
        mPager.setPageTransformer(true, new DepthPageTransformer());
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);

        //////////////////// CREATE INDICATOR ////////////////////
        indicator = (ImageView) findViewById(R.id.indicator);
        indicator.setImageResource(R.drawable.indbg);

        highlight = (ImageView) findViewById(R.id.highlight);
        highlight.setImageResource(R.drawable.ind_highlight);

        //////////////////// CREATE FORWARD BUTTON ////////////////////
        forward = (ImageButton) findViewById(R.id.forwardbutton);
        forward.setImageResource(R.drawable.forwardarrow);
        // A transparent background leaves only the arrow image visible.
        forward.setBackgroundColor(Color.TRANSPARENT);

        //////////////////// CREATE BACK BUTTON ////////////////////
        back = (ImageButton) findViewById(R.id.backbutton);
        back.setImageResource(R.drawable.backarrow);
        back.setBackgroundColor(Color.TRANSPARENT);
        // Hidden at start because the pager opens on page 0; onPageSelected shows it again on
        // later pages.
        back.setVisibility(View.GONE);

        //////////////////// BACK BUTTON DISAPPEARS WHEN APP STARTS ////////////////////

        //////////////////// SET LISTENERS FOR FORWARD BUTTON, BACK BUTTON AND SWIPES ////////////////////
        setListeners();
    }

    public void setListeners() {

        //////////////////// ON PAGE CHANGE, SET PAGE NUMBER AND HANDLE BACK BUTTON VISIBILITY ////////////////////
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0)
                    back.setVisibility(View.GONE);
                else
                    back.setVisibility(View.VISIBLE);

                // The highlight moves one step per selection change, whatever the distance between
                // positions.
                if (page < position)
                    translateForward(position);
                if (page > position)
                    translateBackward(position);

                page = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        /**
         * Forward button listener. Go to next page, translate the page
         * indicator.
         */
        forward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onForwardPressed();
            }
        });

        /**
         * Back button listener. Go to previous page, translate the page
         * indicator.
         */
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void translateForward(int current) {
        // Integer division truncates, e.g. a 600px indicator gives 600 / 6 = 100, so the highlight
        // moves 102px per step.
        TRANSLATE_DISTANCE = indicator.getMeasuredWidth() / (NUM_PAGES);
        // translationXBy is relative, so the highlight's position is the sum of all forward and
        // backward steps taken.
        highlight.animate().setDuration(100).translationXBy(TRANSLATE_DISTANCE + 2);
    }

    public void translateBackward(int current) {
        TRANSLATE_DISTANCE = indicator.getMeasuredWidth() / (NUM_PAGES);
        highlight.animate().setDuration(100).translationXBy(-TRANSLATE_DISTANCE - 2);
    }

    @Override
    public void onBackPressed() {
        int current = mPager.getCurrentItem();

        // On the first page, leave the tutorial
        if (current == 0) {
            // On page 0, super.onBackPressed finishes the activity.
            translateBackward(current);
            super.onBackPressed();
            return;
        }

        // Otherwise go to the previous page; onPageSelected moves the indicator
        mPager.setCurrentItem(mPager.getCurrentItem() - 1);
    }

    public void onForwardPressed() {
        // Go to the next page, or finish on the last one
        int current = mPager.getCurrentItem();

        // The last index is NUM_PAGES - 1 = 5, and pressing forward there ends the tutorial.
        if (current != NUM_PAGES - 1) {
            // onPageSelected moves the indicator
            mPager.setCurrentItem(mPager.getCurrentItem() + 1);
        }

        else {
            finish();
            return;
        }
    }

    /**
     * A pager adapter that provides the tutorial page fragments, in sequence.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Positions 0 to 5 map to the six pages and must stay in step with NUM_PAGES. Any
            // other position falls back to the first page.
            switch (position) {
            case 0:
                fragment = new ScreenZeroFragment();
                break;
            case 1:
                fragment = new ScreenOneFragment();
                break;
            case 2:
                fragment = new ScreenTwoFragment();
                break;
            case 3:
                fragment = new ScreenThreeFragment();
                break;
            case 4:
                fragment = new ScreenFourFragment();
                break;
            case 5:
                fragment = new ChangeLogFragment();
                break;
            default:
                return new ScreenZeroFragment();
            }
            return fragment;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);

            // This runs after every pager update. The arrow turns green on the last page (5), and
            // the plain arrow comes back on page 4 when stepping back.
            switch (mPager.getCurrentItem()) {
            case NUM_PAGES - 2:
                forward.setImageResource(R.drawable.forwardarrow);
                break;
            case NUM_PAGES - 1:
                forward.setImageResource(R.drawable.forwardarrowgreen);
                break;
            }
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }

    }

}
