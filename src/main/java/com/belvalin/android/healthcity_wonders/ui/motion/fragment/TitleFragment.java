/*
 * Inflates the shared chat title bar, shows the motion title in it, and makes the back view finish
 * the whole hosting activity rather than just this fragment.
 */
package com.belvalin.android.healthcity_wonders.ui.motion.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvalin.android.healthcity_wonders.R;

/**
 * Title bar of the liveness flow; its back text closes the activity.
 */
public class TitleFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_chat_title_bar, container, false);
        ((TextView) view.findViewById(R.id.title_text)).setText(R.string.motion_title);
        view.findViewById(R.id.title_back).setOnClickListener(v -> getActivity().finish());
        return view;
    }
}
