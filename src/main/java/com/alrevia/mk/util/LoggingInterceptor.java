package com.alrevia.mk.util;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

/**
 * Adds the signed-in user's token to every request as "Authorization: Bearer token" (no header
 * when the token is null) and logs each request and response with Timber.
 */
public class LoggingInterceptor implements Interceptor {

    private final String mToken;

    public LoggingInterceptor(Context context, String token) {
        mToken = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (mToken != null) {
            builder.header("Authorization", "Bearer " + mToken);
        }
        Request request = builder.build();

        long start = System.nanoTime();
        Timber.d("--> %s %s", request.method(), request.url());

        Response response = chain.proceed(request);

        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        Timber.d("<-- %d %s (%d ms)", response.code(), response.request().url(), tookMs);
        return response;
    }
}
