/*
 * Describes a variant template with an id, a name, an active flag and a DialogType code.
 */
package com.alrevia.mk.models.deals;

import com.alrevia.mk.util.DialogType;

import java.io.Serializable;

public class VariantTemplates implements Serializable
{
    public String id;
    
    public String name;
    
    public boolean is_active;
    
    public DialogType code;
}
