/*
 * Inflates a layout holding a check box and a title label into itself and exposes both as public
 * fields for callers to set and read.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;

public class CustomCheckBoxView extends LinearLayout {


    @BindView(R.id.checkBoxCustom)
    public CheckBox checkBox;
    @BindView(R.id.title_type)
    public TextView textView;

    public CustomCheckBoxView(Context context) {
        super(context);
        init();
    }


    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_checkbox_view, this, true);
        // Inflating with attach set returns this view, so view and this are the same object here.
        ButterKnife.bind(view, this);
    }


}
