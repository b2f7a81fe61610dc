/*
 * Builds a Retrofit RestAdapter over OkHttp with 45-second connect and read timeouts, pointed at
 * Constant.ServerLink. It exposes the generated AppsService proxy. FULL logging writes request and
 * response headers and bodies to the log.
 */
package com.garbevan.findwordsoup;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class RestService {

    private AppsService apiService;
    private RestAdapter restAdapter;


    public RestService(){

        OkHttpClient okClient = new OkHttpClient();
        okClient.setReadTimeout( 45, TimeUnit.SECONDS );
        okClient.setConnectTimeout( 45, TimeUnit.SECONDS );

        restAdapter = new RestAdapter.Builder()
                .setEndpoint(Constant.ServerLink)
                .setClient(new OkClient(okClient))
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();


        apiService = restAdapter.create(AppsService.class);
    }

    public AppsService getService(){
        return apiService;
    }

}
