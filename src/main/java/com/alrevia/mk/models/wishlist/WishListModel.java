/*
 * Wishlist response: an error flag, data, a total, a limit and a nullable offset.
 */
package com.alrevia.mk.models.wishlist;

import com.alrevia.mk.models.general.GData;

public class WishListModel {

    public boolean error;
    public GData data;
    public int total, limit;
    public Integer offset;

}
