/*
 * Response for a page of DealSimple items, with an error flag.
 */
package com.alrevia.mk.models.deals;

import java.io.Serializable;
import java.util.ArrayList;

public class DealSimpleData implements Serializable
{
    public DealData data;
    
    public boolean error;
    
    /**
     * DealData is a non-static inner class, so each instance is tied to an enclosing
     * DealSimpleData.
     */
    public class DealData implements Serializable
    {
        public ArrayList<DealSimple> items;
        
        public Integer total;
        
        public Integer offset;
        
        public ArrayList<String> messages;
    }
}
