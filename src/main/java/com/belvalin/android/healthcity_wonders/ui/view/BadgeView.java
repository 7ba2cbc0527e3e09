/*
 * A small red oval TextView that stays hidden until show is called, then sits over the top-right
 * corner of a target view. On the first show it wraps the target in a new FrameLayout that takes
 * over the target's slot, id and layout params, and adds itself on top. A FrameLayout tagged with
 * BadgeView.class is recognized as an existing wrapper, so a second badge on the same target
 * reuses it instead of nesting another.
 */
package com.belvalin.android.healthcity_wonders.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：红色圆点（可带文字），显示在目标控件的右上角
 */
public class BadgeView extends TextView {
    /**
     * The target must already have a parent when show first runs, because show casts that parent
     * and inserts the wrapper into it.
     */
    private final View target;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        setBackground(dot);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // 4dp in pixels, for example 12 px at density 3.0. The minimum size of twice that keeps a
        // badge with no text an 8dp circle.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setMinWidth(2 * padding);
        setMinHeight(2 * padding);
        setVisibility(GONE);
    }

    /**
     * 目标控件放进一个FrameLayout（沿用其id和布局参数），角标叠在右上角
     */
    public void show() {
        // A badge that already has a parent was inserted earlier, so later calls only make it
        // visible again.
        if (getParent() == null) {
            ViewGroup parent = (ViewGroup) target.getParent();
            FrameLayout container;
            if (parent instanceof FrameLayout && parent.getTag() == BadgeView.class) {
                container = (FrameLayout) parent;
            } else {
                // Index and params are read before removeView so the wrapper takes the target's
                // exact slot. A target at index 2 with weight 1 yields a wrapper at index 2 with
                // weight 1.
                int index = parent.indexOfChild(target);
                ViewGroup.LayoutParams params = target.getLayoutParams();
                parent.removeView(target);
                container = new FrameLayout(getContext());
                container.setTag(BadgeView.class);
                // The wrapper carries the target's id, so layout rules that refer to that id, such
                // as RelativeLayout positioning, still apply.
                container.setId(target.getId());
                container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                parent.addView(container, index, params);
            }
            // The badge is added after the target, so it draws above it in the top-end corner.
            container.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        setVisibility(VISIBLE);
    }
}
