/* Stand-in for the Monri card payment SDK (not served by any registry): what confirms one payment:
 * the payment's client secret, the card and the transaction fields. */
package com.monri.android.model;

public class ConfirmPaymentParams {

    private final String mPaymentId;
    private final PaymentMethodParams mPaymentMethod;
    private final TransactionParams mTransaction;

    public ConfirmPaymentParams(String paymentId, PaymentMethodParams paymentMethod,
                                TransactionParams transaction) {
        mPaymentId = paymentId;
        mPaymentMethod = paymentMethod;
        mTransaction = transaction;
    }
}
