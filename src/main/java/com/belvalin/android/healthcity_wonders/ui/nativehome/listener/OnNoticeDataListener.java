/*
 * Callback for the notice request: onSuccess gets the parsed notice, and onFailed gets an error
 * message that may be null.
 */
package com.belvalin.android.healthcity_wonders.ui.nativehome.listener;

import com.belvalin.android.healthcity_wonders.entity.NoticeEntity;

public interface OnNoticeDataListener {


    void onSuccess(NoticeEntity noticeInfoResult);

    void onFailed(String errorMessage);
}
