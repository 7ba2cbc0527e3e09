/*
 * Shows a hospital name and coordinates taken from the fragment arguments, and on the open button
 * hands a geo: URI to whichever app handles ACTION_VIEW. onCreateView inflates the layout, binds
 * the two text views and calls showPlace. onClick builds the URI from geoQuery. showPlace and
 * geoQuery are protected hooks, so a subclass such as DrugstoreMapFragment can show a
 * location-driven search in the same layout and with the same button.
 */
package com.belvalin.android.healthcity_wonders.ui.map;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvalin.android.healthcity_wonders.R;
import com.belvalin.android.healthcity_wonders.ui.base.BaseBackFragment;

/**
 * 地图页：显示医院名称和位置，由手机上的地图应用（geo:）显示该地点
 */
public class MapFragment extends BaseBackFragment {
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String HOS_NAME = "hosName";

    /**
     * Protected so that subclass overrides of showPlace can write to them. They are null until
     * onCreateView binds them, so showPlace must not run earlier.
     */
    protected TextView tvName, tvPosition;

    public static MapFragment newInstance(double latitude, double longitude, String hosName) {
        MapFragment fragment = new MapFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble(LATITUDE, latitude);
        bundle.putDouble(LONGITUDE, longitude);
        bundle.putString(HOS_NAME, hosName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_place, container, false);
        tvName = view.findViewById(R.id.tv_place_name);
        tvPosition = view.findViewById(R.id.tv_place_position);
        view.findViewById(R.id.tv_place_back).setOnClickListener(v -> _mActivity.onBackPressed());
        // The fragment itself is the click listener, and its onClick below launches the map app.
        view.findViewById(R.id.btn_place_open).setOnClickListener(this);
        // Called through the overridable hook, so a subclass's version fills the views here.
        showPlace();
        return attachToSwipeBack(view);
    }

    protected void showPlace() {
        Bundle args = getArguments();
        tvName.setText(args.getString(HOS_NAME));
        tvPosition.setText(getString(R.string.place_position, args.getDouble(LATITUDE), args.getDouble(LONGITUDE)));
    }

    /**
     * 地图应用中显示的地点，如 "30.5,119.9?q=30.5,119.9(医院)"
     */
    protected String geoQuery() {
        Bundle args = getArguments();
        // The doubles use Java's default string form, so 30.5 and 119.9 become "30.5,119.9".
        String position = args.getDouble(LATITUDE) + "," + args.getDouble(LONGITUDE);
        // The coordinates appear twice: before "?q=" they position the map, and inside the query
        // they mark the labelled point. The name is encoded so that parentheses, spaces or "?" in
        // it cannot split the query.
        return position + "?q=" + position + "(" + Uri.encode(args.getString(HOS_NAME)) + ")";
    }

    @Override
    public void onClick(View v) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + geoQuery())));
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app handles geo: URIs. The user gets a toast instead of a
            // crash.
            ToastMessageShort(getString(R.string.place_no_map_app));
        }
    }
}
