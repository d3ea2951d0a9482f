/*
 * Builds the first tutorial page, about the clock screen. It inflates its own layout and then
 * fills an action-bar image, a clock screenshot and the explanatory text from resources.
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
 * ScreenZeroFragment class. The first page in the tutorial: the clock screen.
 * 
 */
public class ScreenZeroFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This page has its own layout rather than the shared tutorial slide, because it carries
        // the extra action-bar image.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.screen_zero_frag, container, false);

        ImageView actionBarImage = (ImageView) rootView.findViewById(R.id.abui);
        ImageView clockImage = (ImageView) rootView.findViewById(R.id.clockviewimage);
        TextView clockText = (TextView) rootView.findViewById(R.id.clockviewtext);

        // Each view is filled from a resource id here, not in the layout, so all three must exist
        // in screen_zero_frag or findViewById returns null and this call throws.
        actionBarImage.setImageResource(R.drawable.abui);
        clockImage.setImageResource(R.drawable.clock_screen);
        clockText.setText(R.string.clock_screen_tutorial_text);
        return rootView;
    }
}
