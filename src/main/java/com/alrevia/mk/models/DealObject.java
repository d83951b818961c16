package com.alrevia.mk.models;

import java.util.ArrayList;

public class DealObject {
    public Deal Deal;
    public CompanyModel Company;
    public ArrayList<SubDealObject> SubDeal;
    public ArrayList<String> Attachment;

    /**
     * Fills a null Attachment with a two-item placeholder list; otherwise returns the real count.
     */
    public int attachmentSize(){

        if (this.Attachment == null) {
            this.Attachment = new ArrayList<>();
            this.Attachment.add("First");
            this.Attachment.add("Second");
        }

        return this.Attachment.size();
    }

    /**
     * Throws NullPointerException if Attachment was never set.
     */
    public int attachmentSizeMock(){

        return this.Attachment.size();
    }

}
