/*
 * A BridgeWebView that passes each new vertical scroll offset, widened to float, to one optional
 * listener.
 */
package com.belvalin.android.healthcity_wonders.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * 回调竖直滚动距离的BridgeWebView
 */
public class ScrollWebview extends BridgeWebView {
    private OnScrollChangeListener onScrollChangeListener;

    public ScrollWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener != null) {
            // Only the new top offset t is reported.
            onScrollChangeListener.onScrollChanged(t);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChanged(float scrollY);
    }
}
