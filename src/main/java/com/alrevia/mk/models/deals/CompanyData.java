/*
 * Wraps a single Company inside a data object.
 */
package com.alrevia.mk.models.deals;

import java.io.Serializable;

public class CompanyData implements Serializable
{
    public Company company;
}
