/*
 * Carries the order data for a bank card payment. Setters fill the endpoint, merchant, operation,
 * currency, language, the return urls, description, payment id, amount and integrity hash. Only
 * cancel_url and redirect_url have getters, so those two are the only values that code outside the
 * class reads back from this object.
 */
package com.alrevia.mk.models;

/**
 * Body of the ProCredit create-order request, filled from BankData.morphProCreditData plus the
 * payment id, amount and hash. redirect_url is set from the answer and loaded in the web view.
 */
public class ProCreditBank {

    private String checkout_endpoint;
    private String merchant_id;
    private String operation;
    private String currency;
    private String language;
    private String approve_url;
    private String decline_url;
    private String cancel_url;
    private String description;
    private String payment_id;
    private float amount;
    private String integrity_hash;
    private String redirect_url;

    public void setCheckout_endpoint(String checkout_endpoint) {
        this.checkout_endpoint = checkout_endpoint;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setApprove_url(String approve_url) {
        this.approve_url = approve_url;
    }

    public void setDecline_url(String decline_url) {
        this.decline_url = decline_url;
    }

    public String getCancel_url() {
        return cancel_url;
    }

    public void setCancel_url(String cancel_url) {
        this.cancel_url = cancel_url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    /**
     * The amount is stored as given; no rounding or formatting happens here.
     */
    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setIntegrity_hash(String integrity_hash) {
        this.integrity_hash = integrity_hash;
    }

    /**
     * This stays null until setRedirect_url is called, since nothing else in the class assigns it.
     */
    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }
}
