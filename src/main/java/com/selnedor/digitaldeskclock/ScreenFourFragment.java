/*
 * Builds the tutorial page on saving themes: it inflates the shared tutorial slide layout and puts
 * this page's screenshot and explanatory text into its image and text views.
 */
package com.selnedor.digitaldeskclock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * ScreenFourFragment class. Represents one page in the tutorial: saving themes.
 * 
 */
public class ScreenFourFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the container adds the returned view itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.tutorial_slide, container, false);

        ImageView tutorialImage = (ImageView) rootView.findViewById(R.id.tutorialimage);
        TextView tutorialText = (TextView) rootView.findViewById(R.id.tutorialtext);

        // Only the image and text differ between pages that share the tutorial slide layout, so
        // these two calls are all that makes this page its own.
        tutorialImage.setImageResource(R.drawable.save_theme_screen);
        tutorialText.setText(R.string.save_screen_tutorial_text);
        return rootView;
    }
}
