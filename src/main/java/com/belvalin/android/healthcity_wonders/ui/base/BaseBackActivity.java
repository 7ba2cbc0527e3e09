/*
 * Base swipe-back activity. It logs every lifecycle callback with the concrete subclass's simple
 * name, turns on edge swipe-to-return, and gives its fragments a horizontal transition animator. A
 * subclass silences the logs by overriding canLogMsg to return false.
 */
package com.belvalin.android.healthcity_wonders.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.ViewDragHelper;

import com.belvalin.common.utils.LogUtil;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation_swipeback.SwipeBackActivity;

public class BaseBackActivity extends SwipeBackActivity {

    private String TAG;

    public BaseBackActivity() {
        // getClass() returns the runtime class even inside the base constructor, so TAG names the
        // concrete subclass.
        TAG = getClass().getSimpleName();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log(TAG + "------onCreate");
        //左侧边缘滑动返回
        getSwipeBackLayout().setEdgeOrientation(ViewDragHelper.EDGE_LEFT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        log(TAG + "------onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        log(TAG + "------onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        log(TAG + "------onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        log(TAG + "------onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        log(TAG + "------onDestroy");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        log(TAG + "------onRestart");
    }

    public void log(String msg) {
        // Every lifecycle log passes through this check, so one override of canLogMsg switches
        // them all.
        if (canLogMsg()) {
            LogUtil.i(msg);
        }
    }

    @Override
    public boolean swipeBackPriority() {
        return super.swipeBackPriority();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Fragments started within this activity animate horizontally when pushed and popped.
        return new DefaultHorizontalAnimator();
    }

    //false 不打印日志
    public boolean canLogMsg() {
        // Defaults to logging on; subclasses return false to suppress output.
        return true;
    }
}
