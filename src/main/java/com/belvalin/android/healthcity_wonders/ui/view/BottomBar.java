/*
 * A horizontal bar that gives each tab an equal share of the width and keeps one selected
 * position, starting at 0. It reports changes to an optional listener. addItem gives each tab its
 * index at the moment it is added and installs a click handler that either reports a reselect or
 * moves the selection and notifies. Tabs must therefore be added in display order.
 */
package com.belvalin.android.healthcity_wonders.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏：tab平分宽度，第一个tab默认选中，点击切换并回调监听
 */
public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> mTabs = new ArrayList<>();
    private OnTabSelectedListener mListener;
    /**
     * Starts at 0, so the first tab added is the selected one.
     */
    private int mCurrentPosition = 0;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        // The captured index equals the tab's place in mTabs; for example, the third tab added
        // gets 2.
        final int position = mTabs.size();
        tab.setOnClickListener(v -> {
            // Tapping the current tab changes nothing and only reports a reselect.
            if (mCurrentPosition == position) {
                if (mListener != null) mListener.onTabReselected(position);
                return;
            }
            int prePosition = mCurrentPosition;
            // Both tabs' states and mCurrentPosition are updated before the listener runs, so
            // callbacks see the new selection.
            mTabs.get(prePosition).setSelected(false);
            tab.setSelected(true);
            mCurrentPosition = position;
            if (mListener != null) {
                // Moving from tab 0 to tab 2 calls onTabSelected(2, 0) and then
                // onTabUnselected(0), in that order.
                mListener.onTabSelected(position, prePosition);
                mListener.onTabUnselected(prePosition);
            }
        });
        tab.setSelected(position == mCurrentPosition);
        mTabs.add(tab);
        // Zero width with weight 1 splits the width evenly; four tabs get a quarter each.
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return this;
    }

    /**
     * May stay null, in which case clicks still switch tabs silently.
     */
    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        mListener = onTabSelectedListener;
    }

    public int getCurrentItemPosition() {
        return mCurrentPosition;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
