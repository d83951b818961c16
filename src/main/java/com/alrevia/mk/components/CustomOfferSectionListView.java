package com.alrevia.mk.components;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrevia.mk.R;

/**
 * One variant row in the offer list of local deals and travels: title, struck-through original
 * price and discounted price. Travel rows stack the prices, which carry the euro amount too.
 */
public class CustomOfferSectionListView extends RelativeLayout {

    public TextView titleContainer;
    TextView itemPriceOriginal;
    TextView itemPriceDiscount;
    LinearLayout pricesLayout;
    View topDivider;

    public CustomOfferSectionListView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.offer_section_list_layout, this, true);

        titleContainer = rootView.findViewById(R.id.itemTitle);
        itemPriceOriginal = rootView.findViewById(R.id.itemPriceOriginal);
        itemPriceDiscount = rootView.findViewById(R.id.itemPriceDiscount);
        pricesLayout = rootView.findViewById(R.id.pricesLayout);
        topDivider = rootView.findViewById(R.id.topDivider);

        itemPriceOriginal.setPaintFlags(itemPriceOriginal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        itemPriceDiscount.setTypeface(itemPriceDiscount.getTypeface(), Typeface.BOLD);
    }

    public void setTitle(String title) {
        titleContainer.setText(title);
    }

    public void setPriceOriginal(String price) {
        itemPriceOriginal.setText(price);
    }

    /**
     * Shows the styled text when given, otherwise the plain text.
     */
    public void setPriceDiscount(SpannableString spannablePrice, String price) {
        if (spannablePrice != null) {
            itemPriceDiscount.setText(spannablePrice);
        } else {
            itemPriceDiscount.setText(price);
        }
    }

    public void toggleVisibilityOriginalPrice(boolean visible) {
        itemPriceOriginal.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Shows the divider above the row, used for the first row of the list.
     */
    public void toogleVisibility(boolean toggle) {
        topDivider.setVisibility(toggle ? VISIBLE : GONE);
    }

    public void toogleTravel(boolean travel) {
        pricesLayout.setOrientation(travel ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
    }
}
