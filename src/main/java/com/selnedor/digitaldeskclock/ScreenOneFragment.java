/*
 * Builds the tutorial page that the tutorial pager shows at position 1, from the shared
 * tutorial_slide layout, filling in the go-pro screenshot and its text.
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
 * ScreenOneFragment class. Represents one page in the tutorial.
 * 
 */
public class ScreenOneFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	// attachToRoot is false because the pager adds the returned view to its container itself.
    	ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.tutorial_slide, container, false);

        ImageView tutorialImage = (ImageView) rootView.findViewById(R.id.tutorialimage);
        ImageView pro = (ImageView) rootView.findViewById(R.id.pro_tag);
        // GONE hides the pro tag and frees its space in the layout, unlike INVISIBLE on the page
        // ScreenThreeFragment builds.
        pro.setVisibility(ImageView.GONE);
        
        TextView tutorialText = (TextView) rootView.findViewById(R.id.tutorialtext);
        

        tutorialImage.setImageResource(R.drawable.go_pro_screen);
        tutorialText.setText(R.string.go_pro_screen_tutorial_text);
        return rootView;
    }
}
