/*
 * Retrofit endpoint that POSTs the username and password as USERNAME and PASSWORD query parameters
 * and parses the reply into LoginEntity.
 */
package com.belvalin.android.healthcity_wonders.net;

import com.belvalin.android.healthcity_wonders.entity.LoginEntity;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginApi {
    @POST("/plat/ignore/login")
    Call<LoginEntity> login(@Query("USERNAME") String username, @Query("PASSWORD") String password);
}
