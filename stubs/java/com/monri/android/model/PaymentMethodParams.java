/* Stand-in for the Monri card payment SDK (not served by any registry): the card data as the
 * payment method of a payment. */
package com.monri.android.model;

public class PaymentMethodParams {

    final String type;
    final String pan;
    final int expirationMonth;
    final int expirationYear;
    final String cvv;

    PaymentMethodParams(String type, String pan, int expirationMonth, int expirationYear, String cvv) {
        this.type = type;
        this.pan = pan;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
        this.cvv = cvv;
    }
}
