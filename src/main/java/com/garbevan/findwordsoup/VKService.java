/*
 * Retrofit interface that posts one file as multipart part "photo"; the result arrives through the
 * Callback.
 */
package com.garbevan.findwordsoup;

import retrofit.Callback;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

public interface VKService {
    @Multipart
    @POST("/")
    void UploadFile(@Part("photo") TypedFile file, Callback<VKPhotoResult> result);
}
