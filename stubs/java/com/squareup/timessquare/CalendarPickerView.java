/* Stand-in for com.squareup:android-times-square (the served 1.6.5, the newest, has no setVersion,
 * which the app calls): a scrolling list of months between a first and a last date, with days
 * picked as a range: the first tap starts it, the second (on or after it) ends it and selects
 * every day between, a third starts again; a tap before an open range's start starts it there.
 * Days outside [minDate, maxDate) can't be picked. */
package com.squareup.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Builds one list row per month in init, and MonthAdapter binds each row to a reused MonthView
 * that lays out its weeks in code and paints each day from the shared sorted selection list and
 * the highlight set. A day tap goes through onDayClicked, which grows or restarts the range,
 * refreshes the adapter and tells the listener. Only range picking exists here; the library's
 * other selection modes and its date filters are absent.
 */
public class CalendarPickerView extends ListView {

    /**
     * Holds only RANGE, while the library's enum also has SINGLE and MULTIPLE.
     */
    public enum SelectionMode {
        RANGE
    }

    public interface OnDateSelectedListener {

        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    private static final int SELECTED_COLOR = 0xFF379BFF;
    private static final int RANGE_COLOR = 0xFFBED8F5;
    private static final int HIGHLIGHTED_COLOR = 0xFFE0E0E0;
    private static final int DISABLED_TEXT_COLOR = 0xFFBBBBBB;

    private final MonthAdapter mAdapter = new MonthAdapter();
    private final List<Calendar> mMonths = new ArrayList<>();
    // Sorted, so a range is its first and last entries with every day between.
    private final List<Date> mSelectedDates = new ArrayList<>();
    private final Set<Date> mHighlightedDates = new HashSet<>();
    private Locale mLocale;
    private Date mMinDate;
    private Date mMaxDate;
    private SelectionMode mSelectionMode = SelectionMode.RANGE;
    // Set once the range has its second end (which may be its first day again).
    private boolean mRangeClosed;
    private OnDateSelectedListener mDateListener;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setDividerHeight(0);
    }

    /** No published times-square has this; the view has one look, so the flag changes nothing. */
    public void setVersion(boolean version) {
    }

    public FluentInitializer init(Date minDate, Date maxDate) {
        return init(minDate, maxDate, Locale.getDefault());
    }

    /** Shows the months from minDate's to the one holding the day before maxDate. */
    public FluentInitializer init(Date minDate, Date maxDate, Locale locale) {
        if (minDate == null || maxDate == null || !minDate.before(maxDate)) {
            throw new IllegalArgumentException("minDate must be before maxDate: " + minDate + ", " + maxDate);
        }
        mLocale = locale;
        mMinDate = midnight(minDate);
        mMaxDate = midnight(maxDate);
        mSelectedDates.clear();
        mRangeClosed = false;
        mHighlightedDates.clear();
        mMonths.clear();

        Calendar last = calendar(mMaxDate);
        last.add(Calendar.DATE, -1);
        Calendar month = calendar(mMinDate);
        month.set(Calendar.DAY_OF_MONTH, 1);
        while (!month.getTime().after(last.getTime())) {
            mMonths.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        setAdapter(mAdapter);
        return new FluentInitializer();
    }

    public boolean scrollToDate(Date date) {
        Calendar target = calendar(date);
        for (int i = 0; i < mMonths.size(); i++) {
            Calendar month = mMonths.get(i);
            if (month.get(Calendar.YEAR) == target.get(Calendar.YEAR)
                    && month.get(Calendar.MONTH) == target.get(Calendar.MONTH)) {
                setSelection(i);
                return true;
            }
        }
        return false;
    }

    public List<Date> getSelectedDates() {
        return new ArrayList<>(mSelectedDates);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mDateListener = listener;
    }

    public class FluentInitializer {

        public FluentInitializer inMode(SelectionMode mode) {
            mSelectionMode = mode;
            mAdapter.notifyDataSetChanged();
            return this;
        }

        public FluentInitializer withHighlightedDate(Date date) {
            mHighlightedDates.add(midnight(date));
            mAdapter.notifyDataSetChanged();
            return this;
        }
    }

    private void onDayClicked(Date date) {
        if (mRangeClosed || (mSelectedDates.size() == 1 && date.before(mSelectedDates.get(0)))) {
            clearOldSelections();
        }
        if (mSelectedDates.isEmpty()) {
            mSelectedDates.add(date);
        } else {
            Calendar day = calendar(mSelectedDates.get(0));
            day.add(Calendar.DATE, 1);
            while (!day.getTime().after(date)) {
                mSelectedDates.add(day.getTime());
                day.add(Calendar.DATE, 1);
            }
            mRangeClosed = true;
        }
        mAdapter.notifyDataSetChanged();
        if (mDateListener != null) {
            mDateListener.onDateSelected(date);
        }
    }

    /** The listener hears of the range's ends only, not of the days between. */
    private void clearOldSelections() {
        List<Date> ends = new ArrayList<>();
        ends.add(mSelectedDates.get(0));
        if (mSelectedDates.size() > 1) {
            ends.add(mSelectedDates.get(mSelectedDates.size() - 1));
        }
        mSelectedDates.clear();
        mRangeClosed = false;
        if (mDateListener != null) {
            for (Date end : ends) {
                mDateListener.onDateUnselected(end);
            }
        }
    }

    private boolean isSelectable(Date date) {
        return !date.before(mMinDate) && date.before(mMaxDate);
    }

    private Calendar calendar(Date date) {
        Calendar calendar = Calendar.getInstance(mLocale != null ? mLocale : Locale.getDefault());
        calendar.setTime(date);
        return calendar;
    }

    private Date midnight(Date date) {
        Calendar calendar = calendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    private class MonthAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMonths.size();
        }

        @Override
        public Object getItem(int position) {
            return mMonths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MonthView monthView = convertView instanceof MonthView
                    ? (MonthView) convertView : new MonthView(getContext());
            monthView.bind(mMonths.get(position));
            return monthView;
        }
    }

