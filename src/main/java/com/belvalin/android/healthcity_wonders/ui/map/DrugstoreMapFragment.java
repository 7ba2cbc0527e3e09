/*
 * Shows a search page for the keyword given to newInstance and sends the phone's map app a geo:
 * search near the current position through the inherited open button. The view-creation step asks
 * for a location fix. onCreate wraps the inherited location listener so each fix first runs the
 * original listener and then refreshes both text views. The query comes from the inherited current
 * coordinates plus the keyword, so it follows the latest fix.
 */
package com.belvalin.android.healthcity_wonders.ui.map;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocationListener;
import com.belvalin.android.healthcity_wonders.R;

/**
 * 周边药店/医院：定位当前位置，由手机上的地图应用（geo:）搜索附近的关键字
 */
public class DrugstoreMapFragment extends MapFragment {
    /**
     * Argument key for the search word. newInstance writes it, and showPlace and geoQuery read it
     * back.
     */
    private static final String KEYWORD = "keyword";

    public static DrugstoreMapFragment newInstance(String keyword) {
        DrugstoreMapFragment fragment = new DrugstoreMapFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEYWORD, keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 每次定位结果先由BaseBackFragment记下经纬度，再刷新显示
        final AMapLocationListener listener = mLocationListener;
        // The original listener is captured in a local before the field is replaced, so the lambda
        // calls that listener and not itself.
        mLocationListener = location -> {
            listener.onLocationChanged(location);
            showPlace();
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Location is requested only after super.onCreateView has bound tvName and tvPosition,
        // because showPlace writes to them on every fix.
        location();
        return view;
    }

    @Override
    protected void showPlace() {
        tvName.setText(getString(R.string.place_nearby, getArguments().getString(KEYWORD)));
        // A latitude of exactly 0 counts as having no fix yet, so the locating text is shown
        // instead of the coordinates.
        tvPosition.setText(curLatitude == 0 ? getString(R.string.place_locating)
                : getString(R.string.place_position, curLatitude, curLongitude));
    }

    /**
     * 在当前位置附近搜索，未定位时为 "0,0"，地图应用按其自身定位搜索
     */
    @Override
    protected String geoQuery() {
        // With latitude 30.5, longitude 119.9 and the keyword "pharmacy" this gives
        // "30.5,119.9?q=pharmacy". Encoding the keyword keeps spaces, "&" or "?" in it from
        // breaking the URI.
        return curLatitude + "," + curLongitude + "?q=" + Uri.encode(getArguments().getString(KEYWORD));
    }
}
