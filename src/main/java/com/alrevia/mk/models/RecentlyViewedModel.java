/*
 * ORMLite-mapped table row keyed by deal_id as its primary key, so one row exists per deal id,
 * with a type id, a user id and a creation time stored as text. getCreatedOnAsDate turns that text
 * into a Date.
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
public class RecentlyViewedModel {

    @DatabaseField(id = true)
    private int deal_id;

    @DatabaseField
    private int type_id;

    @DatabaseField
    private String created_on;

    @DatabaseField
    private long user_id;

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public long getUserId() {return user_id; }

    public void setUserId(long userId) { this.user_id = userId; }

    public int getId() {
        return deal_id;
    }

    public void setId(int deal_id) {
        this.deal_id = deal_id;
    }

    public int getTypeId() {
        return type_id;
    }

    public void setTypeId(int type_id) {
        this.type_id = type_id;
    }

    public void setCreatedOn(String created_on) {
        this.created_on = created_on;
    }

    public String getCreatedOn() {
        return this.created_on;
    }

    /**
     * Parses created_on with the pattern yyyy-MM-dd HH:mm:ss in the default locale. When
     * created_on is null or fails to parse, it returns the current time instead, logging the parse
     * failure.
     */
    public Date getCreatedOnAsDate() {
        SimpleDateFormat dfs = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        Date date = new Date();
        try {
            if (this.created_on != null)
                date = dfs.parse(this.created_on);

            return date;

        } catch (ParseException e) {
            Timber.e("Error in parsing date.");
        }

        return date;
    }

}