    /** One month: its title, the weekday names and up to six weeks of day cells. */
    private class MonthView extends LinearLayout implements View.OnClickListener {

        private final TextView mTitle;
        private final LinearLayout[] mWeeks = new LinearLayout[6];
        private final TextView[][] mCells = new TextView[6][7];

        MonthView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setPadding(dp(8), dp(8), dp(8), dp(8));
            mTitle = new TextView(context);
            mTitle.setGravity(Gravity.CENTER);
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mTitle.setTypeface(Typeface.DEFAULT_BOLD);
            mTitle.setPadding(0, dp(8), 0, dp(8));
            addView(mTitle);

            LinearLayout header = row(context);
            String[] weekdays = DateFormatSymbols.getInstance(mLocale).getShortWeekdays();
            int firstDayOfWeek = calendar(mMinDate).getFirstDayOfWeek();
            for (int i = 0; i < 7; i++) {
                TextView name = cell(context);
                name.setText(weekdays[(firstDayOfWeek - 1 + i) % 7 + 1]);
                header.addView(name);
            }
            addView(header);

            for (int week = 0; week < 6; week++) {
                mWeeks[week] = row(context);
                for (int day = 0; day < 7; day++) {
                    mCells[week][day] = cell(context);
                    mCells[week][day].setOnClickListener(this);
                    mWeeks[week].addView(mCells[week][day]);
                }
                addView(mWeeks[week]);
            }
        }

        void bind(Calendar month) {
            mTitle.setText(new SimpleDateFormat("LLLL yyyy", mLocale).format(month.getTime()));
            Calendar day = (Calendar) month.clone();
            int offset = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
            int weeks = (offset + day.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
            day.add(Calendar.DATE, -offset);
            for (int week = 0; week < 6; week++) {
                mWeeks[week].setVisibility(week < weeks ? VISIBLE : GONE);
                for (int i = 0; i < 7; i++) {
                    bindCell(mCells[week][i], day.getTime(), day.get(Calendar.MONTH) == month.get(Calendar.MONTH));
                    day.add(Calendar.DATE, 1);
                }
            }
        }

        private void bindCell(TextView cell, Date date, boolean inMonth) {
            if (!inMonth) {
                cell.setText("");
                cell.setTag(null);
                cell.setClickable(false);
                cell.setBackgroundColor(Color.TRANSPARENT);
                return;
            }
            boolean selectable = isSelectable(date);
            int selectedIndex = mSelectedDates.indexOf(date);
            boolean rangeEnd = selectedIndex == 0 || selectedIndex == mSelectedDates.size() - 1;
            cell.setText(String.valueOf(calendar(date).get(Calendar.DAY_OF_MONTH)));
            cell.setTag(date);
            cell.setClickable(selectable);
            if (selectedIndex >= 0) {
                cell.setBackgroundColor(rangeEnd ? SELECTED_COLOR : RANGE_COLOR);
                cell.setTextColor(rangeEnd ? Color.WHITE : Color.BLACK);
            } else {
                cell.setBackgroundColor(mHighlightedDates.contains(date) ? HIGHLIGHTED_COLOR : Color.TRANSPARENT);
                cell.setTextColor(selectable ? Color.BLACK : DISABLED_TEXT_COLOR);
            }
        }

        @Override
        public void onClick(View view) {
            Date date = (Date) view.getTag();
            // A tap on a day outside the range is ignored here. The library instead reports it to
            // an invalid-date listener, whose default shows a toast.
            if (date != null && isSelectable(date)) {
                onDayClicked(date);
            }
        }

        private LinearLayout row(Context context) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            return row;
        }

        private TextView cell(Context context) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setLayoutParams(new LinearLayout.LayoutParams(0, dp(40), 1f));
            return cell;
        }
    }
}
