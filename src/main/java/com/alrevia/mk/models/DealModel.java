/*
 * Represents a deal as an ORMLite row keyed by a caller-supplied id, built either by ORMLite
 * through the empty constructor or by the long constructor from parsed deal data. Most fields are
 * stored; shortName and isFavourite are not, so an object read back from the database has
 * shortName null and isFavourite false until they are set. Getters expose the fields, and a few
 * derive values: the short name falls back to the description and the tag string is split into a
 * list.
 */
package com.alrevia.mk.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

@DatabaseTable
public class DealModel {
    /**
     * id = true makes this the primary key, taken from the data rather than generated, so two
     * deals with the same id map to one row.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String title;
    @DatabaseField
    private String description;
    /**
     * Not annotated, so it is not stored; getShortName covers its absence.
     */
    private String shortName;
    @DatabaseField
    private int price;
    @DatabaseField
    private String imagePath;
    @DatabaseField
    private String companyName;
    @DatabaseField
    private int sectionId;
    @DatabaseField
    private int freeShipping;
    @DatabaseField
    private int dealOrder;
    @DatabaseField
    private int originalPrice;
    @DatabaseField
    private int kupeni;
    @DatabaseField
    private String startDateString;
    @DatabaseField
    private String endDateString;
    @DatabaseField
    private int categoryId;
    @DatabaseField
    private String categoryName;
    @DatabaseField
    private float discountPercent;
    @DatabaseField
    private int dealViewCount;
    @DatabaseField
    private int featured;
    @DatabaseField
    private int type;
    /**
     * Stored alongside the text copies in startDateString and endDateString; the constructor sets
     * the two forms from separate arguments and nothing keeps them in step.
     */
    @DatabaseField
    private Date startDate;
    @DatabaseField
    private Date endDate;
    @DatabaseField
    private String companyPhones;
    @DatabaseField
    private String facebookLink;
    /**
     * Not stored either; favourite state has to be set again with setFavourite after a load.
     */
    private boolean isFavourite;
    @DatabaseField
    private String keywords;
    @DatabaseField
    private String tags;
    @DatabaseField
    private String slug;
    @DatabaseField
    private String longitude;
    @DatabaseField
    private String latitude;
    @DatabaseField
    private String dealPriceType;
    @DatabaseField
    private int companyFreeShipping;

    @DatabaseField
    private String address1;
    @DatabaseField
    private String address2;

    public DealModel() {
    }

    public String getKeywords() {
        return keywords;
    }

    public int getDealOrder() {
        return dealOrder;
    }

    /**
     * Uses shortName when present and description otherwise; after a database load shortName is
     * null, so this returns the description.
     */
    public String getShortName() {
        return shortName != null ? shortName : description;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * Parameter names do not line up one-to-one with fields: title fills both title and
     * companyName, description fills both description and shortName, discountPrice becomes price,
     * pictureName becomes imagePath, sectionId also sets type, the string dates fill
     * startDateString and endDateString, and startDate2 and endDate2 fill the Date fields.
     */
    public DealModel(int id, String description, int originalPrice, int discountPrice, String title, String pictureName,
                     float discountPercent, int dealViewCount, int kupeni, int freeShipping,
                     String startDate, String endDate, int sectionId, int categoryId,
                     String categoryName, String tags, int dealOrder, int featured, Date startDate2, Date endDate2, String companyPhones,
                     String facebookLink, boolean isFavourite, String keywords, String slug,
                     String longitude, String latitude, String dealPriceType, int companyFreeShipping,
                     String address1, String address2) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.shortName = description;
        this.price = discountPrice;
        imagePath = pictureName;
        this.companyName = title;
        this.sectionId = sectionId;
        this.freeShipping = freeShipping;
        this.dealOrder = dealOrder;
        this.originalPrice = originalPrice;
        this.kupeni = kupeni;
        this.startDateString = startDate;
        this.endDateString = endDate;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.discountPercent = discountPercent;
        this.dealViewCount = dealViewCount;
        this.featured = featured;
        // type starts equal to sectionId; setType can later change it independently.
        type = sectionId;
        this.startDate = startDate2;
        this.endDate = endDate2;
        this.companyPhones = companyPhones;
        this.facebookLink = facebookLink;
        this.isFavourite = isFavourite;
        this.keywords = keywords;
        this.tags = tags;
        this.slug = slug;
        this.longitude = longitude;
        this.latitude = latitude;
        this.dealPriceType = dealPriceType;
        this.companyFreeShipping = companyFreeShipping;
        this.address1 = address1;
        this.address2 = address2;
    }

    public int getFeatured() {
        return featured;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public int getPrice() {
        return price;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }


    public int getKupeni() {
        return kupeni;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public float getDiscountPercent() {
        return discountPercent;
    }

    public int getDealViewCount() {
        return dealViewCount;
    }

    /**
     * Splits tags on commas without trimming, so "spa, food" gives ["spa", " food"]; the returned
     * list is fixed-size, and tags must not be null.
     */
    public List<String> getDealTags() {
        return Arrays.asList(tags.split(","));
    }

    public int getFreeShipping() {
        return freeShipping;
    }

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
    }

    public String getSlug() {
        return slug;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getDealPriceType() {
        return dealPriceType;
    }

    public void setDealPriceType(String dealPriceType) {
        this.dealPriceType = dealPriceType;
    }

    /**
     * Returns companyFreeShipping, not the deal-level freeShipping that getFreeShipping returns.
     */
    public int getHas_free_shipping() {
        return companyFreeShipping;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }
}
