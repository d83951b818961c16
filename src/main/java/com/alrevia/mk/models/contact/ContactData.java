/*
 * Holds the name, email, subject and message of a contact message as Serializable text fields.
 */
package com.alrevia.mk.models.contact;

import java.io.Serializable;

public class ContactData implements Serializable
{
    public String name;
    
    public String email;
    
    public String subject;
    
    public String message;
}
