/*
 * A vertical tab with a 24dp icon above a 12sp title. The icon tint and the text colour follow the
 * selected state: colorPrimary when selected, tab_unselect otherwise. setSelected is overridden,
 * so every selection change, including the ones BottomBar makes, recolours both the icon and the
 * title.
 */
package com.belvalin.android.healthcity_wonders.ui.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalin.android.healthcity_wonders.R;

/**
 * 底部tab：图标加文字，选中时图标和文字为主题色，未选中为灰色
 */
public class BottomBarTab extends LinearLayout {
    private ImageView mIcon;
    private TextView mTitle;

    public BottomBarTab(Context context, int iconRes, String title) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        mIcon = new ImageView(context);
        mIcon.setImageResource(iconRes);
        // 24dp in pixels, for example 72 px at density 3.0.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(mIcon, new LayoutParams(size, size));
        mTitle = new TextView(context);
        mTitle.setText(title);
        mTitle.setTextSize(12);
        addView(mTitle);
        // Must run after mIcon and mTitle exist, because the override below uses both. It applies
        // the unselected colours at the start.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        int color = ContextCompat.getColor(getContext(), selected ? R.color.colorPrimary : R.color.tab_unselect);
        // The colour filter tints the whole icon with the single chosen colour.
        mIcon.setColorFilter(color);
        mTitle.setTextColor(color);
    }
}
