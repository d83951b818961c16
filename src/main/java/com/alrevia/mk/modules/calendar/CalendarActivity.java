/*
 * Lets the user pick a date range on a calendar bounded to one year before and one year after the
 * moment the screen opens, shows the choice with a day or night count, and returns it to the
 * caller. onCreate fixes the bounds and calls initCalendar, which the clear menu item also uses to
 * reset the selection. Each tap goes to OnCalendarDateSelectedListener, which alternates between
 * starting and closing a range through isSecondDateSelected and then refreshes the text via
 * setDatesView. The floating button turns the selection into a result intent and finishes.
 */
package com.alrevia.mk.modules.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alrevia.mk.R;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.util.DateUtil;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;

public class CalendarActivity extends BaseActivity {

    /**
     * Result extras: the start and end keys carry Date.toString() values, and the string keys
     * carry localized short forms. The end values are empty when only a start date was picked.
     */
    public static final String START_DATE_KEY = "start";
    public static final String END_DATE_KEY = "end";
    public static final String START_STRING_KEY = "start_string";
    public static final String END_STRING_KEY = "end_string";

    @BindView(R.id.calendar_view)
    CalendarPickerView calendarView;
    @BindView(R.id.calendarFab)
    FloatingActionButton fab;
    @BindView(R.id.datesView)
    TextView datesView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private Date firstSelectedDate;
    private Date secondSelectedDate;
    private Date calMinDate;
    private Date calMaxDate;
    /**
     * True when the next tap should begin a new range. initCalendar sets it to true, so the first
     * tap after a reset is always a start date.
     */
    private boolean isSecondDateSelected = false;
    /**
     * Count shown in the dates text. It is 1 while only a start date is chosen, and otherwise the
     * number of nights, which is the number of selected dates minus one.
     */
    private int number = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        ButterKnife.bind(this);

        setupToolbar();

        // The bounds are computed once here, so a later clear reuses the same window instead of
        // recomputing it.
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        calMaxDate = nextYear.getTime();
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        calMinDate = lastYear.getTime();

        initCalendar();

        fab.setOnClickListener(new OnFabClickListener());
        calendarView.setOnDateSelectedListener(new OnCalendarDateSelectedListener());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_calendar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home finishes without setting a result, and clear rebuilds the calendar with an empty
        // selection. Both cases still fall through to the superclass handler.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.calendar_clear:
                initCalendar();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupToolbar() {

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.calendar_title);
        }
    }

    /**
     * Resets all selection state before re-initialising the picker in range mode, with today
     * highlighted and scrolled into view.
     */
    private void initCalendar() {

        secondSelectedDate = null;
        firstSelectedDate = null;
        isSecondDateSelected = true;
        number = 0;

        calendarView.init(calMinDate, calMaxDate).inMode(CalendarPickerView.SelectionMode.RANGE).withHighlightedDate(new Date());
        calendarView.scrollToDate(new Date());

        setDatesView(null, null);
    }

    /**
     * Builds the dates text from number, a unit word and two date labels. If both arguments are
     * null, both labels show the choose placeholder. If only a start date is given, number is
     * forced to 1 and the single-day word is used. If both are given, the singular night word is
     * used when number is 1 and the plural otherwise.
     */
    private void setDatesView(String firstSelectedDate, String secondSelectedDate) {

        String days = getString(R.string.calendar_nights);
        if (firstSelectedDate == null && secondSelectedDate == null) {
            String dates = getString(R.string.calendar_choose);
            datesView.setText(getString(R.string.selected_dates_view_text, number, days, dates, dates));
        } else {
            String firstDate = DateUtil.getLocalizedMonthString(CalendarActivity.this, firstSelectedDate);
            String secondDate;
            if (secondSelectedDate == null) {
                // Forcing 1 here is what lets the floating button treat a lone start date as a
                // selection with an empty end.
                number = 1;
                days = getString(R.string.calendar_day);
                secondDate = getString(R.string.calendar_choose);
            } else if (number == 1) {
                days = getString(R.string.calendar_night);
                secondDate = DateUtil.getLocalizedMonthString(CalendarActivity.this, secondSelectedDate);
            } else {
                days = getString(R.string.calendar_nights);
                secondDate = DateUtil.getLocalizedMonthString(CalendarActivity.this, secondSelectedDate);
            }

            datesView.setText(getString(R.string.selected_dates_view_text, number, days, firstDate, secondDate));
        }
    }

    private class OnFabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // With nothing selected the screen closes without calling setResult, so the caller
            // receives RESULT_CANCELED.
            if (firstSelectedDate == null && secondSelectedDate == null) {
                finish();
            } else {

                String secondarySelectedDate;
                // A lone start date leaves number at 1 from setDatesView, so the end extras become
                // empty strings rather than being read from a null date.
                if (number > 0 && secondSelectedDate == null) {
                    secondarySelectedDate = "";
                } else {
                    secondarySelectedDate = secondSelectedDate.toString();
                }
                Intent resultIntent = new Intent();
                resultIntent.putExtra(START_DATE_KEY, firstSelectedDate.toString());
                resultIntent.putExtra(END_DATE_KEY, secondarySelectedDate);
                resultIntent.putExtra("start_string", DateUtil.getLocalizedMonthString(CalendarActivity.this, DateUtil.getDateStringInShortFormat(firstSelectedDate.toString())));
                resultIntent.putExtra("end_string", DateUtil.getLocalizedMonthString(CalendarActivity.this, DateUtil.getDateStringInShortFormat(secondarySelectedDate)));

                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }
    }

    /**
     * Example: after a reset, tapping the 10th starts a range. Tapping the 8th next moves the
     * start to the 8th because it is earlier. Tapping the 11th then closes the range: the picker
     * selects the 8th to the 11th, four dates, so number becomes 3. The next tap starts a new
     * range.
     */
    private class OnCalendarDateSelectedListener implements CalendarPickerView.OnDateSelectedListener {
        @Override
        public void onDateSelected(Date date) {

            // While an end date is awaited, an earlier tap moves the start and the range stays
            // open for an end date.
            if (!isSecondDateSelected && date.before(firstSelectedDate)) {
                firstSelectedDate = date;
                number = 0;
                setDatesView(DateUtil.getDateStringInShortFormat(firstSelectedDate.toString()), null);
                return;
            }
            if (isSecondDateSelected) {
                isSecondDateSelected = false;
                firstSelectedDate = date;
                secondSelectedDate = null;
                number = 0;
                setDatesView(DateUtil.getDateStringInShortFormat(firstSelectedDate.toString()), null);
            } else {
                isSecondDateSelected = true;
                secondSelectedDate = date;
                // In range mode the picker selects every day from start to end, so selected dates
                // minus one gives the night count.
                number = calendarView.getSelectedDates().size() - 1;
                setDatesView(DateUtil.getDateStringInShortFormat(firstSelectedDate.toString()), DateUtil.getDateStringInShortFormat(secondSelectedDate.toString()));
            }
        }

        @Override
        public void onDateUnselected(Date date) {

        }
    }
}
