/*
 * Holds one deal as a mutable record filled through its setters: names, prices, descriptive texts,
 * contact details, work hours, dates, coordinates and a list of SubDealModel entries. Several
 * flags are kept as ints and exposed as booleans that are true only for the value 1, while
 * isExpired reads the status code. makeWorkDayObjects pairs each of the five work-hour strings
 * with a label, and getUsableWorkDays filters that list. writeToParcel and the protected Parcel
 * constructor move every field through an Android Parcel in one fixed order, and CREATOR lets the
 * platform rebuild instances from that stream.
 */
package com.alrevia.mk.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ItemModel implements Parcelable {

    private int id;

    private int sectionId;

    private String shortName;

    private String companyName;

    private String couponName;

    /**
     * List of URL strings, parcelled with writeStringList and rebuilt by createStringArrayList.
     */
    private ArrayList<String> urls;

    private int originalPrice;

    private int discountPrice;

    /**
     * Kept as text exactly as set; nothing in this class derives it from originalPrice and
     * discountPrice.
     */
    private String discountPercent;

    private String boughtText;

    private String dobivateText;

    private String usloviText;

    private String opisText;

    private String phoneText;

    private String addressText;

    private String websiteText;

    private String facebookText;

    private String email;

    /**
     * One of five work-hour strings that makeWorkDayObjects reads: workMonFri, workTueFri,
     * workSatSun, workSat and workSun, the last declared further down.
     */
    private String workMonFri;

    private String workTueFri;

    private String workSatSun;

    private String workSat;

    private int maxLimit;

    /**
     * Status code read by isExpired, where only 2 and 5 count as not expired.
     */
    private int status;

    /**
     * May be null; the parcel code writes a null date as -1 and reads -1 back as null.
     */
    private Date startDate;

    private Date endDate;

    private int categoryId;

    private String workSun;

    private boolean isSubdeal;

    private int isDealReservation;

    private int isCompanyReservation;

    private Date couponStartDate;

    private Date couponEndDate;

    /**
     * Coordinates are kept as strings and are not parsed to numbers anywhere in this class.
     */
    private String latitude;

    private String longitude;

    private String slug;

    private boolean isCompany;

    private int isSubDealDate;

    private int freeShipping;

    private int subdealId;

    /**
     * Subdeal ids held as strings, unlike the int subdealId field.
     */
    private ArrayList<String> hiddenSubdealIds;

    private String dealPriceType;

    private String commissionPercentage;

    /**
     * Raw text; getCustomHour turns the literal string "null" into a Java null.
     */
    private String customHour;

    /**
     * Nested subdeals, parcelled with writeTypedList and rebuilt through SubDealModel.CREATOR, so
     * they travel inside the same parcel.
     */
    private ArrayList<SubDealModel> subDeals;

    public void setSubDeals(ArrayList<SubDealModel> subDeals) {
        this.subDeals = subDeals;
    }

    public ArrayList<SubDealModel> getSubDeals() {
        return subDeals;
    }

    public void setHiddenSubdealIds(ArrayList<String> subdealIds) {
        this.hiddenSubdealIds = subdealIds;
    }

    public ArrayList<String> getHiddenSubdealIds() {
        return hiddenSubdealIds;
    }

    public int getMaxLimit() {
        return maxLimit;
    }

    public void setMaxLimit(int maxLimit) {
        this.maxLimit = maxLimit;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Plain boolean flag, unlike the int-backed reservation flags; parcelled as a single byte.
     */
    public boolean isSubdeal() {
        return isSubdeal;
    }

    public void setSubdeal(boolean isSubdeal) {
        this.isSubdeal = isSubdeal;
    }

    public void setIsDealReservation(int is_deal_reservation) {
        this.isDealReservation = is_deal_reservation;
    }

    /**
     * True only when the stored flag is exactly 1; any other value reads as false, as with
     * isCompanyReservation and isSubDealDate.
     */
    public boolean isDealReservation() {
        return isDealReservation == 1;
    }

    public void setIsCompanyReservation(int isCompanyReservation) {
        this.isCompanyReservation = isCompanyReservation;
    }

    public boolean isCompanyReservation() {
        return isCompanyReservation == 1;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getCompanyName() { return companyName; }

    public void setCompanyName(String companyName) { this.companyName = companyName; }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(String discountPercent) { this.discountPercent = discountPercent; }

    public String getBoughtText() { return boughtText; }

    public void setBoughtText(String boughtText) { this.boughtText = boughtText; }

    public String getDobivateText() { return dobivateText; }

    public void setDobivateText(String dobivateText) { this.dobivateText = dobivateText; }

    public String getUsloviText() { return usloviText; }

    public void setUsloviText(String usloviText) { this.usloviText = usloviText; }

    public String getOpisText() { return opisText; }

    public void setOpisText(String opisText) { this.opisText = opisText; }

    public String getPhoneText() { return phoneText; }

    public void setPhoneText(String phoneText) { this.phoneText = phoneText; }

    public String getAddressText() { return addressText; }

    public void setAddressText(String addressText) { this.addressText = addressText; }

    public ArrayList<String> getUrls() { return urls; }

    public void setUrls(ArrayList<String> urls) {
        this.urls = urls;
    }

    public String getWebsiteText() { return websiteText; }

    public void setWebsiteText(String websiteText) {this.websiteText = websiteText; }

    public String getFacebookText() { return facebookText; }

    public void setFacebookText(String facebookText) {this.facebookText = facebookText; }

    public String getEmail() { return email; }

    public void setEmail(String email) {this.email = email; }

    public String getWorkSatSun() { return workSatSun; }

    public void setWorkSatSun(String workSatSun) {this.workSatSun = workSatSun; }

    public String getWorkMonFri() { return workMonFri; }

    public void setWorkMonFri(String workMonFri) {this.workMonFri = workMonFri; }

    public String getWorkTueFri() { return workTueFri; }

    public void setWorkTueFri(String workTueFri) {this.workTueFri = workTueFri; }

    public String getWorkSat() { return workSat; }

    public void setWorkSat(String workSat) {this.workSat = workSat; }

    public String getWorkSun() { return workSun; }

    public void setWorkSun(String workSun) {this.workSun = workSun; }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {this.slug = slug; }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) { this.startDate = startDate;}

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) { this.sectionId = sectionId; }

    public int getCategoryId() { return categoryId; }

    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }

    public int getSubdealId() { return subdealId; }

    public void setSubdealId(int subdealId) { this.subdealId = subdealId; }

    public boolean isSubDealDate() {
        return isSubDealDate == 1;
    }

    public void setIsSubDealDate(int subDealDate) {
        isSubDealDate = subDealDate;
    }

    public Date getCouponStartDate() {
        return couponStartDate;
    }

    public void setCouponStartDate(Date couponStartDate) {
        this.couponStartDate = couponStartDate;
    }

    public Date getCouponEndDate() {
        return couponEndDate;
    }

    public void setCouponEndDate(Date couponEndDate) {
        this.couponEndDate = couponEndDate;
    }

    public boolean isCompany() {
        return isCompany;
    }

    public void setCompany(boolean company) {
        isCompany = company;
    }

    public int getFreeShipping() { return freeShipping; }

    public void setFreeShipping(int freeShipping) { this.freeShipping = freeShipping; }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponName() {
        return couponName;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns false only for status 2 or 5 and true for every other code; for example, status 2
     * gives false, while 0 (the default) or 3 gives true.
     */
    public boolean isExpired() {

        return !(status == 2 || status == 5);
    }

    public void setStatus(int status) { this.status = status; }

    public void setCustomHour(String customHour) {
        this.customHour = customHour;
    }

    /**
     * Returns null when the stored text is the four-letter string "null", otherwise the stored
     * text unchanged, so callers can test for null instead of comparing strings.
     */
    public String getCustomHour() {
        if (customHour.equals("null"))
            return null;
        else
            return customHour;
    }

    public String getDealPriceType() {
        return dealPriceType;
    }

    public void setDealPriceType(String dealPriceType) {
        this.dealPriceType = dealPriceType;
    }

    public String getCommissionPercentage() {
        return commissionPercentage;
    }

    public void setCommissionPercentage(String commissionPercentage) {
        this.commissionPercentage = commissionPercentage;
    }

    /**
     * Leaves every field at its Java default until the setters run. With those defaults,
     * isDealReservation() returns false and isExpired() returns true.
     */
    public ItemModel() {

    }

    /**
     * Builds five WorkDaysModel entries in fixed order (Mon-Fri, Tue-Fri, Sat-Sun, Sat, Sun), each
     * pairing a fixed display label with the matching raw hours string, placeholder values
     * included; getUsableWorkDays does the filtering.
     */
    public List<WorkDaysModel> makeWorkDayObjects() {
        List<WorkDaysModel> daysList = new ArrayList<>();

        WorkDaysModel monFriObj = new WorkDaysModel("Пон - Пет:", getWorkMonFri());
        WorkDaysModel tueFriObj = new WorkDaysModel("Вто - Пет:", getWorkTueFri());
        WorkDaysModel satSunObj = new WorkDaysModel("Саб - Нед:", getWorkSatSun());
        WorkDaysModel satObj = new WorkDaysModel("Саб:", getWorkSat());
        WorkDaysModel sunObj = new WorkDaysModel("Нед:", getWorkSun());

        daysList.add(monFriObj);
        daysList.add(tueFriObj);
        daysList.add(satSunObj);
        daysList.add(satObj);
        daysList.add(sunObj);

        return daysList;
    }

    /**
     * Keeps, in order, the entries from makeWorkDayObjects whose hours are not the range "00:00 -
     * 00:00", not the text "null" and not empty. For example, with workMonFri "09:00 - 17:00",
     * workSat "00:00 - 00:00" and the rest "null", only the Mon-Fri entry is returned.
     */
    public List<WorkDaysModel> getUsableWorkDays() {
        List<WorkDaysModel> list = new ArrayList<>();
        for (WorkDaysModel model : makeWorkDayObjects()) {
            if (!model.getWorkHours().equals("00:00 - 00:00") && !model.getWorkHours().equals("null") && !TextUtils.isEmpty(model.getWorkHours())) {
                list.add(model);
            }
        }

        return list;
    }

    /**
     * Writes every field in a fixed sequence that the Parcel constructor reads back one for one;
     * adding, removing or reordering a write without the same change there shifts every later
     * value into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.shortName);
        dest.writeString(this.companyName);
        dest.writeString(this.couponName);
        dest.writeInt(this.originalPrice);
        dest.writeInt(this.discountPrice);
        dest.writeString(this.discountPercent);
        dest.writeString(this.boughtText);
        dest.writeString(this.dobivateText);
        dest.writeString(this.usloviText);
        dest.writeString(this.opisText);
        dest.writeString(this.phoneText);
        dest.writeString(this.addressText);
        dest.writeString(this.websiteText);
        dest.writeString(this.facebookText);
        dest.writeString(this.email);
        dest.writeString(this.workSatSun);
        dest.writeString(this.workMonFri);
        dest.writeString(this.workTueFri);
        dest.writeString(this.workSat);
        dest.writeString(this.workSun);
        // Booleans go in as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.isSubdeal ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isDealReservation);
        dest.writeInt(this.isCompanyReservation);
        // -1 marks a null date. The four dates are written as endDate, startDate, couponStartDate,
        // couponEndDate, which differs from declaration order, so the reader must keep this exact
        // order.
        dest.writeLong(this.endDate != null ? this.endDate.getTime() : -1);
        dest.writeLong(this.startDate != null ? this.startDate.getTime() : -1);
        dest.writeLong(this.couponStartDate != null ? this.couponStartDate.getTime() : -1);
        dest.writeLong(this.couponEndDate != null ? this.couponEndDate.getTime() : -1);
        // Written after the dates; the reader calls createStringArrayList at the same point, and a
        // null list comes back as null.
        dest.writeStringList(this.urls);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.slug);
        dest.writeInt(this.sectionId);
        dest.writeInt(this.categoryId);
        dest.writeInt(this.subdealId);
        dest.writeInt(this.isSubDealDate);
        dest.writeByte(this.isCompany ? (byte) 1 : (byte) 0);
        dest.writeInt(this.freeShipping);
        dest.writeInt(this.maxLimit);
        dest.writeInt(this.status);
        dest.writeStringList(this.hiddenSubdealIds);
        // Each SubDealModel writes itself; the reader rebuilds them with SubDealModel.CREATOR at
        // the matching position.
        dest.writeTypedList(this.subDeals);
        dest.writeString(this.customHour);
        dest.writeString(this.dealPriceType);
        dest.writeString(this.commissionPercentage);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them; reached through
     * CREATOR.createFromParcel.
     */
    protected ItemModel(Parcel in) {
        this.id = in.readInt();
        this.shortName = in.readString();
        this.companyName = in.readString();
        this.couponName = in.readString();
        this.originalPrice = in.readInt();
        this.discountPrice = in.readInt();
        this.discountPercent = in.readString();
        this.boughtText = in.readString();
        this.dobivateText = in.readString();
        this.usloviText = in.readString();
        this.opisText = in.readString();
        this.phoneText = in.readString();
        this.addressText = in.readString();
        this.websiteText = in.readString();
        this.facebookText = in.readString();
        this.email = in.readString();
        this.workSatSun = in.readString();
        this.workMonFri = in.readString();
        this.workTueFri = in.readString();
        this.workSat = in.readString();
        this.workSun = in.readString();
        this.isSubdeal = in.readByte() != 0;
        this.isDealReservation = in.readInt();
        this.isCompanyReservation = in.readInt();
        long tmpEndDate = in.readLong();
        // Turns the -1 sentinel back into null; any other value becomes a Date at that
        // epoch-millisecond time.
        this.endDate = tmpEndDate == -1 ? null : new Date(tmpEndDate);
        long tmpStartDate = in.readLong();
        this.startDate = tmpStartDate == -1 ? null : new Date(tmpStartDate);
        long tmpCouponStartDate = in.readLong();
        this.couponStartDate = tmpCouponStartDate == -1 ? null : new Date(tmpCouponStartDate);
        long tmpCouponEndDate = in.readLong();
        this.couponEndDate = tmpCouponEndDate == -1 ? null : new Date(tmpCouponEndDate);
        this.urls = in.createStringArrayList();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.slug = in.readString();
        this.sectionId = in.readInt();
        this.categoryId = in.readInt();
        this.subdealId = in.readInt();
        this.isSubDealDate = in.readInt();
        this.isCompany = in.readByte() != 0;
        this.freeShipping = in.readInt();
        this.maxLimit = in.readInt();
        this.status = in.readInt();
        this.hiddenSubdealIds = in.createStringArrayList();
        // Passing SubDealModel.CREATOR builds each element as a SubDealModel; a list written as
        // null comes back as null.
        this.subDeals = in.createTypedArrayList(SubDealModel.CREATOR);
        this.customHour = in.readString();
        this.dealPriceType = in.readString();
        this.commissionPercentage = in.readString();
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires a public static field named CREATOR; the platform uses it to rebuild
     * ItemModel objects, and arrays of them, from a parcel.
     */
    public static final Parcelable.Creator<ItemModel> CREATOR = new Parcelable.Creator<ItemModel>() {
        @Override
        public ItemModel createFromParcel(Parcel source) {
            return new ItemModel(source);
        }

        @Override
        public ItemModel[] newArray(int size) {
            return new ItemModel[size];
        }
    };
}
