package com.alrevia.mk.util;

import com.alrevia.mk.models.DealModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

/**
 * Each filter appends to the caller's matches list and never clears it. Every item must have
 * non-null start and end dates.
 */
public class FilterUtil {
    /**
     * Get deals that have startDate inside the range, and endDate outside
     */
    public static void filterByDateOuterRightSide(Date dateStart, Date dateEnd, List<DealModel> itemList, List<DealModel> matches) {
        for (DealModel item : itemList) {
            // before() and after() are strict, so a deal starting exactly on dateStart or ending
            // exactly on dateEnd is not matched here.
            if (item.getStartDate().after(dateStart) && item.getStartDate().before(dateEnd) && item.getEndDate().after(dateEnd)) {
                Timber.e("Outer right match " + item.getTitle() + " // " + item.getStartDate() + " // " + item.getEndDate());
                matches.add(item);
            }
        }
    }

    /**
     * Get deals that have startDate and endDate,
     * where startDate is outside the range but endDate is inside
     */
    public static void filterByDateOuterLeftSide(Date dateStart, Date dateEnd, List<DealModel> itemList, List<DealModel> matches) {
        for (DealModel item : itemList) {
            // The comparisons are strict, so endDate equal to dateStart or to dateEnd does not
            // match.
            if (item.getStartDate().before(dateStart) && item.getEndDate().after(dateStart) && item.getEndDate().before(dateEnd)) {
                Timber.e("Outer left match " + item.getTitle() + " // " + item.getStartDate() + " // " + item.getEndDate());
                matches.add(item);
            }
        }
    }

    /**
     * Get deals that have startDate and endSate (both dates) within the range
     */
    public static void filterByDateWithinRange(Date dateStart, Date dateEnd, List<DealModel> itemList, List<DealModel> matches) {
        for (DealModel item : itemList) {
            // Strict on both ends; a deal sharing either boundary instant is left to the other
            // filters.
            if (item.getStartDate().after(dateStart) && item.getEndDate().before(dateEnd)) {
                Timber.e("Within range match " + item.getTitle() + " // " + item.getStartDate() + " // " + item.getEndDate());
                matches.add(item);
            }
        }
    }

    /**
     * Get deals whose startDate is before the range start date
     * and endDate is after the range end date
     */
    public static void filterByDateContainingRange(Date dateStart, Date dateEnd, List<DealModel> itemList, List<DealModel> matches) {
        for (DealModel item : itemList) {
            // Strict comparisons: a deal whose start or end equals a range boundary does not count
            // as containing it.
            if (item.getStartDate().before(dateStart) && item.getEndDate().after(dateEnd)) {
                Timber.e("Containing range match " + item.getTitle() + " // " + item.getStartDate() + " // " + item.getEndDate());
                matches.add(item);
            }
        }
    }

    /**
     * Get deals that have startDate and endSate (both dates) exactly matching the range
     */
    public static void filterByExactDateRange(Date dateStart, Date dateEnd, List<DealModel> itemList, List<DealModel> matches) {
        for (DealModel item : itemList) {

            // Item dates are cut to day precision by formatting with toString and parsing again.
            // dateStart and dateEnd must be cut the same way, or equals() never matches.
            Date itemStartDateShort = DateUtil.getShortDateFromString(item.getStartDate().toString());
            Date itemEndDateShort = DateUtil.getShortDateFromString(item.getEndDate().toString());

            if (itemStartDateShort.equals(dateStart) && itemEndDateShort.equals(dateEnd)) {
                Timber.e("Exact match " + item.getTitle() + " // " + itemStartDateShort + " // " + itemEndDateShort);
                matches.add(item);
            }
        }
    }

