package com.alrevia.mk.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevia.mk.R;

/**
 * A titled quantity picker with minus and plus buttons around the count. The host sets the
 * button listeners and keeps the count itself.
 */
public class CustomQuantityView extends LinearLayout {

    public TextView quantityTitle;
    public ImageView quantityLower;
    public TextView quantityTextView;
    public ImageView quantityHigher;

    public CustomQuantityView(Context context) {
        super(context);
        init();
    }

    private void init() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.custom_quantity_view, this, true);

        quantityTitle = rootView.findViewById(R.id.quantityTitle);
        quantityLower = rootView.findViewById(R.id.quantityLower);
        quantityTextView = rootView.findViewById(R.id.quantityTextView);
        quantityHigher = rootView.findViewById(R.id.quantityHigher);
    }

    public void setTitle(String title) {
        quantityTitle.setText(title);
    }
}
