/*
 * Gathers the fields of many response payloads in one serializable type: token and redirect,
 * customer, lookup lists for profile forms, deal listings with paging, tabs, and order totals and
 * ids. Fields absent from the data stay null, or zero for the primitive ones.
 */
package com.alrevia.mk.models.general;

import com.google.gson.annotations.SerializedName;
import com.alrevia.mk.models.BankData;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.models.tabs.DynamicTabsData;
import com.alrevia.mk.models.user.City;
import com.alrevia.mk.models.user.Country;
import com.alrevia.mk.models.user.Education;
import com.alrevia.mk.models.user.Employment;
import com.alrevia.mk.models.user.IncomeRange;
import com.alrevia.mk.models.user.Municipality;
import com.alrevia.mk.models.user.Relationship;
import com.alrevia.mk.models.user.User;
import com.alrevia.mk.models.user.UserProfile;

import java.io.Serializable;
import java.util.ArrayList;

public class GData implements Serializable {
    public String token;
    public String redirect_url;
    public User customer;
    public BankData variables;
    public ArrayList<String> message;
    /**
     * Separate from message; each list is filled only from a key of its own name.
     */
    public ArrayList<String> messages;
    public ArrayList<Country> countries;
    public ArrayList<City> cities;
    public ArrayList<Municipality> municipalities;
    public ArrayList<Education> educations;
    public ArrayList<Employment> employments;
    public ArrayList<Relationship> relationships;
    public ArrayList<UserProfile> addresses;
    /**
     * The Gson annotation maps the JSON key income_ranges onto this camel-case field.
     */
    @SerializedName("income_ranges")
    public ArrayList<IncomeRange> incomeRanges;
    public Deal deal;
    /**
     * Boxed, so a missing start or offset stays null, unlike count, which defaults to 0.
     */
    public Integer start;
    public Integer offset;
    public int count;

    public ArrayList<Deal> items;
    public ArrayList<DynamicTabsData> tabs;
    /**
     * These totals are floats, so amounts carry binary rounding error.
     */
    public float shipping_total;
    public float total;
    public float original_total;
    public ArrayList<String> order_ids;
    public ArrayList<Integer> item_ids;
    public ArrayList<Integer> failed_item_ids;

    public void setCustomer(User customer) {
        this.customer = customer;
    }
}
