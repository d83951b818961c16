/*
 * Describes a promotion code: its name, code text, description and an integer value.
 */
package com.alrevia.mk.models.coupons;

import java.io.Serializable;

public class PromotionCode implements Serializable
{
    public String name;
    
    public String code;
    
    public String description;
    
    public int value;
}
