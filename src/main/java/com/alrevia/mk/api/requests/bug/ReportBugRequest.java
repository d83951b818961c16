/*
 * Builds a form-encoded POST to the contact endpoint that carries a bug report, and shows a toast
 * on success or on an HTTP error. The parser reads the JSON reply as a ResponseStatus and throws
 * when it reports an error. The body, URL, parser and callback are all set in the constructor, so
 * the request is ready to run once built.
 */
package com.alrevia.mk.api.requests.bug;

import android.content.Context;

import com.solrirel.android.libs.commons.notifications.BaseNotificationUtil;
import com.dg.libs.rest.callbacks.HttpCallback;
import com.dg.libs.rest.client.RequestMethod;
import com.dg.libs.rest.requests.RestClientRequest;
import com.google.gson.JsonObject;
import com.alrevia.mk.api.RestConstants;
import com.alrevia.mk.R;
import com.alrevia.mk.api.base.GSONParser;
import com.alrevia.mk.models.ResponseStatus;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

public class ReportBugRequest extends RestClientRequest<Void> {
    /**
     * context is final because the anonymous callback below keeps it to load toast strings after
     * the request finishes.
     */
    public ReportBugRequest(final Context context, String userEmail, String userId, String content) {
        String reportUrl = RestConstants.CONTACT;
        setUrl(reportUrl);
        setParser(new GSONParser<Void>() {
            @Override
            public Void parse(JsonObject json) throws Exception {
                ResponseStatus status = mapper.fromJson(json, ResponseStatus.class);
                // The exception message has the server's error code appended directly, with no
                // separator.
                if (status.hasError()) {
                    throw new Exception("Error code is not valid" + status.getErrorCode());
                }
                return null;
            }
        });
        String temp = context.getString(R.string.customer_name);
        String contentFromUser = temp + userEmail + " <br/><br/>" + content;
        // Keys use the data[...] bracket form in the form body, and the recipient and sender are
        // fixed.
        RequestBody requestBody = new FormEncodingBuilder()
                .add("data[token]", "YOUR_API_TOKEN")
                .add("data[to_email]", "contact@deals.example")
                .add("data[from_email]", "android@deals.example")
                .add("data[user_id]", "" + userId)
                .add("data[subject]", "Пријава на баг од Андроид апликација")
                .add("data[content]", contentFromUser)
                .build();
        setRequestMethod(RequestMethod.POST, requestBody);
        setCallback(new HttpCallback<Void>() {

            @Override
            public void onSuccess(Void result, com.dg.libs.rest.domain.ResponseStatus responseStatus) {
                // The success toast appears only when the parser returned without throwing.
                BaseNotificationUtil.makeToast(context.getString(R.string.contact_success));
            }

            @Override
            public void onHttpError(com.dg.libs.rest.domain.ResponseStatus responseStatus) {
                BaseNotificationUtil.makeToast(context.getString(R.string.item_tech_error));
            }
        });
    }
}
