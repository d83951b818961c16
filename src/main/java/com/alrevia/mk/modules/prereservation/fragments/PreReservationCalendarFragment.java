/*
 * Date-range picker step of the pre-reservation selection. onViewCreated works out the calendar
 * bounds, from today to one day and eleven months after the end of the current year, and sets the
 * picker to range mode. A tap state machine then tracks the first and second dates and a night
 * count that picks the summary label in datesView. The floating button accepts only a complete
 * range. It writes both dates, as Date.toString() text, into the host's selection model and calls
 * the host through OnCalendarListener. The host context must implement that interface.
 */
package com.alrevia.mk.modules.prereservation.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solrirel.android.libs.commons.notifications.BaseNotificationUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alrevia.mk.R;
import com.alrevia.mk.components.CheckInOutView;
import com.alrevia.mk.models.PreReservationSelectModel;
import com.alrevia.mk.modules.prereservation.fragments.base.BasePreReservationFragment;
import com.alrevia.mk.util.DateUtil;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PreReservationCalendarFragment extends BasePreReservationFragment<PreReservationSelectModel> {

    /**
     * Matches the class's simple name, which the host uses as the fragment tag.
     */
    public final static String TAG = "PreReservationCalendarFragment";
    @BindView(R.id.datesView)
    CheckInOutView datesView;
    @BindView(R.id.calendarView)
    CalendarPickerView calendarView;
    @BindView(R.id.calendarFab)
    FloatingActionButton calendarFab;


    /**
     * Bounds passed to the picker; both are recomputed on every onViewCreated.
     */
    private Date calMinDate;
    private Date calMaxDate;

    private OnCalendarListener onCalendarListener;
    /**
     * True when a range is complete or nothing is picked yet; the next tap then starts a new
     * range.
     */
    private boolean isSecondDateSelected = false;
    private Date firstSelectedDate;
    private Date secondSelectedDate;
    /**
     * Night count for the label: 1 while only a start date is chosen, otherwise the selected range
     * size minus one.
     */
    private int number = 0;
    private Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views because the view hierarchy is gone while the fragment itself may
        // survive.
        unbinder.unbind();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pre_res_cal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        Calendar calendar;

        calendar = Calendar.getInstance();
        // Today's time is formatted to the short date text and parsed back, so calMinDate carries
        // the short-date form of today.
        String startCalDate = DateUtil.getDateStringInShortFormat(calendar.getTime().toString());
        calMinDate = DateUtil.getShortDateFromString(startCalDate);

        // Maximum calendar date is one day and eleven months after the end of this year
        String calYearEnd = "31/12/" + calendar.get(Calendar.YEAR);
        Date calContainToday = DateUtil.getShortDateFromString(calYearEnd);
        calendar.setTime(calContainToday);
        // From 31/12 of this year, adding one day gives 1 January of next year, and eleven months
        // more gives 1 December of next year.
        calendar.add(Calendar.DATE, 1);
        calendar.add(Calendar.MONTH, 11);
        calMaxDate = calendar.getTime();
        calendarView.setVersion(true);
        initCalendar();

        calendarFab.setOnClickListener(new OnFabClickListener());
        calendarView.setOnDateSelectedListener(new OnCalendarDateSelectedListener());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement OnCalendarListener.
        this.onCalendarListener = (OnCalendarListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment keeps no reference to the activity.
        this.onCalendarListener = null;
    }

    private void initCalendar() {
        Date startCalDate;
        secondSelectedDate = firstSelectedDate = null;
        // Setting this to true makes the first tap take the "start new range" branch of the
        // listener.
        isSecondDateSelected = true;
        number = 0;

        // Start from today if the minimum date has already passed
        if (calMinDate.before(new Date())) {
            startCalDate = new Date();
        } else if(calMinDate.after(new Date())) {
            startCalDate = calMinDate;
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTime(calMinDate);
            cal.add(Calendar.DAY_OF_MONTH, -1);
            startCalDate = cal.getTime();
        }

        // Range mode makes the picker select every date from the first to the second tap, which
        // getSelectedDates().size() relies on.
        calendarView.init(startCalDate, this.calMaxDate, new Locale("en", "GB"))
                .inMode(CalendarPickerView.SelectionMode.RANGE)
                .withHighlightedDate(startCalDate);
        calendarView.scrollToDate(new Date());
        setDatesView(null, null);
    }

    private void setDatesView(String startDate, String endDate){

            String inBtnText  = getString(R.string.calendar_nights);
            // With no dates, only the label variable is set and datesView is left unchanged.
            if(startDate == null && endDate == null){
               inBtnText = getString(R.string.calendar_choose);
            } else {
                String startDateText = DateUtil.getLocalizedMonthString(getContext(), startDate);
                String endDateText;

                // If we have only one date
                if (endDate == null) {
                    // A lone start date forces number to 1, and the end slot shows the "choose"
                    // prompt text.
                    number = 1;
                    inBtnText = getString(R.string.calendar_day);
                    endDateText = getString(R.string.calendar_choose);
                } else if (number == 1) {
                    inBtnText = getString(R.string.calendar_night);
                    endDateText = DateUtil.getLocalizedMonthString(getContext(), endDate);
                } else{
                    inBtnText = getString(R.string.calendar_nights);
                    endDateText = DateUtil.getLocalizedMonthString(getContext(), endDate);
                }
                // datesView is updated only when both localized texts are non-empty.
                if (!startDateText.isEmpty() && !endDateText.isEmpty()) {
                    datesView.setDateStrings(startDateText, endDateText);
                }
            }

    }

    private class OnCalendarDateSelectedListener implements CalendarPickerView.OnDateSelectedListener {
        @Override
        public void onDateSelected(Date date) {
            // When a start exists but no end, a tap earlier than the start replaces the start
            // instead of closing the range.
            if (!isSecondDateSelected && date.before(firstSelectedDate)) {
                firstSelectedDate = date;
                number = 0; // One date.
                setDatesView(DateUtil.getDateStringInShortFormat(firstSelectedDate.toString()), null);
            } else if (isSecondDateSelected) {
                isSecondDateSelected = false;
                firstSelectedDate = date;
                secondSelectedDate = null;
                number = 0; // Reset
                setDatesView(DateUtil.getDateStringInShortFormat(firstSelectedDate.toString()), null);
                // This replaces the text just set by setDatesView with the raw Date string and no
                // end.
                datesView.setDateStrings(firstSelectedDate.toString(), null);
            } else {
                isSecondDateSelected = true;
                secondSelectedDate = date;
                // For example, picking the 3rd and the 5th selects three dates, so number is 2 and
                // the plural nights label is used.
                number = calendarView.getSelectedDates().size() - 1;
                setDatesView(DateUtil.getDateStringInShortFormat(firstSelectedDate.toString()),DateUtil.getDateStringInShortFormat(secondSelectedDate.toString()));
                datesView.setDateStrings(firstSelectedDate.toString(), secondSelectedDate.toString());
            }
        }
        @Override
        public void onDateUnselected(Date date) {
        }
    }

    private class OnFabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Both dates must be set, which happens only after a second tap on or after the start.
            if (firstSelectedDate != null && secondSelectedDate != null) {
                String date2;
                // if it is only one night we do not create a secondDate
                if (number > 0 && secondSelectedDate == null) {
                    date2 = "";
                } else {
                    date2 = secondSelectedDate.toString();
                }
                // Dates are stored as Date.toString() text, not in the short format used for
                // display.
                getSelectHelper().getSelectModel().setStartDateString(firstSelectedDate.toString());
                getSelectHelper().getSelectModel().setEndDateString(date2);
                onCalendarListener.onCalendarSelect();
            } else {
                BaseNotificationUtil.makeSingleShowToast(getString(R.string.pre_cal_date_prompt));
            }
        }
    }

    public interface OnCalendarListener {
        void onCalendarSelect();
    }
}
