/*
 * Builds a GET request for the all-deals endpoint. Its parser reads only the "data" array of the
 * answer into a list of DealModel through Gson, and the callback is set to receive that list.
 */
package com.alrevia.mk.api.requests.deals;

import com.dg.libs.rest.callbacks.HttpCallback;
import com.dg.libs.rest.client.RequestMethod;
import com.dg.libs.rest.requests.RestClientRequest;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.alrevia.mk.api.RestConstants;
import com.alrevia.mk.api.base.GSONParser;
import com.alrevia.mk.models.DealModel;

import java.util.List;

/**
 * Fetches the all-deals list; its "data" items carry DealModel's field names.
 */
public class GetAllDealsRequest extends RestClientRequest<List<DealModel>> {

    public GetAllDealsRequest(HttpCallback<List<DealModel>> callback) {
        setUrl(RestConstants.ALL_DEALS);
        setRequestMethod(RequestMethod.GET);
        setParser(new GSONParser<List<DealModel>>() {
            @Override
            public List<DealModel> parse(JsonObject json) throws Exception {
                // The TypeToken keeps the generic element type at runtime, so Gson builds
                // DealModel objects rather than untyped maps.
                return mapper.fromJson(json.get("data"), new TypeToken<List<DealModel>>() {
                }.getType());
            }
        });
        setCallback(callback);
    }
}
