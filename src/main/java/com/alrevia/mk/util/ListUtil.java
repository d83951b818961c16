/*
 * Orders deal lists by a numbered sort option, looks up a sort option's label by index, removes
 * duplicate strings while keeping order, and lists two-digit years. sortAllDeals and
 * getTextFromSortCategory both take an int sortType: one uses it to pick a comparator, the other
 * to index a string array resource.
 */
package com.alrevia.mk.util;

import android.content.Context;

import com.alrevia.mk.R;
import com.alrevia.mk.models.DealModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

public class ListUtil {

    /**
     * Works on a copy, so the caller's list keeps its order. Collections.sort is stable, so deals
     * that compare equal keep their input order. sortType 0, or any value outside 1 to 7, returns
     * the copy unchanged.
     */
    public static List<DealModel> sortAllDeals(List<DealModel> dealList, final int sortType) {
        List<DealModel> lateDeals = new ArrayList<>();
        for (DealModel dealModel : dealList) {
            lateDeals.add(dealModel);
        }

        if (sortType == 0) {
            // keep the original order
        } else if (sortType == 1) { // by end date, then by id
            // Earliest end date comes first, and deals with equal end dates are ordered by the
            // smaller id first.
            Collections.sort(lateDeals, new Comparator<DealModel>() {
                @Override
                public int compare(DealModel dealModel, DealModel t1) {
                    if (dealModel.getEndDate().compareTo(t1.getEndDate()) > 0) {
                        return 1;
                    } else if (dealModel.getEndDate().compareTo(t1.getEndDate()) < 0) {
                        return -1;
                    } else {
                        if (dealModel.getId() > t1.getId()) {
                            return 1;
                        } else if (dealModel.getId() == t1.getId()) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                }
            });
        } else if (sortType == 2) { // Price Low
            // Cheapest deal first.
            Collections.sort(lateDeals, new Comparator<DealModel>() {
                @Override
                public int compare(DealModel dealModel, DealModel t1) {
                    if (dealModel.getPrice() > t1.getPrice()) {
                        return 1;
                    } else if (dealModel.getPrice() == t1.getPrice()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        } else if (sortType == 3) { // Price High
            // The comparison signs are reversed, so the most expensive deal comes first.
            Collections.sort(lateDeals, new Comparator<DealModel>() {
                @Override
                public int compare(DealModel dealModel, DealModel t1) {
                    if (dealModel.getPrice() < t1.getPrice()) {
                        return 1;
                    } else if (dealModel.getPrice() == t1.getPrice()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        } else if (sortType == 4) { // Savings
            // Savings is original price minus price, largest first. A deal at 70 from 100 saves 30
            // and is placed before a deal at 40 from 50, which saves 10.
            Collections.sort(lateDeals, new Comparator<DealModel>() {
                @Override
                public int compare(DealModel dealModel, DealModel t1) {
                    if (dealModel.getOriginalPrice()-dealModel.getPrice() < (t1.getOriginalPrice()-t1.getPrice())) {
                        return 1;
                    } else if (dealModel.getOriginalPrice()-dealModel.getPrice() == (t1.getOriginalPrice()-t1.getPrice())) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        } else if (sortType == 5) { // Popularity
            // Most viewed deal first.
            Collections.sort(lateDeals, new Comparator<DealModel>() {
                @Override
                public int compare(DealModel dealModel, DealModel t1) {
                    if (dealModel.getDealViewCount() < t1.getDealViewCount()) {
                        return 1;
                    } else if (dealModel.getDealViewCount() == t1.getDealViewCount()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        } else if (sortType == 6) { // Discount
            // Highest discount percent first.
            Collections.sort(lateDeals, new Comparator<DealModel>() {
                @Override
                public int compare(DealModel dealModel, DealModel t1) {
                    if (dealModel.getDiscountPercent() < t1.getDiscountPercent()) {
                        return 1;
                    } else if (dealModel.getDiscountPercent() == t1.getDiscountPercent()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        } else if (sortType == 7) { // More Buyers
            // Highest getKupeni value first.
            Collections.sort(lateDeals, new Comparator<DealModel>() {
                @Override
                public int compare(DealModel dealModel, DealModel t1) {
                    if (dealModel.getKupeni() < t1.getKupeni()) {
                        return 1;
                    } else if (dealModel.getKupeni() == t1.getKupeni()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        }

        return lateDeals;
    }

    /**
     * sortType indexes the string array directly, so a negative value or one past its length
     * throws IndexOutOfBoundsException.
     */
    public static String getTextFromSortCategory(Context context, int sortType) {
        List<String> sortTypesArray = Arrays.asList(context.getResources().getStringArray(R.array.sort_options_array));
        return sortTypesArray.get(sortType);
    }

    /**
     * LinkedHashSet drops repeats but keeps the first occurrence of each item in place, so a, b,
     * a, c gives a, b, c. Matching is exact and case-sensitive.
     */
    public static List<String> removeDuplicateItems(List<String> listOfWords) {
        LinkedHashSet<String> lhs = new LinkedHashSet(listOfWords);
        List<String> result = new ArrayList<String>(lhs);
        return result;
    }

    /**
     * Returns eleven strings: the current year's last two digits and the ten numbers after them.
     * They are neither wrapped past 99 nor zero-padded, so 95 gives "95" to "105" and 5 gives "5"
     * to "15".
     */
    public static List<String> getTenYearsFromCurrent() {
        List<String> years = new ArrayList<>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR) % 100; // last two digits of year

        int yearCounter = currentYear;
        for (; yearCounter <= currentYear + 10; yearCounter++) {
            years.add(String.valueOf(yearCounter));
        }
        return years;
    }

}
