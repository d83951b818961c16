/*
 * Holds gift options that Gson reads from the JSON keys tags, prices and background, keeping the
 * prices as one comma-separated string.
 */
package com.alrevia.mk.models;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class GiftOptionsModel {

    @SerializedName("tags")
    private List<TagModel> giftTags;

    @SerializedName("prices")
    private String giftPrices;

    @SerializedName("background")
    private String backUrl;

    public List<TagModel> getGiftTags() {
        return giftTags;
    }

    public void setGiftTags(List<TagModel> giftTags) {
        this.giftTags = giftTags;
    }

    /**
     * Splits the stored string on commas into a fixed-size list, e.g. "500,1000" gives ["500",
     * "1000"]; trailing empty items are dropped, and giftPrices must not be null.
     */
    public List<String> getGiftPrices() {
        return Arrays.asList(giftPrices.split(","));
    }

    public void setGiftPrices(String giftPrices) {
        this.giftPrices = giftPrices;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    @Override
    public String toString() {
        return "giftTags: " + giftTags + "\n" + "giftPrices: " + giftPrices + "\n" + "background: " + backUrl;
    }
}
