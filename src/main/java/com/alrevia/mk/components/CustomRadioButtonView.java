/*
 * Inflates a layout holding a radio button and a title into this row. It offers setters for the
 * title and the left padding, and the checked state is read and written on the inner button
 * directly.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrevia.mk.R;

/**
 * A radio button with a title. The whole row takes the click, so the inner button only shows the
 * checked state.
 */
public class CustomRadioButtonView extends LinearLayout {

    public RadioButton radioButton;
    public TextView titleContainer;

    public CustomRadioButtonView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.custom_radio_button_view, this, true);

        radioButton = rootView.findViewById(R.id.radioButton);
        titleContainer = rootView.findViewById(R.id.title_type);
    }

    public void setTitle(String title) {
        titleContainer.setText(title);
    }

    public void setLeftPadding(int left) {
        // Only the left padding changes; the other three sides keep their current values.
        setPadding(left, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public void setChecked(boolean checked) {
        radioButton.setChecked(checked);
    }

    public boolean isChecked() {
        // The checked state lives only in the inner button; the row keeps no copy of it.
        return radioButton.isChecked();
    }
}
