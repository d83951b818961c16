/*
 * Sends a contact message as a form-encoded POST to the contact endpoint and treats an error
 * status in the JSON reply as a failure. The constructor builds the message text from name,
 * nickname, message and app version. It then picks the sender address and sets the form body, so
 * the request is complete once constructed.
 */
package com.alrevia.mk.api.requests.contact;

import android.content.Context;
import android.text.TextUtils;

import com.solrirel.android.libs.commons.app.Commons;
import com.dg.libs.rest.client.RequestMethod;
import com.dg.libs.rest.requests.RestClientRequest;
import com.google.gson.JsonObject;
import com.alrevia.mk.api.RestConstants;
import com.alrevia.mk.R;
import com.alrevia.mk.api.base.GSONParser;
import com.alrevia.mk.models.ResponseStatus;
import com.alrevia.mk.util.AppUtil;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import timber.log.Timber;

public class SendContactRequest extends RestClientRequest<Void> {
    public SendContactRequest(Context context, String message, String fullName, String email, String userNickName) {
        String reportUrl = RestConstants.CONTACT;
        setUrl(reportUrl);

        setParser(new GSONParser<Void>() {
            @Override
            public Void parse(JsonObject json) throws Exception {
                ResponseStatus status = mapper.fromJson(json, ResponseStatus.class);
                if (status.hasError()) {
                    throw new Exception("Error code is not valid" + status.getErrorCode());
                }
                return null;
            }
        });

        // The text is built in order: name, "(nickname)" plus the "wrote" string and a CRLF, the
        // message and a CRLF, then the version label and version name.
        String content = "";

        if (fullName != null && !TextUtils.isEmpty(fullName)) {
            content = content + fullName;
        }

        // If only a name is given, no separator follows it. For example, "Ana" with message "Hi"
        // gives "AnaHi\r\n", while adding nickname "an" gives "Ana(an)<wrote>\r\nHi\r\n".
        if (userNickName != null && !TextUtils.isEmpty(userNickName)) {
            content = content + "(" + userNickName + ")" + context.getString(R.string.wrote) + "\r\n";
        }

        // The sender is a fixed app address unless the caller supplies a non-empty email, which
        // then becomes the reply address.
        String contactEmail = "android@deals.example";

        if (email != null && !TextUtils.isEmpty(email)) {
            contactEmail = email;
        }

        content = content + message + "\r\n";
        // The version name is read through Commons.getContext(), not through the context passed
        // in.
        content = content + context.getString(R.string.version) + AppUtil.getVersionName(Commons.getContext());

        // The full message, including the user's text, is logged at error level.
        Timber.e("Content: " + content);

        RequestBody requestBody = new FormEncodingBuilder()
                .add("data[token]", "YOUR_API_TOKEN")
                .add("data[to_email]", "contact@deals.example")
                .add("data[from_email]", contactEmail)
                .add("data[content]", content)
                .build();
        setRequestMethod(RequestMethod.POST, requestBody);

    }


}
