/*
 * Retrofit interface whose LoadAndroidAdvert posts an AndroidPromoInfo body and delivers the
 * parsed AndroidPromoResult to its callback.
 */
package com.garbevan.findwordsoup;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface AppsService {
    @POST("/loadandroidadvert/")
    void LoadAndroidAdvert(@Body AndroidPromoInfo androidPromoInfo, Callback<AndroidPromoResult> callback);
}
