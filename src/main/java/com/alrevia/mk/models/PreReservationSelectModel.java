package com.alrevia.mk.models;

import java.io.Serializable;

/**
 * What the pre-reservation select steps chose: the date range and the sub-deal name. Passed back
 * as the "pre_res_select_data" extra.
 */
public class PreReservationSelectModel implements Serializable {

    private String startDateString;
    private String endDateString;
    private String selectedSubDealName;

    public String getStartDateString() {
        return startDateString;
    }

    public void setStartDateString(String startDateString) {
        this.startDateString = startDateString;
    }

    public String getEndDateString() {
        return endDateString;
    }

    public void setEndDateString(String endDateString) {
        this.endDateString = endDateString;
    }

    public String getSelectedSubDealName() {
        return selectedSubDealName;
    }

    public void setSelectedSubDealName(String selectedSubDealName) {
        this.selectedSubDealName = selectedSubDealName;
    }
}
