/* Part of the small replacement for the com.dg.libs.rest client library (not served by any registry). */
package com.dg.libs.rest.callbacks;

import com.dg.libs.rest.domain.ResponseStatus;

/**
 * Called on the main thread: onSuccess after a 2xx response was parsed, onHttpError for any other
 * status, a failed connection or a parser exception.
 */
public interface HttpCallback<T> {

    void onSuccess(T response, ResponseStatus responseStatus);

    void onHttpError(ResponseStatus responseStatus);
}
