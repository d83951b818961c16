/*
 * Shows a check-in date and a check-out date, each with a localized month-year line, plus a count
 * of nights between them. setDateStrings is the single entry point. It normalises the two inputs,
 * derives medium-format strings through DateUtil, fills all five text views, and stores the medium
 * strings and the night count that the getters return. Until it is called, the En getters return
 * null and getNights returns 0.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.util.DateUtil;

public class CheckInOutView extends LinearLayout  {

    // find views
    @BindView(R.id.extraCheckInView)
    TextView extraCheckInView;
    @BindView(R.id.checkInDateView)
    TextView checkInDateView;
    @BindView(R.id.extraCheckOutView)
    TextView extraCheckOutView;
    @BindView(R.id.checkOutDateView)
    TextView checkOutDateView;
    @BindView(R.id.checkOutNightsView)
    TextView checkOutNightsView;

    private String startStringEn;
    private String endStringEn;

    /**
     * Stays 0 until setDateStrings runs.
     */
    private long numberOfNights = 0;



    public CheckInOutView(Context context) {
        super(context);
        init();
    }

    public CheckInOutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CheckInOutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // init the layout
        LayoutInflater.from(getContext()).inflate(R.layout.view_check_in_out, this, true);
        ButterKnife.bind(this);

    }

    public void setDateStrings(String start, String end) {

        // without a start date, fall back to the end date; a missing end date becomes empty
        if (TextUtils.isEmpty(start)) {
            // With an empty start, both dates below are derived from end.
            start = end;
        } else if (TextUtils.isEmpty(end)) {
            end = "";
        }

        // set the date string in medium format
        startStringEn = DateUtil.getDateStringInMediumFormat(start);
        // These medium-format strings are kept for the En getters and also feed the month-year
        // lines below.
        endStringEn = DateUtil.getDateStringInMediumFormat(end);

        // set the extra check-in and check-out date strings
        String startMk = DateUtil.getLocalizedMonthYearString(getContext(), startStringEn);
        String endMk = DateUtil.getLocalizedMonthYearString(getContext(), endStringEn);

        // set the number of nights
        numberOfNights = DateUtil.daysBetweenDates(DateUtil.getShortDateFromString(start), DateUtil.getShortDateFromString(end));

        // Zero hides the nights line, one uses the singular string, and more than one passes the
        // count into the plural format string.
        if (numberOfNights == 0) {

            // in case the start and end dates are the same, we don't have to show the night count
            checkOutNightsView.setVisibility(GONE);

        } else if (numberOfNights > 1) {

            checkOutNightsView.setVisibility(VISIBLE);
            checkOutNightsView.setText(getContext().getString(R.string.check_out_nights_text, numberOfNights));

        } else if (numberOfNights == 1) {
            checkOutNightsView.setVisibility(VISIBLE);
            checkOutNightsView.setText(getContext().getString(R.string.check_out_night_text));
        }


        // The month-year lines come from the medium-format strings. The date views below instead
        // use DateUtil.getTextFromString on the raw inputs.
        extraCheckInView.setText(startMk);
        extraCheckOutView.setText(endMk);

        // set check-in date
        checkInDateView.setText(DateUtil.getTextFromString(start));

        // set check-out date
        checkOutDateView.setText(DateUtil.getTextFromString(end));

    }

    /**
     * Parses dateStart with the pattern "EE MMM dd HH:mm:ss z yyyy" and returns the today label,
     * the tomorrow label or the generic date label, checked in that order.
     */
    private String getExtraString(String dateStart) {

        String dateString;
        if (DateUtil.isToday(dateStart, "EE MMM dd HH:mm:ss z yyyy")) {

            dateString = getContext().getString(R.string.check_in_out_today);
        } else if (DateUtil.isTomorrow(dateStart, "EE MMM dd HH:mm:ss z yyyy")) {
            dateString = getContext().getString(R.string.check_in_out_tomorrow);
        } else {
            dateString = getContext().getString(R.string.check_in_out_date);
        }
        return dateString;
    }

    /**
     * Returns the text shown in the check-in view, not the medium-format string kept in
     * startStringEn.
     */
    public String getCheckInDateMk() {

        return checkInDateView.getText().toString();

    }

    public String getCheckInDateEn() {

        return startStringEn;
    }


    /**
     * Returns the text shown in the check-out view, not endStringEn.
     */
    public String getCheckOutDateMk() {

        return checkOutDateView.getText().toString();

    }

    public String getCheckOutDateEn() {

        return endStringEn;
    }

    /**
     * Returns the count from the last setDateStrings call.
     */
    public long getNights() {
        return numberOfNights;
    }

}
