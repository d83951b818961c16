/*
 * Describes one coupon row for ORMLite, with a stored field per attribute and a database-generated
 * couponId, and lets the same object travel between Android components as a Parcelable. The
 * shorter constructor builds an entry without codes, QR, flags or end date; the longer one sets
 * every field and backs clone. Parceling carries only eight fields, so an object rebuilt from a
 * Parcel has no coupon id, codes, QR, flags or company numbers. getCompanyPhonesAsList turns the
 * free-text companyNumbers into separate number strings.
 */
package com.alrevia.mk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@DatabaseTable
public class CouponDbModel implements Parcelable {

    @DatabaseField
    private int typeId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String companyName;
    @DatabaseField
    private int numberCoupons;
    @DatabaseField
    private String imageURL;
    @DatabaseField
    private int dealId;

    /**
     * ORMLite assigns this on insert; a new object keeps 0 until it is saved.
     */
    @DatabaseField(generatedId = true)
    private int couponId;
    @DatabaseField
    private String code1;
    @DatabaseField
    private String code2;
    @DatabaseField
    private int active;
    @DatabaseField
    private String qr;
    @DatabaseField
    private String endDate;
    @DatabaseField
    private int isCompany;
    @DatabaseField
    private String companyNumbers;
    @DatabaseField
    private String modified;

    /**
     * No-argument constructor through which ORMLite builds objects when reading rows.
     */
    public CouponDbModel() {
    }

    /**
     * Leaves couponId, code1, code2, active, qr, endDate and isCompany at their defaults of 0 or
     * null.
     */
    public CouponDbModel(int typeId, String name, String companyName, int numberCoupons, String imageURL, int dealId, String companyNumbers, String modified) {
        this.typeId = typeId;
        this.name = name;
        this.companyName = companyName;
        this.numberCoupons = numberCoupons;
        this.imageURL = imageURL;
        this.dealId = dealId;
        this.companyNumbers = companyNumbers;
        this.modified = modified;
    }

    public CouponDbModel(int typeId, String name, String companyName, int numberCoupons, String imageURL, int dealId, int couponId, String code1, String code2, int active, String qr, String endDate, int isCompany, String companyNumbers, String modified) {
        this.typeId = typeId;
        this.name = name;
        this.companyName = companyName;
        this.numberCoupons = numberCoupons;
        this.imageURL = imageURL;
        this.dealId = dealId;
        this.couponId = couponId;
        this.code1 = code1;
        this.code2 = code2;
        this.active = active;
        this.qr = qr;
        this.endDate = endDate;
        this.isCompany = isCompany;
        this.companyNumbers = companyNumbers;
        this.modified = modified;
    }

    /**
     * Returns a new object with every stored field copied, including couponId, so the copy carries
     * the same row id.
     */
    @Override
    public CouponDbModel clone() {
        return new CouponDbModel(typeId, name, companyName, numberCoupons, imageURL, dealId,
                couponId, code1, code2, active, qr, endDate, isCompany, companyNumbers, modified);
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }


    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getNumberCoupons() {
        return numberCoupons;
    }

    public void setNumberCoupons(int numberCoupons) {
        this.numberCoupons = numberCoupons;
    }

    public int getDealId() {
        return dealId;
    }

    public void setDealId(int dealId) {
        this.dealId = dealId;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public String getCode1() {
        return code1;
    }

    public void setCode1(String code1) {
        this.code1 = code1;
    }

    public String getCode2() {
        return code2;
    }

    public void setCode2(String code2) {
        this.code2 = code2;
    }

    /**
     * Returns the stored int flag rather than a boolean, as isCompany does.
     */
    public int isActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getQr() {
        return qr;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int isCompany() {
        return isCompany;
    }

    public void setCompany(int isCompany) {
        this.isCompany = isCompany;
    }

    public void setCompanyNumbers(String companyNumbers) {
        this.companyNumbers = companyNumbers;
    }

    public String getCompanyNumbers() {
        return companyNumbers;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getModified() {
        return modified;
    }

    /**
     * Collects each maximal run of digits, whitespace and slashes in companyNumbers, trimmed. For
     * "02 123 456, 070/111-222" the runs are "02 123 456", " 070/111" and "222", giving ["02 123
     * 456", "070/111", "222"]; any other character, such as a comma or dash, splits numbers. A run
     * of only spaces trims to an empty string and is still added. companyNumbers must not be null.
     */
    public List<String> getCompanyPhonesAsList() {
        List<String> numbers = new ArrayList<>();
        Pattern pattern = Pattern.compile("([0-9\\s/]+)");
        Matcher matcher = pattern.matcher(companyNumbers);
        while (matcher.find()) {
            String num = matcher.group(1).trim();
            numbers.add(num);
        }
        return numbers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eight fields in a fixed order that the Parcel constructor reads back in the same
     * order; changing one side without the other misreads every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageURL);
        dest.writeString(name);
        dest.writeString(companyName);
        dest.writeInt(numberCoupons);
        dest.writeInt(typeId);
        dest.writeInt(dealId);
        dest.writeString(endDate);
        dest.writeString(modified);
    }

    /**
     * Required by Parcelable so the platform can rebuild single objects and arrays of this type.
     */
    public static final Parcelable.Creator<CouponDbModel> CREATOR = new Parcelable.Creator<CouponDbModel>() {
        @Override
        public CouponDbModel createFromParcel(Parcel source) {
            return new CouponDbModel(source);
        }

        @Override
        public CouponDbModel[] newArray(int size) {
            return new CouponDbModel[size];
        }
    };

    /**
     * Fields not written by writeToParcel stay at defaults here, so couponId is 0 and the codes,
     * qr and companyNumbers are null.
     */
    private CouponDbModel(Parcel in) {
        imageURL = in.readString();
        name = in.readString();
        companyName = in.readString();
        numberCoupons = in.readInt();
        typeId = in.readInt();
        dealId = in.readInt();
        endDate = in.readString();
        modified = in.readString();
    }
}
