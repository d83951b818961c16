/*
 * Opening and closing times for one weekday, both held as text rather than parsed times.
 */
package com.alrevia.mk.models.deals;

import java.io.Serializable;

public class CompanyWorkingHours implements Serializable
{
    public String id;
    
    public WorkingDay weekday;
    
    public String opening_time;
    
    public String closing_time;
}
