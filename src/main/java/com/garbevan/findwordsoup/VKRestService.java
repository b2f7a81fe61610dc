/*
 * Builds a Retrofit adapter for a caller-given endpoint, with 45-second OkHttp timeouts, and
 * exposes a VKService proxy.
 */
package com.garbevan.findwordsoup;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class VKRestService {

    private VKService apiService;
    private RestAdapter restAdapter;

    public VKRestService(String apiUrl) {

        OkHttpClient okClient = new OkHttpClient();
        okClient.setReadTimeout(45, TimeUnit.SECONDS);
        okClient.setConnectTimeout(45, TimeUnit.SECONDS);

        // FULL log level logs headers and bodies of every call, including uploaded file parts.
        restAdapter = new RestAdapter.Builder().setEndpoint(apiUrl).setClient(new OkClient(okClient)).setLogLevel(RestAdapter.LogLevel.FULL).build();


        apiService = restAdapter.create(VKService.class);
    }

    public VKService getService() {
        return apiService;
    }
}