    /**
     * Get deals whose startDate and endDate contain the given date
     */
    public static void filterContainingDate(Date date, List<DealModel> itemList, List<DealModel> matches) {
        for (DealModel item : itemList) {
            // Item dates are truncated to the day like the given date, so the endpoints are
            // inclusive whatever the time of day.
            Date itemStartDateShort = DateUtil.getShortDateFromString(item.getStartDate().toString());
            Date itemEndDateShort = DateUtil.getShortDateFromString(item.getEndDate().toString());
            if (itemStartDateShort.equals(date) || itemEndDateShort.equals(date) || (itemStartDateShort.before(date) && itemEndDateShort.after(date))) {
                Timber.e("Containing single date match " + item.getTitle() + " // " + item.getStartDate() + " // " + item.getEndDate() + " // " + date);
                matches.add(item);
            }
        }
    }

    public static void filterStartEndOnDate(Date date, List<DealModel> itemList, List<DealModel> matches) {
        for (DealModel item : itemList) {
            // Truncated to the day like filterByExactDateRange, so a one-day deal matches
            // regardless of its time of day.
            Date itemStartDateShort = DateUtil.getShortDateFromString(item.getStartDate().toString());
            Date itemEndDateShort = DateUtil.getShortDateFromString(item.getEndDate().toString());

            if (itemStartDateShort.equals(date) && itemEndDateShort.equals(date)) {
                Timber.e("Exact single date match " + item.getTitle() + " // " + itemStartDateShort + " // " + itemEndDateShort + " // " + date);
                matches.add(item);
            }
        }
    }

    /**
     * Return matches - deals starting and ending exactly on the 'filterDate'
     * OR running on 'filterDate' (between them)
     */
    public static List<DealModel> filterByExactDate(String filterDateString, List<DealModel> itemList, List<DealModel> matches) {
        // The filter date is truncated by DateUtil in the same way as the item dates compared
        // against it.
        Date filterDateShort = DateUtil.getShortDateFromString(filterDateString);

        // Both passes end up in the matches list, which is also the returned list; a deal found
        // by the first pass is not appended again by the second.
        List<DealModel> sameDay = new ArrayList<>();
        FilterUtil.filterStartEndOnDate(filterDateShort, itemList, sameDay);
        matches.addAll(sameDay);
        List<DealModel> running = new ArrayList<>();
        FilterUtil.filterContainingDate(filterDateShort, itemList, running);
        for (DealModel item : running) {
            if (!sameDay.contains(item)) {
                matches.add(item);
            }
        }

        return matches;
    }

    /**
     * Return a new list of all deals overlapping the range
     */
    public static List<DealModel> filterByDateRange(String filterDateStartString, String filterDateEndString, List<DealModel> itemList, List<DealModel> matches) {
        // Both bounds are truncated to day precision before any comparison.
        Date filterDateStartShort = DateUtil.getShortDateFromString(filterDateStartString);
        Date filterDateEndShort = DateUtil.getShortDateFromString(filterDateEndString);

        // Results go into new lists, not into the matches argument.
        ArrayList<DealModel> tempDeals = new ArrayList<>();

        // The five passes split overlap into exact, inside, left-straddling, right-straddling and
        // enclosing cases.
        FilterUtil.filterByExactDateRange(filterDateStartShort, filterDateEndShort, itemList, tempDeals);
        FilterUtil.filterByDateWithinRange(filterDateStartShort, filterDateEndShort, itemList, tempDeals);
        FilterUtil.filterByDateOuterLeftSide(filterDateStartShort, filterDateEndShort, itemList, tempDeals);
        FilterUtil.filterByDateOuterRightSide(filterDateStartShort, filterDateEndShort, itemList, tempDeals);
        FilterUtil.filterByDateContainingRange(filterDateStartShort, filterDateEndShort, itemList, tempDeals);

        // A deal may match more than one pass, and one sharing a boundary instant matches none.
        ArrayList<DealModel> overlapping = new ArrayList<>();
        for (DealModel item : tempDeals) {
            if (!overlapping.contains(item)) {
                overlapping.add(item);
            }
        }
        for (DealModel item : itemList) {
            if (!overlapping.contains(item) && !item.getStartDate().after(filterDateEndShort) && !item.getEndDate().before(filterDateStartShort)) {
                overlapping.add(item);
            }
        }

        return overlapping;
    }
}
