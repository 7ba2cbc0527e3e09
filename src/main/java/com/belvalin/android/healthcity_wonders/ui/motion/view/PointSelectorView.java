/*
 * Row of indicator dots for a carousel: init inflates one point view per image and clears the
 * selection, and select marks one child as selected after unselecting the one it marked before.
 * select expects a position below the number of dots that init created.
 */
package com.belvalin.android.healthcity_wonders.ui.motion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.belvalin.android.healthcity_wonders.R;

public class PointSelectorView extends LinearLayout {

    /**
     * Index of the selected dot, or -1 for none; init resets it after rebuilding the children so
     * an index from the old dots is never unselected.
     */
    private int mCurrentPosition = -1;

    public PointSelectorView(Context context) {
        super(context);
    }

    public PointSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param numbers 轮播图片数量
     */
    public void init(int numbers) {
        // Zero or negative counts keep the existing dots and selection untouched.
        if (numbers < 1) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < numbers; i++) {
            addView(createPointView());
        }
        mCurrentPosition = -1;
    }

    /**
     * @param position 轮播图片位置
     */
    public void select(int position) {
        if (position < 0) {
            return;
        }

        if (mCurrentPosition == position) {
            return;
        }

        if (mCurrentPosition > -1) {
            getChildAt(mCurrentPosition).setSelected(false);
        }
        getChildAt(position).setSelected(true);
        mCurrentPosition = position;
    }

    private View createPointView() {
        return View.inflate(getContext(), R.layout.item_point, null);
    }
}
