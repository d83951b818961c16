/* Stand-in for the Monri card payment SDK (not served by any registry): the callback that receives
 * the outcome of a payment. */
package com.monri.android;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(Throwable throwable);
}
