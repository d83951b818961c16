/*
 * Holds the fields of a pre-reservation request. The setters fill them one by one, and nothing in
 * the class reads them back. The SerializedName annotations map the camel-case fields to the
 * snake-case keys the request uses.
 */
package com.alrevia.mk.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the pre-reservation e-mail request. Fields left unset are not sent. Dates are
 * "dd/MM/yyyy"; children holds one age per child.
 */
public class PreReservationModel {

    @SerializedName("deal_id")
    private String dealId;
    private String email;
    @SerializedName("is_subreservation")
    private int isSubreservation;
    private String name;
    @SerializedName("from_date")
    private String fromDate;
    @SerializedName("to_date")
    private String toDate;
    private int rooms;
    private int adults;
    /**
     * One entry per child, so the size of the list gives the number of children.
     */
    private List<Integer> children;
    private String variant;
    private String comment;

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIsSubreservation(int isSubreservation) {
        this.isSubreservation = isSubreservation;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setRooms(int rooms) {
        this.rooms = rooms;
    }

    public void setAdults(int adults) {
        this.adults = adults;
    }

    public void setChildren(List<Integer> children) {
        this.children = children;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
