/*
 * Describes a product type with an id, translations, a ProductTypes code and created and updated
 * dates in the app's Date type.
 */
package com.alrevia.mk.models.deals;

import com.alrevia.mk.models.general.Date;
import com.alrevia.mk.models.tabs.Translations;
import com.alrevia.mk.util.ProductTypes;

import java.io.Serializable;

public class ProductType implements Serializable
{
    public String id;
    
    public Translations translations;
    
    public ProductTypes code;
    
    public Date created_at;
    
    public Date updated_at;
}
