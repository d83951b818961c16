/*
 * Top-level coupons response: an error flag, an offset and the CouponsData page.
 */
package com.alrevia.mk.models.coupons;

import java.io.Serializable;

public class CouponsModel implements Serializable
{
    public boolean error;
    
    public Integer offset;
    
    public CouponsData data;
}
