/*
 * Mutable record of a deal's id, name, company name, main image, original and discounted prices, a
 * user count and a maximum limit, each set and read through accessors. toString renders all eight
 * values as labeled lines.
 */
package com.alrevia.mk.models;

public class PaymentInfoModel {

    private int id;

    private String name;

    /**
     * Exposed as getCompanyName and setCompanyName rather than under its own name.
     */
    private String cName;

    private String main_image;

    private int original_price;

    private int discounted_price;

    private int deal_user_count;

    private int max_limit;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompanyName()
    {
        return this.cName;
    }

    public void setCompanyName(String cName)
    {
        this.cName = cName;
    }

    public int getDiscountedPrice() {
        return discounted_price;
    }

    public void setDiscountedPrice(int discounted_price) {
        this.discounted_price = discounted_price;
    }

    public String getMainImage() {
        return main_image;
    }

    public void setMainImage(String main_image) {
        this.main_image = main_image;
    }

    public int getMaxLimit() { return max_limit; }

    public void setMaxLimit(int max_limit) { this.max_limit = max_limit; }

    public void setOriginalPrice(int original_price) { this.original_price = original_price; }

    public int getOriginalPrice() { return this.original_price; }

    public void setDealUserCount(int deal_user_count) { this.deal_user_count = deal_user_count; }

    public int getDealUserCount() { return this.deal_user_count; }

    /**
     * Builds one line per field, joined with newlines; deal_user_count appears under the label
     * Bought and cName under Company name.
     */
    @Override
    public String toString() {
        return "Info Model:" + "\n" +
                "Id: " + this.id + "\n" +
                "Name: " + this.name + "\n" +
                "Company name: " + this.cName + "\n" +
                "Original: " + this.original_price + "\n" +
                "Discounted: " + this.discounted_price + "\n" +
                "Main image: " + this.main_image + "\n" +
                "Bought: " + this.deal_user_count + "\n" +
                "Max limit: " + this.max_limit;
    }
}
