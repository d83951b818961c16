/*
 * Base for parsers that read a UTF-8 JSON response body into a JsonObject and pass it to a
 * subclass's parse(JsonObject). It matches JSON keys to Java field names exactly, unlike
 * GSONObjectParser, and also exposes a JSON media type.
 */
package com.alrevia.mk.api.base;

import com.dg.libs.rest.parsers.HttpResponseParser;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.squareup.okhttp.MediaType;

import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class GSONParser<T> implements HttpResponseParser<T> {

    public static MediaType JSON = MediaType.parse("application/json");
    public Gson mapper = getGsonMapper();

    public static Gson getGsonMapper() {
        return new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
                .create();
    }

    public abstract T parse(JsonObject json) throws Exception;

    @Override
    public T parse(InputStream inputStreamBody) throws Exception {
        // An empty body or a non-object top-level value fails here, before the subclass runs.
        return parse(
                new JsonParser().parse(new JsonReader(new InputStreamReader(inputStreamBody,
                        "UTF-8"))).getAsJsonObject()
        );
    }
}
