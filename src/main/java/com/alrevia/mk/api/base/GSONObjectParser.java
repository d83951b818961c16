/*
 * Base for parsers that turn a UTF-8 JSON response body into an object whose fields use snake_case
 * keys. The stream method reads the body into a JsonObject, then hands it to the subclass's
 * parse(JsonObject).
 */
package com.alrevia.mk.api.base;

import com.dg.libs.rest.parsers.HttpResponseParser;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class GSONObjectParser<T> implements HttpResponseParser<T> {

    /**
     * Each parser instance builds its own Gson when it is constructed.
     */
    public Gson mapper = getGsonMapper();

    public static Gson getGsonMapper() {
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
    }

    public abstract T parse(JsonObject json) throws Exception;

    @Override
    public T parse(InputStream inputStreamBody) throws Exception {
        // getAsJsonObject throws when the top-level value is an array or primitive, so only object
        // bodies reach the subclass.
        return parse(
                new JsonParser().parse(new JsonReader(new InputStreamReader(inputStreamBody,
                        "UTF-8"))).getAsJsonObject()
        );
    }
}
