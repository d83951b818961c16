/* Part of the small replacement for the com.dg.libs.rest client library (not served by any registry). */
package com.dg.libs.rest.parsers;

import java.io.InputStream;

/**
 * Turns a response body into the request's result. An exception makes the request report an HTTP
 * error.
 */
public interface HttpResponseParser<T> {

    T parse(InputStream responseBody) throws Exception;
}
