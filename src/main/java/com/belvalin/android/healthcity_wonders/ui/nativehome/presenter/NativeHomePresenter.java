/*
 * Connects the native home view to NativeHomeModel: each request goes to the model, and its
 * callback forwards the result to the view in mViewRef, but only while isNonNull() returns true.
 * Notice failures are logged, and only the ERROR-AUTH-UNLOGIN message reaches the view, as
 * loginTimeout. Other failures are not shown.
 */
package com.belvalin.android.healthcity_wonders.ui.nativehome.presenter;

import com.belvalin.android.healthcity_wonders.entity.NoticeEntity;
import com.belvalin.android.healthcity_wonders.ui.nativehome.contract.NativeHomeContract;
import com.belvalin.android.healthcity_wonders.ui.nativehome.listener.OnNoticeDataListener;
import com.belvalin.android.healthcity_wonders.ui.nativehome.model.NativeHomeModel;
import com.belvalin.common.base.MvpBasePresenter;
import com.belvalin.common.utils.LogUtil;

public class NativeHomePresenter<T extends NativeHomeContract.IView> extends MvpBasePresenter<T>
        implements NativeHomeContract.IPresenter {

    private static final String TAG = "NativeHomePresenter";

    private NativeHomeContract.IModel mModel = new NativeHomeModel();

    @Override
    public void getData() {
        mModel.getData(data -> {
            if (isNonNull()) {
                mViewRef.get().onDataResult(data);
            }
        });
    }

    @Override
    public void getNotice() {
        mModel.getNotice(new OnNoticeDataListener() {
            @Override
            public void onSuccess(NoticeEntity notice) {
                if (isNonNull()) {
                    mViewRef.get().onNoticeInfoResult(notice);
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                LogUtil.e(TAG, "getNotice() -> onFailed()===" + errorMessage);

                // This must equal NativeHomeModel's ERROR_AUTH_UNLOGIN, which is private there, so
                // the string is repeated here.
                if ("ERROR-AUTH-UNLOGIN".equals(errorMessage)) {
                    if (isNonNull()) {
                        mViewRef.get().loginTimeout();
                    }
                }
            }
        });
    }
}
