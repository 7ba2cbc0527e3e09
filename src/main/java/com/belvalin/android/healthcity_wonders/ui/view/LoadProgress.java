/*
 * A dialog containing only a spinning ProgressBar in the given theme. Back presses do not dismiss
 * it, so the caller has to dismiss it.
 */
package com.belvalin.android.healthcity_wonders.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中对话框：一个转圈进度条，不可取消
 */
public class LoadProgress extends Dialog {

    public LoadProgress(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
