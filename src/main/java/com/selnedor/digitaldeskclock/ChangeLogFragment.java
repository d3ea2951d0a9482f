/*
 * Builds the tutorial's change-log page by inflating its layout and filling the one text view from
 * a string resource.
 */
package com.selnedor.digitaldeskclock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 
 * ChangeLogFragment class. The last page in the tutorial: the change log.
 * 
 */
public class ChangeLogFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the container adds the returned view itself; attaching
        // here as well would add it twice.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.changelog_slide, container, false);

        TextView changeLog = (TextView) rootView.findViewById(R.id.changelogtext);
        changeLog.setText(R.string.changelogtext);
        return rootView;
    }
}
