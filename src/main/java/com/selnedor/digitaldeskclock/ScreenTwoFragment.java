/*
 * Builds the tutorial page that the tutorial pager shows at position 2, from tutorial_slide,
 * setting the swipe screenshot and text and starting a rotation on the pro tag, which is left
 * visible on this page.
 */
package com.selnedor.digitaldeskclock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * ScreenTwoFragment class. Represents one page in the tutorial.
 * 
 */
public class ScreenTwoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.tutorial_slide, container, false);

        TextView tutorialText = (TextView) rootView.findViewById(R.id.tutorialtext);
        ImageView tutorialImage = (ImageView) rootView.findViewById(R.id.tutorialimage);
        ImageView proTag = (ImageView) rootView.findViewById(R.id.pro_tag);

        // Rotates from 0 to 359 degrees; with no pivot given, the view turns around its top-left
        // corner.
        RotateAnimation ra = new RotateAnimation(0.0f, 359f);

        proTag.startAnimation(ra);

        tutorialImage.setImageResource(R.drawable.slide_out_screen);
        tutorialText.setText(R.string.theme_screen_swipe_tutorial_text);
        return rootView;
    }
}
