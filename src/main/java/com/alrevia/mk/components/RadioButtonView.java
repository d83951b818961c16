/*
 * Builds a selectable option row: a radio button with a title, an original price drawn struck
 * through, a bold discount price, and extra text views the caller fills in. Callers read and
 * change the public views directly, while setChecked and isChecked only forward to the inner
 * RadioButton. initShippingType switches the row to a shipping-option look by showing the shipping
 * text and hiding both prices.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrevia.mk.R;

public class RadioButtonView extends LinearLayout {

    public LinearLayout radioBtnLayout;
    public RadioButton radioBtn;
    public TextView radioButtonTitle;
    public TextView radioButtonPrice;
    public TextView radioButtonDiscountPrice;
    public TextView radioButtonShippingTypes;
    public TextView maxLimit;
    public TextView itemBought;

    private View bottomLine;

    public RadioButtonView(Context context) {
        super(context);
        init();
    }

    /**
     * These defaults make an unfilled row show a generic title and a price of 0.0 until the caller
     * sets real values.
     */
    private void init(){
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_radio_button, this, true);

        radioBtnLayout = rootView.findViewById(R.id.radioBtnLayout);
        radioBtn = rootView.findViewById(R.id.radioButton);
        radioButtonTitle = rootView.findViewById(R.id.radioButtonTitle);
        radioButtonPrice = rootView.findViewById(R.id.radioButtonPrice);
        radioButtonShippingTypes = rootView.findViewById(R.id.radioButtonShippingTypes);
        maxLimit = rootView.findViewById(R.id.maxLimit);
        itemBought = rootView.findViewById(R.id.itemBought);
        radioButtonDiscountPrice = rootView.findViewById(R.id.radioButtonDiscountPrice);

        radioButtonTitle.setText(getContext().getString(R.string.product));
        radioButtonPrice.setText("0.0");

        radioButtonTitle.setTypeface(Typeface.DEFAULT_BOLD);
        radioButtonDiscountPrice.setTypeface(Typeface.DEFAULT_BOLD);

        bottomLine = rootView.findViewById(R.id.bottomLine);

        // OR-ing keeps the existing paint flags and adds only the strikethrough, marking this as
        // the price before discount.
        radioButtonPrice.setPaintFlags(radioButtonPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Pass VISIBLE, INVISIBLE or GONE; the divider is this row's bottom line.
     */
    public void setDividerVisibility(int visibility){
        bottomLine.setVisibility(visibility);
    }

    /**
     * There is no reverse step, so a row switched to shipping mode stays that way.
     */
    public void initShippingType(){
        radioBtnLayout.setBackgroundColor(getResources().getColor(R.color.white));
        radioButtonShippingTypes.setVisibility(VISIBLE);
        radioButtonDiscountPrice.setVisibility(GONE);
        radioButtonPrice.setVisibility(GONE);
    }

    public void setChecked(boolean checked){
        if(checked)
            radioBtn.setChecked(true);
        else
            radioBtn.setChecked(false);
    }

    public boolean isChecked(){
        if(radioBtn.isChecked())
            return true;
        return false;
    }
}
