/*
 * Stand-in for the Fragmentation library's SwipeBackLayout: a frame around a fragment's view (or
 * an activity's whole window content) that an edge drag moves aside, through the support
 * ViewDragHelper. Released past 40 % of the width (or flung) it swipes away: the fragment pops,
 * the activity finishes. While a fragment is dragged, the page below shows, shifted by the
 * parallax offset. OnSwipeListeners hear the edge touch, the drag state and the drag share.
 */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation_swipeback.SwipeBackActivity;

public class SwipeBackLayout extends FrameLayout {

    public interface OnSwipeListener {
        void onDragStateChange(int state);

        void onEdgeTouch(int edgeFlag);

        void onDragScrolled(float scrollPercent);
    }

    private final List<OnSwipeListener> mListeners = new ArrayList<>();
    private final ViewDragHelper mHelper;
    private boolean mEnable = true;
    private float mParallaxOffset;
    private View mContent;
    private SupportFragment mFragment;
    private SwipeBackActivity mActivity;
    private View mPreView;

    public SwipeBackLayout(Context context) {
        super(context);
        mHelper = ViewDragHelper.create(this, new DragCallback());
        mHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /** Which edges start a swipe (ViewDragHelper.EDGE_* flags; 1 = left; drags go rightwards). */
    public void setEdgeOrientation(int edgeFlags) {
        mHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    public void addSwipeListener(OnSwipeListener listener) {
        mListeners.add(listener);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void setParallaxOffset(float offset) {
        mParallaxOffset = offset;
    }

    public void attachToFragment(SupportFragment fragment, View view) {
        mFragment = fragment;
        mContent = view;
        addView(view);
    }

    public void attachToActivity(SwipeBackActivity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mContent = decor.getChildAt(0);
        decor.removeView(mContent);
        addView(mContent);
        decor.addView(this);
    }

    private boolean canSwipe() {
        if (!mEnable || mContent == null) return false;
        // an activity's root fragment (its first back-stack step) stays
        if (mFragment != null) return mFragment.isAdded()
                && mFragment.getFragmentManager().getBackStackEntryCount() > (mFragment.getParentFragment() == null ? 1 : 0);
        return mActivity.swipeBackPriority();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canSwipe() && mHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canSwipe()) return super.onTouchEvent(event);
        mHelper.processTouchEvent(event);
        return true;
    }

    /** Moves a released drag on frame by frame to its end (not tied to drawing). */
    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            if (mHelper.continueSettling(false)) ViewCompat.postOnAnimation(SwipeBackLayout.this, this);
        }
    };

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            for (OnSwipeListener l : mListeners) l.onEdgeTouch(edgeFlags);
            mHelper.captureChildView(mContent, pointerId);
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (mFragment == null) return;
            // The page below (the one before this fragment in its manager) shows during the drag.
            List<Fragment> fragments = mFragment.getFragmentManager().getFragments();
            int i = fragments.indexOf(mFragment);
            mPreView = i > 0 ? fragments.get(i - 1).getView() : null;
            if (mPreView != null) mPreView.setVisibility(VISIBLE);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            float percent = left / (float) getWidth();
            if (mPreView != null) mPreView.setTranslationX(-mParallaxOffset * getWidth() * (1 - percent));
            for (OnSwipeListener l : mListeners) l.onDragScrolled(percent);
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            int width = child.getWidth();
            boolean away = child.getLeft() > width * 0.4f || xvel > mHelper.getMinVelocity();
            mHelper.settleCapturedViewAt(away ? width : 0, 0);
            ViewCompat.postOnAnimation(SwipeBackLayout.this, mSettle);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (OnSwipeListener l : mListeners) l.onDragStateChange(state);
            if (state != ViewDragHelper.STATE_IDLE) return;
            if (mPreView != null) mPreView.setTranslationX(0);
            if (mContent.getLeft() != 0) {
                if (mFragment != null) {
                    mFragment.pop();
                } else {
                    mActivity.finish();
                }
            } else if (mPreView != null) {
                mPreView.setVisibility(GONE);
            }
            mPreView = null;
        }
    }
}
