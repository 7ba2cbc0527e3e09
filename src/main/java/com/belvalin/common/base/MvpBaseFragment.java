/*
 * Base fragment that creates a presenter and binds it each time its view is created, then unbinds
 * it when the view is destroyed. Subclasses supply the presenter and the root view. initData runs
 * after initView, so it can use the views that method set up.
 */
package com.belvalin.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * MVP Fragment基类：创建View前绑定Presenter，initView()给出页面，随后initData()；View销毁时解绑
 */
public abstract class MvpBaseFragment<V, P extends MvpBasePresenter<V>> extends SupportFragment {
    protected Context mContext;
    protected P mPresenter;

    protected abstract P createPresenter();

    public abstract View initView();

    public void initData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment whose view is rebuilt gets a fresh presenter. The unchecked cast assumes the
        // subclass implements V.
        mPresenter = createPresenter();
        mPresenter.attachView((V) this);
        View view = initView();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view reference here stops the presenter from calling back into a view that
        // no longer exists.
        mPresenter.detachView();
    }
}
