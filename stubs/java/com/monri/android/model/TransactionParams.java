/* Stand-in for the Monri card payment SDK (not served by any registry): the transaction's fields,
 * the customer's among them, as named values. */
package com.monri.android.model;

import java.util.HashMap;
import java.util.Map;

public class TransactionParams {

    private final Map<String, String> mData = new HashMap<>();

    public static TransactionParams create() {
        return new TransactionParams();
    }

    public TransactionParams set(CustomerParams customer) {
        mData.put("ch_email", customer.email);
        mData.put("ch_full_name", customer.fullName);
        mData.put("ch_address", customer.address);
        mData.put("ch_city", customer.city);
        mData.put("ch_zip", customer.zip);
        mData.put("ch_phone", customer.phone);
        mData.put("ch_country", customer.country);
        return this;
    }

    public TransactionParams set(String key, String value) {
        mData.put(key, value);
        return this;
    }
}
