/*
 * Defines the model, view and presenter roles of the native home screen: the presenter's getData
 * and getNotice ask the model, which answers through listener callbacks, and the presenter then
 * passes the results, or a login timeout, on to the view.
 */
package com.belvalin.android.healthcity_wonders.ui.nativehome.contract;

import com.belvalin.android.healthcity_wonders.entity.MultipleQuickEntity;
import com.belvalin.android.healthcity_wonders.entity.NoticeEntity;
import com.belvalin.android.healthcity_wonders.ui.nativehome.listener.OnDataListener;
import com.belvalin.android.healthcity_wonders.ui.nativehome.listener.OnNoticeDataListener;

import java.util.List;

public interface NativeHomeContract {

    interface IModel {
        void getData(OnDataListener onDataListener);

        void getNotice(OnNoticeDataListener onNoticeDataListener);
    }

    interface IView {
        void onNoticeInfoResult(NoticeEntity noticeInfoResult);

        void loginTimeout();

        void onDataResult(List<MultipleQuickEntity> dataResult);
    }

    interface IPresenter {
        void getData();

        void getNotice();
    }
}
