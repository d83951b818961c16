/*
 * Builds a GET for the store page of the running app and parses the page with
 * CheckForUpdateParser. The caller's callback then receives the version string found, or null.
 */
package com.alrevia.mk.api.requests.update;

import android.content.Context;

import com.dg.libs.rest.callbacks.HttpCallback;
import com.dg.libs.rest.client.RequestMethod;
import com.dg.libs.rest.requests.RestClientRequest;
import com.alrevia.mk.api.RestConstants;
import com.alrevia.mk.api.base.CheckForUpdateParser;

public class CheckForUpdateRequest extends RestClientRequest<String> {

    public CheckForUpdateRequest(Context context, HttpCallback<String> callback) {
        setRequestMethod(RequestMethod.GET);
        setParser(new CheckForUpdateParser());
        setCallback(callback);

        // The URL ends with the app's package name, for example STORE_PAGE_URL followed by
        // "com.alrevia.mk".
        String url = RestConstants.STORE_PAGE_URL + context.getPackageName();
        setUrl(url);
    }
}
