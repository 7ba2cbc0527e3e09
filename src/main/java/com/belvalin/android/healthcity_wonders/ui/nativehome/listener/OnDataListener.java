/*
 * Callback through which the model hands over the built list of home screen entries.
 */
package com.belvalin.android.healthcity_wonders.ui.nativehome.listener;

import com.belvalin.android.healthcity_wonders.entity.MultipleQuickEntity;

import java.util.List;

public interface OnDataListener {
    void onResult(List<MultipleQuickEntity> data);
}
