/*
 * Maps the whole JSON object onto the class given to the constructor, with exact field-name
 * matching.
 */
package com.alrevia.mk.api.base;

import com.google.gson.JsonObject;

public class ResponseParser<T> extends GSONParser<T> {

    private Class cls;

    public ResponseParser(Class cls) {
        this.cls = cls;
    }

    @Override
    public T parse(JsonObject json) throws Exception {
        // The cast is unchecked, so a cls that does not match T fails only where the caller uses
        // the result.
        return (T) mapper.fromJson(json, cls);
    }
}
