/* Stand-in for the Monri card payment SDK (not served by any registry). A billing stand-in: there
 * is no payment gateway behind it, so every payment answers unpaid ("declined"). */
package com.monri.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.monri.android.model.ConfirmPaymentParams;
import com.monri.android.model.MonriApiOptions;
import com.monri.android.model.PaymentResult;

public class Monri {

    private static final int PAYMENT_REQUEST_CODE = 0x4d4f;
    private static final String EXTRA_STATUS = "monri_payment_status";
    private static final String STATUS_DECLINED = "declined";

    private final Context mContext;
    private final MonriApiOptions mOptions;

    public Monri(Context context, MonriApiOptions options) {
        mContext = context;
        mOptions = options;
    }

    /**
     * No gateway takes the card, so the payment is declined. The result reaches the activity on
     * the main thread, as the SDK's own payment screen would hand it back.
     */
    @SuppressWarnings("unchecked")
    public void confirmPayment(final Activity activity, ConfirmPaymentParams params) {
        if (!(activity instanceof ResultCallback)) {
            return;
        }
        final ResultCallback<PaymentResult> callback = (ResultCallback<PaymentResult>) activity;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent().putExtra(EXTRA_STATUS, STATUS_DECLINED);
                onPaymentResult(PAYMENT_REQUEST_CODE, data, callback);
            }
        });
    }

    /** Returns false for results that are not a Monri payment's. */
    public boolean onPaymentResult(int requestCode, Intent data, ResultCallback<PaymentResult> callback) {
        if (requestCode != PAYMENT_REQUEST_CODE) {
            return false;
        }
        String status = data != null ? data.getStringExtra(EXTRA_STATUS) : null;
        callback.onSuccess(new PaymentResult(status != null ? status : STATUS_DECLINED));
        return true;
    }
}
