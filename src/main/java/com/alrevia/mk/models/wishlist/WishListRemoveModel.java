/*
 * Serializable request body listing the deal ids to remove, starting empty.
 */
package com.alrevia.mk.models.wishlist;

import java.io.Serializable;
import java.util.ArrayList;

public class WishListRemoveModel implements Serializable {

    public ArrayList<Integer> deal_ids = new ArrayList<Integer>();
}
