/*
 * Builds the tutorial page that the tutorial pager shows at position 3, from the shared
 * tutorial_slide layout, with the timer screenshot and its text.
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
 * ScreenThreeFragment class. Represents one page in the tutorial.
 * 
 */
public class ScreenThreeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.tutorial_slide, container, false);

        ImageView tutorialImage = (ImageView) rootView.findViewById(R.id.tutorialimage);
        
        TextView tutorialText = (TextView) rootView.findViewById(R.id.tutorialtext);
        ImageView pro = (ImageView) rootView.findViewById(R.id.pro_tag);
        // INVISIBLE hides the pro tag but keeps its space, so the rest of the layout sits where it
        // would if the tag were shown.
        pro.setVisibility(ImageView.INVISIBLE);

        tutorialImage.setImageResource(R.drawable.timer_task_killer);
        tutorialText.setText(R.string.timer_tutorial_text);

        return rootView;
    }
}
