/*
 * Carries request data for a deal: deal and subdeal ids, quantity, user and token strings, a
 * delivery choice with address details, and optional gift data. Callers fill it through setters,
 * and removeGiftData clears the gift fields back to their starting values. As a Parcelable it
 * travels through writeToParcel and the private Parcel constructor, which must keep the same
 * order. toString lists ids, flags, tokens and gift fields line by line.
 */
package com.alrevia.mk.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentInfoRequestModel implements Parcelable {

    private int dealId;

    private int subDealId;

    private boolean startFromGiftScreen = false;

    private boolean isSubDeal = false;

    private String userId;

    private int quantity;

    private String userToken;

    private String token;

    /**
     * Defaults to 1 and is parcelled as an int; only setIsAndroid changes it.
     */
    private int isAndroid = 1;

    /**
     * Starts at -1 until setDelivery is called. hasDelivery returns this raw int, not a boolean,
     * so callers compare the number themselves.
     */
    private int delivery = -1;

    private String full_name;

    private String address;

    private String mobile_phone;

    private int city_id;

    private int opstina_id;

    /**
     * Address object set as a whole, separate from the full_name, address, mobile_phone and
     * city_id fields above.
     */
    private ShippingAddress shipping;

    /**
     * Gift fields start as 0 and empty strings rather than null, and removeGiftData restores
     * exactly these values.
     */
    private int isGift = 0;
    private String giftFrom = "";
    private String giftTo = "";
    private String giftEmail = "";
    private String message = "";

    public PaymentInfoRequestModel() {
    }

    public void setShipping(ShippingAddress shipping) {
        this.shipping = shipping;
    }

    public ShippingAddress getShipping() {
        return this.shipping;
    }

    public void setDelivery(int delivery) {
        this.delivery = delivery;
    }

    public int hasDelivery() {
        return this.delivery;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getFull_name() {
        return this.full_name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return this.address;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getMobile_phone() {
        return this.mobile_phone;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public int getCity_id() {
        return this.city_id;
    }

    public int getDealId() {
        return dealId;
    }

    public void setDealId(int dealId) {
        this.dealId = dealId;
    }

    public int getSubDealId() {
        return subDealId;
    }

    public void setSubDealId(int subDealId) {
        this.subDealId = subDealId;
    }

    public boolean isStartFromGiftScreen() {
        return startFromGiftScreen;
    }

    public void setStartFromGiftScreen(boolean startFromGiftScreen) {
        this.startFromGiftScreen = startFromGiftScreen;
    }

    public boolean isSubDeal() {
        return isSubDeal;
    }

    public void setSubDeal(boolean subDeal) {
        isSubDeal = subDeal;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getIsAndroid() {
        return isAndroid;
    }

    public void setIsAndroid(int isAndroid) {
        this.isAndroid = isAndroid;
    }

    public int getIsGift() {
        return isGift;
    }

    public void setIsGift(int isGift) {
        this.isGift = isGift;
    }

    public String getGiftFrom() {
        return giftFrom;
    }

    public void setGiftFrom(String giftFrom) {
        this.giftFrom = giftFrom;
    }

    public String getGiftTo() {
        return giftTo;
    }

    public void setGiftTo(String giftTo) {
        this.giftTo = giftTo;
    }

    public String getGiftEmail() {
        return giftEmail;
    }

    public void setGiftEmail(String giftEmail) {
        this.giftEmail = giftEmail;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Resets the five gift fields to their initial values; startFromGiftScreen is left unchanged.
     */
    public void removeGiftData() {
        this.isGift = 0;
        this.giftFrom = "";
        this.giftTo = "";
        this.giftEmail = "";
        this.message = "";
    }

    /**
     * One labeled line per value, joined with newlines, with no trailing newline after Message.
     */
    @Override
    public String toString() {
        return "DealID: " + this.dealId + "\n" +
                "SubDealID: " + this.subDealId + "\n" +
                "StartFromGiftScreen: " + this.startFromGiftScreen + "\n" +
                "IsSubDeal: " + this.isSubDeal + "\n" +
                "UserID: " + this.userId + "\n" +
                "Quantity: " + this.quantity + "\n" +
                "UserToken: " + this.userToken + "\n" +
                "Token: " + this.token + "\n" +
                "isAndroid: " + this.isAndroid + "\n" +
                "isGift: " + this.isGift + "\n" +
                "giftFrom: " + this.giftFrom + "\n" +
                "giftTo: " + this.giftTo + "\n" +
                "giftEmail: " + this.giftEmail + "\n" +
                "Message: " + this.message;
    }

    /**
     * Reads in writeToParcel's order: dealId, then delivery, then subDealId, which is not
     * declaration order. A mismatch would shift every later value into the wrong field.
     */
    private PaymentInfoRequestModel(Parcel in) {
        this.dealId = in.readInt();
        this.delivery = in.readInt();
        this.subDealId = in.readInt();
        // The two booleans travel as the strings "true" or "false". Boolean.valueOf gives true
        // only for "true" ignoring case, so a null or any other string reads as false.
        this.startFromGiftScreen = Boolean.valueOf(in.readString());
        this.isSubDeal = Boolean.valueOf(in.readString());
        this.userId = in.readString();
        this.quantity = in.readInt();
        this.userToken = in.readString();
        this.token = in.readString();
        this.isAndroid = in.readInt();
        this.isGift = in.readInt();
        this.giftFrom = in.readString();
        this.giftTo = in.readString();
        this.giftEmail = in.readString();
        this.message = in.readString();
    }

    /**
     * Public static CREATOR required by Parcelable; it rebuilds instances through the private
     * constructor.
     */
    public static final Creator<PaymentInfoRequestModel> CREATOR = new Creator<PaymentInfoRequestModel>() {
        @Override
        public PaymentInfoRequestModel createFromParcel(Parcel source) {
            return new PaymentInfoRequestModel(source);
        }

        @Override
        public PaymentInfoRequestModel[] newArray(int size) {
            return new PaymentInfoRequestModel[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes values in the order the Parcel constructor reads them; any change here must be
     * mirrored there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.dealId);
        dest.writeInt(this.delivery);
        dest.writeInt(this.subDealId);
        // String.valueOf turns each boolean into "true" or "false" for the constructor to parse
        // back.
        dest.writeString(String.valueOf(this.startFromGiftScreen));
        dest.writeString(String.valueOf(this.isSubDeal));
        dest.writeString(this.userId);
        dest.writeInt(this.quantity);
        dest.writeString(this.userToken);
        dest.writeString(this.token);
        dest.writeInt(this.isAndroid);
        dest.writeInt(this.isGift);
        dest.writeString(this.giftFrom);
        dest.writeString(this.giftTo);
        dest.writeString(this.giftEmail);
        dest.writeString(this.message);
    }
}
