/*
 * Response holding a CompanyData payload and an error flag.
 */
package com.alrevia.mk.models.deals;

import java.io.Serializable;

public class CompanyModel implements Serializable
{
    public CompanyData data;
    
    public boolean error;
}
