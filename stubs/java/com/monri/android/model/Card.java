/* Stand-in for the Monri card payment SDK (not served by any registry): a card as entered, with
 * the SDK's checks: the number passes the Luhn check, the expiry month has not passed and the CVV
 * has 3 or 4 digits. */
package com.monri.android.model;

import java.util.Calendar;

public class Card {

    private final String mNumber;
    private final int mExpMonth;
    private final int mExpYear;
    private final String mCvv;

    public Card(String number, int expMonth, int expYear, String cvv) {
        mNumber = number != null ? number.replaceAll("[\\s-]", "") : null;
        mExpMonth = expMonth;
        mExpYear = expYear;
        mCvv = cvv;
    }

    public boolean validateCard() {
        return validateNumber() && validateExpiry() && mCvv != null && mCvv.matches("\\d{3,4}");
    }

    public PaymentMethodParams toPaymentMethodParams() {
        return new PaymentMethodParams("card", mNumber, mExpMonth, mExpYear, mCvv);
    }

    private boolean validateNumber() {
        if (mNumber == null || !mNumber.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        for (int i = mNumber.length() - 1; i >= 0; i--) {
            int digit = mNumber.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    private boolean validateExpiry() {
        if (mExpMonth < 1 || mExpMonth > 12) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        return mExpYear > year || (mExpYear == year && mExpMonth >= month);
    }
}
