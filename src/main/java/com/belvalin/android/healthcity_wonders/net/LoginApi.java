/*
 * Retrofit endpoint that POSTs the username and password as USERNAME and PASSWORD form fields, out
 * of the URL, and parses the reply into LoginEntity.
 */
package com.belvalin.android.healthcity_wonders.net;

import com.belvalin.android.healthcity_wonders.entity.LoginEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApi {
    @FormUrlEncoded
    @POST("/plat/ignore/login")
    Call<LoginEntity> login(@Field("USERNAME") String username, @Field("PASSWORD") String password);
}
