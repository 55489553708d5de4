/*
 * Logs every request's method, URL and status code after it completes, handing the response back
 * unchanged.
 */
package com.zennolix.chatlock.network.middleware;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Passes each request on and logs its method, URL and response code.
 */
public class RetrofitInterceptor implements Interceptor {
    private static final String TAG = "RetrofitInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Runs after proceed, so a request that throws an IOException leaves no log line.
        Log.d(TAG, request.method() + " " + request.url() + " " + response.code());
        return response;
    }
}
