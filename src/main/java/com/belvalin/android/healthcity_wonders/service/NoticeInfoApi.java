/*
 * Retrofit endpoint that POSTs with no body, sending only caller-supplied headers, and parses the
 * reply into NoticeEntity.
 */
package com.belvalin.android.healthcity_wonders.service;

import com.belvalin.android.healthcity_wonders.entity.NoticeEntity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface NoticeInfoApi {
    @POST("/api/jkcsHt/bmgg/findJkcsBmgg.service")
    Call<NoticeEntity> getNotice(@HeaderMap Map<String, String> options);
}
