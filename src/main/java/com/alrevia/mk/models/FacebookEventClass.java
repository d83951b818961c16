/*
 * Serializable holder of deal details such as id, section, category, slug, company and price, all
 * public.
 */
package com.alrevia.mk.models;

import java.io.Serializable;

public class FacebookEventClass implements Serializable {
    public int id;
    public String sectionName;
    public String category;
    public String dealSlug;
    public String companyName;
    public String price;
    public String agentName;
}
