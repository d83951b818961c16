/*
 * Maps a wish list entry to an ORMLite table whose id column is deal_id, so each deal id names one
 * row. created_on is stored as text, and getCreatedOnAsDate turns it into a Date using the
 * yyyy-MM-dd HH:mm:ss pattern.
 */
package com.alrevia.mk.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

@DatabaseTable
public class WishListModelOld
{
    // region Fields
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    
    @DatabaseField
    private long user_id;
    
    @DatabaseField (id = true)
    private int deal_id;
    
    @DatabaseField
    private int type_id;
    
    @DatabaseField
    private String created_on;
    // end region
    
    // region Getters
    public long getUserId()
    {
        return this.user_id;
    }
    
    public void setUserId(long value)
    {
        this.user_id = value;
    }
    
    public int getId()
    {
        return this.deal_id;
    }
    
    public void setId(int value)
    {
        this.deal_id = value;
    }
    
    public int getTypeId()
    {
        return this.type_id;
    }
    
    public void setTypeId(int value)
    {
        this.type_id = value;
    }
    
    public void setCreatedOn(String value)
    {
        this.created_on = value;
    }
    
    public String getCreatedOn()
    {
        return this.created_on;
    }
    
    public Date getCreatedOnAsDate()
    {
        // A new formatter is built on each call, using the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat(WishListModelOld.DATE_FORMAT, Locale.getDefault());
        // Starts as the current time, which is what gets returned when created_on is null or fails
        // to parse, for example text with no time part.
        Date date = new Date();
        
        try
        {
            if (created_on != null)
            {
                date = sdf.parse(this.created_on);
            }
        }
        catch (ParseException pe)
        {
            Timber.e("Error in parsing date.");
        }
        
        return date;
    }
    // endregion
}
