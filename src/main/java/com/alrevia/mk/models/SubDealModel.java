/*
 * Holds one sub deal's price, sales count and cap, and passes it between Android components as a
 * Parcelable. writeToParcel writes the six fields in a fixed order, and the private Parcel
 * constructor, reached only through CREATOR, reads them back in that same order, so the two must
 * change together. isSoldOut works out availability from the count and the cap, and toString
 * prints every field plus that flag, one per line.
 */
package com.alrevia.mk.models;

import android.os.Parcel;
import android.os.Parcelable;

public class SubDealModel implements Parcelable
{
    // region Fields
    private static final String FORMAT_LINE = "\n";
    
    private int id;
    
    private String name;
    
    private int discounted_price;
    
    private double original_price;
    
    private int deal_user_count;
    
    private int max_limit;
    // end region
    
    // region Getters
    public int getId()
    {
        return id;
    }
    
    public String getName()
    {
        return name;
    }
    
    public int getDiscountedPrice()
    {
        return discounted_price;
    }
    
    public double getOriginalPrice()
    {
        return original_price;
    }
    
    public int getDealUserCount()
    {
        return deal_user_count;
    }
    
    public int getMaxLimit()
    {
        return max_limit;
    }
    
    // A max limit of 0 means the sub deal is unlimited
    public boolean isSoldOut()
    {
        boolean isSoldOut = false;
        
        // With max_limit 5, a count of 5 or 6 is sold out and 4 is not; with max_limit 0 the first
        // test fails and the deal is never sold out.
        if (max_limit != 0 && deal_user_count >= max_limit)
        {
            isSoldOut = true;
        }
        
        return isSoldOut;
    }
    // endregion
    
    @Override
    public String toString()
    {
        return "SubDeal id: " + id + FORMAT_LINE +
            "SubDeal name: " + name + FORMAT_LINE +
            "SubDeal discounted price: " + discounted_price + FORMAT_LINE +
            "SubDeal original price: " + original_price + FORMAT_LINE +
            "SubDeal user count: " + deal_user_count + FORMAT_LINE +
            "SubDeal max limit: " + max_limit + FORMAT_LINE +
            "SubDeal is sold out: " + isSoldOut();
    }
    
    // region Parcelable methods
    private SubDealModel(Parcel parcel)
    {
        // Reads must follow the write order in writeToParcel exactly; swapping two int reads would
        // mix up the values without any error.
        this.id = parcel.readInt();
        this.name = parcel.readString();
        this.discounted_price = parcel.readInt();
        this.original_price = parcel.readDouble();
        this.deal_user_count = parcel.readInt();
        this.max_limit = parcel.readInt();
    }
    
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeInt(this.id);
        parcel.writeString(this.name);
        parcel.writeInt(this.discounted_price);
        parcel.writeDouble(this.original_price);
        parcel.writeInt(this.deal_user_count);
        parcel.writeInt(this.max_limit);
        
    }
    
    public int describeContents()
    {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }
    
    public static final Parcelable.Creator<SubDealModel> CREATOR = new Parcelable.Creator<SubDealModel>()
    {
        public SubDealModel createFromParcel(Parcel in)
        {
            return new SubDealModel(in);
        }
        
        public SubDealModel[] newArray(int size)
        {
            return new SubDealModel[size];
        }
    };
    // endregion
}
