/* Part of the small replacement for the com.dg.libs.rest client library (not served by any registry):
 * real HTTP with okhttp 2 on a background thread, callbacks on the main thread. */
package com.dg.libs.rest.requests;

import android.os.Handler;
import android.os.Looper;

import com.dg.libs.rest.RestClientConfiguration;
import com.dg.libs.rest.callbacks.HttpCallback;
import com.dg.libs.rest.client.RequestMethod;
import com.dg.libs.rest.domain.ResponseStatus;
import com.dg.libs.rest.parsers.HttpResponseParser;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * Subclasses set url, parser, method and usually the callback in their constructor; the caller
 * then runs executeAsync. Without a parser the result is null.
 */
public abstract class RestClientRequest<T> {

    /**
     * One cached pool is shared by every request; each executeAsync takes an idle thread or starts
     * a new one, so requests run concurrently and complete in no set order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Runnables posted here run on the main thread in the order they were posted, so every
     * callback reaches the caller on the UI thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private String mUrl;
    private HttpResponseParser<T> mParser;
    private RequestMethod mRequestMethod = RequestMethod.GET;
    private RequestBody mRequestBody;
    private HttpCallback<T> mCallback;

    public RestClientRequest<T> setUrl(String url) {
        mUrl = url;
        return this;
    }

    public RestClientRequest<T> setParser(HttpResponseParser<T> parser) {
        mParser = parser;
        return this;
    }

    /**
     * Passes a null body, so this overload also clears any body that was set earlier.
     */
    public RestClientRequest<T> setRequestMethod(RequestMethod requestMethod) {
        return setRequestMethod(requestMethod, null);
    }

    public RestClientRequest<T> setRequestMethod(RequestMethod requestMethod, RequestBody requestBody) {
        mRequestMethod = requestMethod;
        mRequestBody = requestBody;
        return this;
    }

    public RestClientRequest<T> setCallback(HttpCallback<T> callback) {
        mCallback = callback;
        return this;
    }

    /**
     * Returns at once. The call and the parse run on a pool thread, and the callback runs later on
     * the main thread. Each call sends the request again using the fields as they are when execute
     * reads them.
     */
    public void executeAsync() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    /**
     * Blocking work on the pool thread. A non-2xx reply reports the server's own code and message
     * without running the parser; for example, 404 "Not Found" gives onHttpError(404 Not Found).
     * Any exception, whether from building the request, the I/O or the parser, also ends in
     * onHttpError, with the exception message as its text.
     */
    private void execute() {
        Response response = null;
        try {
            Request request = new Request.Builder()
                    .url(mUrl)
                    .method(mRequestMethod.name(), mRequestBody)
                    .build();
            response = RestClientConfiguration.getClient().newCall(request).execute();
            ResponseStatus status = new ResponseStatus(response.code(), response.message());
            if (!response.isSuccessful()) {
                postError(status);
                return;
            }
            // The parser reads the body stream while it is still open; the finally block closes it
            // only after this line.
            T result = mParser != null ? mParser.parse(response.body().byteStream()) : null;
            postSuccess(result, status);
        } catch (Exception e) {
            Timber.e(e, "Request to %s failed", mUrl);
            // response is null when the builder or the call threw, so the status code becomes 0. A
            // parser failure on a 200 reply keeps the code 200.
            postError(new ResponseStatus(response != null ? response.code() : 0, e.getMessage()));
        } finally {
            // Closes the body on every path where a response arrived, including error replies. A
            // failure in close is swallowed so it cannot turn an outcome that was already posted
            // into a second report.
            if (response != null) {
                try {
                    response.body().close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private void postSuccess(final T result, final ResponseStatus status) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // mCallback is read when the runnable runs, not when it is posted; with no
                // callback set, the result is dropped.
                if (mCallback != null) {
                    mCallback.onSuccess(result, status);
                }
            }
        });
    }

    private void postError(final ResponseStatus status) {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onHttpError(status);
                }
            }
        });
    }
}
