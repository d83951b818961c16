/*
 * Wraps the list of CouponDetailItem entries; the list may be null.
 */
package com.alrevia.mk.models.coupons;

import java.io.Serializable;
import java.util.ArrayList;

public class CouponsDetailList implements Serializable
{
    public ArrayList<CouponDetailItem> items;
}
