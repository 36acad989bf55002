package com.dorvolia.src.services.network.clients;

import android.os.Handler;
import android.os.Looper;

import com.dorvolia.src.Constants;
import com.dorvolia.src.model.local.VFAuthType;
import com.dorvolia.src.services.network.SessionRequestInterceptor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the main API (Constants.mainBasePath): bootstrap, sign-in, users. Requests
 * carry the SDK headers and the session's bearer token (SessionRequestInterceptor). The base path
 * is read on each createService, so a changed Constants.mainBasePath applies to the next service.
 * Callbacks run on the main thread, as the screens that use them expect.
 */
public class MainRestClient {
    private static MainRestClient instance;
    private final OkHttpClient httpClient;

    /**
     * One OkHttpClient serves every service, so all share its connection pool and the session
     * interceptor.
     */
    private MainRestClient() {
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(new SessionRequestInterceptor(VFAuthType.bearer))
                .build();
    }

    public static MainRestClient getInstance() {
        if (instance == null) {
            instance = new MainRestClient();
        }
        return instance;
    }

    public <T> T createService(Class<T> serviceClass) {
        return createService(Constants.mainBasePath, serviceClass);
    }

    /** A service against another Galveren base path (e.g. Constants.liveCommentsBasePath). */
    public <T> T createService(String basePath, Class<T> serviceClass) {
        // Built again on every call; Retrofit's baseUrl throws if a base path with a path part
        // does not end in "/".
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(basePath)
                .client(httpClient)
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
