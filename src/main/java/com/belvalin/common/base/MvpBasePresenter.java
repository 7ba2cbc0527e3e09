/*
 * Presenter base that holds its view only through a weak reference, set by attachView and cleared
 * by detachView.
 */
package com.belvalin.common.base;

import java.lang.ref.WeakReference;

/**
 * Presenter基类：弱引用持有View，View销毁后不再回调
 */
public class MvpBasePresenter<V> {
    protected WeakReference<V> mViewRef;

    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    public void detachView() {
        mViewRef = null;
    }

    /**
     * Returns false before any attach, after detachView, and once the view has been garbage
     * collected.
     */
    protected boolean isNonNull() {
        return mViewRef != null && mViewRef.get() != null;
    }
}
