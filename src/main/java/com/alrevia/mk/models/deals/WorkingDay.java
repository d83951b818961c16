/*
 * Names one weekday by id and code and carries its translations.
 */
package com.alrevia.mk.models.deals;

import com.alrevia.mk.models.tabs.Translations;

import java.io.Serializable;

public class WorkingDay implements Serializable
{
    public String id;
    
    public String code;
    
    public Translations translations;
}
