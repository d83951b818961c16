/* Stand-in for the Monri card payment SDK (not served by any registry): the outcome of a payment,
 * e.g. "approved" or "declined". */
package com.monri.android.model;

public class PaymentResult {

    private final String mStatus;

    public PaymentResult(String status) {
        mStatus = status;
    }

    public String getStatus() {
        return mStatus;
    }
}
