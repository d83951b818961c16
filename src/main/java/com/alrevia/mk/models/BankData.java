/*
 * Carries payment form fields as one Serializable object, most of them public; morphProCreditData
 * copies eight private fields and the public currency onto a ProCreditBank.
 */
package com.alrevia.mk.models;

import java.io.Serializable;

public class BankData implements Serializable {

    public String integrity_hash;
    public String taksit;
    public String oid;
    public String hash;
    public int rnd;
    public String callbackUrl;
    public String amount;
    public String storetype;
    public String xid;
    public String currency;
    public String islemtipi;
    public String encoding;
    public String clientid;
    public String lang;
    public String okUrl;
    public String failUrl;
    public int refreshtime;


    private String checkout_endpoint;
    private String merchant_id;
    private String operation;
    private String language;
    private String approve_url;
    private String decline_url;
    private String cancel_url;
    private String description;
    public String addressId;
    public long userId;
    public String payment_id;

    /**
     * Sets those nine values on the given bank and returns that same instance, so the caller's
     * object is changed in place; bank fields not set here keep their prior values.
     */
    public ProCreditBank morphProCreditData(ProCreditBank bank) {
        bank.setCheckout_endpoint(checkout_endpoint);
        bank.setMerchant_id(merchant_id);
        bank.setOperation(operation);
        bank.setCurrency(currency);
        bank.setLanguage(language);
        bank.setApprove_url(approve_url);
        bank.setDecline_url(decline_url);
        bank.setCancel_url(cancel_url);
        bank.setDescription(description);
        return bank;
    }
}
