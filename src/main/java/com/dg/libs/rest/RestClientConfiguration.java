/* Small replacement for the com.dg.libs.rest client library (not served by any registry): only the
 * parts the app calls, doing real HTTP with okhttp 2. */
package com.dg.libs.rest;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

/**
 * Timeouts, in milliseconds, for every RestClientRequest. Requests use the defaults until init runs.
 */
public class RestClientConfiguration {

    /**
     * Built at class load from the builder defaults, so getClient works before init and gives
     * 10-second timeouts.
     */
    private static OkHttpClient sClient = new ConfigurationBuilder().create().buildClient();

    private final int mConnectionTimeout;
    private final int mReadTimeout;
    private final int mWriteTimeout;

    /**
     * The builder's values are copied, so changing the builder after create leaves this
     * configuration as it was.
     */
    private RestClientConfiguration(ConfigurationBuilder builder) {
        mConnectionTimeout = builder.mConnectionTimeout;
        mReadTimeout = builder.mReadTimeout;
        mWriteTimeout = builder.mWriteTimeout;
    }

    public static void init(Context context, RestClientConfiguration configuration) {
        // Replaces the shared client; a client fetched with getClient earlier keeps its old
        // timeouts.
        sClient = configuration.buildClient();
    }

    public static OkHttpClient getClient() {
        return sClient;
    }

    private OkHttpClient buildClient() {
        // Each call makes a new OkHttpClient, with every timeout given in milliseconds.
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(mConnectionTimeout, TimeUnit.MILLISECONDS);
        client.setReadTimeout(mReadTimeout, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(mWriteTimeout, TimeUnit.MILLISECONDS);
        return client;
    }

    public static class ConfigurationBuilder {

        /**
         * Defaults of 10000 ms, used for any timeout the caller doesn't set.
         */
        private int mConnectionTimeout = 10000;
        private int mReadTimeout = 10000;
        private int mWriteTimeout = 10000;

        public ConfigurationBuilder setConnectionTimeout(int connectionTimeout) {
            mConnectionTimeout = connectionTimeout;
            return this;
        }

        public ConfigurationBuilder setReadTimeout(int readTimeout) {
            mReadTimeout = readTimeout;
            return this;
        }

        public ConfigurationBuilder setWriteTimeout(int writeTimeout) {
            mWriteTimeout = writeTimeout;
            return this;
        }

        /**
         * Each create makes a new configuration, so the builder can be reused.
         */
        public RestClientConfiguration create() {
            return new RestClientConfiguration(this);
        }
    }
}
