package com.alrevia.mk.models;

import java.util.ArrayList;

public class DealObject {
    public Deal Deal;
    public CompanyModel Company;
    public ArrayList<SubDealObject> SubDeal;
    public ArrayList<String> Attachment;

    /**
     * Replaces Attachment with a fresh two-item list, so this always returns 2.
     */
    public int attachmentSize(){

        this.Attachment = new ArrayList<>();
        this.Attachment.add("First");
        this.Attachment.add("Second");

        return this.Attachment.size();
    }

    /**
     * Throws NullPointerException if Attachment was never set.
     */
    public int attachmentSizeMock(){

        return this.Attachment.size();
    }

}
