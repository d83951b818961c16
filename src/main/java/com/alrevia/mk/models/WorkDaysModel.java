/*
 * Pairs a work days text with a work hours text; both are set once in the constructor and only
 * read after that.
 */
package com.alrevia.mk.models;

public class WorkDaysModel {

    private String workDays,workHours ;


    public WorkDaysModel(String workDays, String workHours) {
        this.workDays = workDays;
        this.workHours = workHours;
    }

    public String getWorkDays() {
        return workDays;
    }

    public String getWorkHours() {
        return workHours;
    }
}
