/*
 * Maps between city ids and names using the city list in a GModel, turns coupon type ids into
 * display text, and joins the text chosen in a row of custom spinners. City lookups scan the whole
 * list, keep the last match, and fall back to a default when nothing matches.
 */
package com.alrevia.mk.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.alrevia.mk.R;
import com.alrevia.mk.components.CustomSpinnerView;
import com.alrevia.mk.models.CouponDbModel;
import com.alrevia.mk.models.general.GModel;

public class InfoUtil {

    /**
     * An empty or null id returns an empty string, not the spinner label the int overload falls
     * back to. A non-numeric id makes Integer.parseInt throw NumberFormatException, and
     * globalModel is not null-checked here.
     */
    public static String getCityFromId(Context context, GModel globalModel, String id) {
        String defaultCity = context.getString(R.string.profile_city_spinner_label);

        if (TextUtils.isEmpty(id)) {
            return "";
        }

        int cityId = Integer.parseInt(id);

        for (int i = 0; i < globalModel.data.cities.size(); i++) {
            if (cityId == (globalModel.data.cities.get(i).id)) {
                defaultCity = globalModel.data.cities.get(i).name;
            }
        }
        return defaultCity;
    }

    public static String getCityFromId(Context context, GModel globalModel, int id) {
        String defaultCity = context.getString(R.string.profile_city_spinner_label);
        // Zero means no city was chosen, so the placeholder label is returned.
        if (id == 0) {
            return defaultCity;
        }

        if (globalModel == null || globalModel.data == null || globalModel.data.cities.size() <= 0) {
            return defaultCity;
        }

        for (int i = 0; i < globalModel.data.cities.size(); i++) {
            if (id == (globalModel.data.cities.get(i).id)) {
                defaultCity = globalModel.data.cities.get(i).name;
            }
        }
        return defaultCity;
    }

    /**
     * Returns 0 when the model is empty or no city has exactly this case-sensitive name. name must
     * not be null, since equals is called on it.
     */
    public static int getCityIdFromName(GModel globalModel, String name) {
        int defaultIndex = 0;
        if (globalModel == null || globalModel.data == null || globalModel.data.cities.size() <= 0) {
            return defaultIndex;
        }

        for (int i = 0; i < globalModel.data.cities.size(); i++) {
            if (name.equals(globalModel.data.cities.get(i).name)) {
                defaultIndex = globalModel.data.cities.get(i).id;
            }
        }
        return defaultIndex;
    }

    /**
     * Ids 2, 3, 4 and 6 are the same ones resolveCouponExtraText answers with a dated status
     * message.
     */
    public static boolean isModifiedCoupon(int statusId) {
        return statusId == 2 || statusId == 3 || statusId == 4 || statusId == 6;
    }

    public static String resolveCouponExtraText(Context context, CouponDbModel coupon) {
        switch (coupon.getTypeId()) {
            case 2:
                return context.getString(R.string.used_text, DateUtil.removeTimeAndFormat(coupon.getModified()));
            case 3:
                return context.getString(R.string.gifted_text, DateUtil.removeTimeAndFormat(coupon.getModified()));
            case 6:
                return context.getString(R.string.refunded_text, DateUtil.removeTimeAndFormat(coupon.getModified()));
            case 4:
                return context.getString(R.string.gifted_to_text, DateUtil.removeTimeAndFormat(coupon.getModified()));
            // Any other type id shows the end date, or the expired text once DateUtil reports that
            // date has passed.
            default: {
                if (DateUtil.isExpired(coupon.getEndDate())) {
                    return context.getString(R.string.expired_text);
                } else {
                    return context.getString(R.string.expires_text, DateUtil.removeTimeAndFormat(coupon.getEndDate()));
                }
            }
        }
    }

    /**
     * Joins each child's spinner text with ", ", so "Red" and "XL" give "Red, XL". A single empty
     * child makes the whole result empty, and every child must be a CustomSpinnerView or the cast
     * throws.
     */
    public static String getInfoFromSpinnersAsString(LinearLayout layout) {
        StringBuilder sb = new StringBuilder();
        if (layout.getChildCount() > 0) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                String text = ((CustomSpinnerView) layout.getChildAt(i)).getSpinnerExtraText();
                if (TextUtils.isEmpty(text)) {
                    return "";
                }

                sb.append(i < layout.getChildCount()-1 ?  ( text + ", ") : text);
            }
        }
        return sb.toString();
    }
}
