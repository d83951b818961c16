/*
 * Checks whether a string parses as JSON with Gson, and gathers searchable words from a deal's
 * JSON. Deal, company and sub-deal fields are fed one after another into StringUtil's word
 * extraction, and duplicate words are removed at the end.
 */
package com.alrevia.mk.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public class JsonUtil {
    private static final Gson gson = new Gson();

    /**
     * Any JSON value counts as valid, since it is parsed into a generic Object. Only
     * JsonSyntaxException is caught.
     */
    public static boolean isJsonValid(final String json) {
        try {
            gson.fromJson(json, Object.class);
            return true;
        } catch (final JsonSyntaxException ex) {
            return false;
        }
    }

    public static String extractKeywordsFromDealJson(JsonObject jsonObject) {

        // The object must contain "Deal", "Company" and "SubDeal" members. If one is missing, get
        // returns null and the chained call throws.
        JsonObject deal = jsonObject.get("Deal").getAsJsonObject();

        JsonObject company = jsonObject.get("Company").getAsJsonObject();

        JsonArray subDeals = jsonObject.get("SubDeal").getAsJsonArray();

        StringBuilder sb = new StringBuilder();

        // deals
        sb = StringUtil.extractWordsAsBuilder(sb, deal.get("name").toString());
        // toString yields each field's JSON text, so string values arrive with their quotes and a
        // JSON null arrives as the word null. A field absent from its object throws instead.
        sb = StringUtil.extractWordsAsBuilder(sb, deal.get("short_name").toString());
        sb = StringUtil.extractWordsAsBuilder(sb, deal.get("category_name").toString());
        sb = StringUtil.extractWordsAsBuilder(sb, deal.get("slug").toString());
        sb = StringUtil.extractWordsAsBuilder(sb, deal.get("meta_keywords").toString());
        sb = StringUtil.extractWordsAsBuilder(sb, deal.get("meta_description").toString());

        // company
        sb = StringUtil.extractWordsAsBuilder(sb, company.get("name").toString());
        sb = StringUtil.extractWordsAsBuilder(sb, company.get("slug").toString());

        // subDeals
        if (subDeals.size() > 0) {
            for (int i = 0; i < subDeals.size(); i++) {
                JsonObject subDeal = subDeals.get(i).getAsJsonObject();
                sb = StringUtil.extractWordsAsBuilder(sb, subDeal.get("slug").toString());
                sb = StringUtil.extractWordsAsBuilder(sb, subDeal.get("meta_keywords").toString());
            }
        }

        String keywords = sb.toString();
        return StringUtil.removeDuplicateWords(keywords);
    }
}
