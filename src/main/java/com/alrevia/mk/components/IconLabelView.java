/*
 * Row showing an icon, a text label and an optional arrow; every constructor inflates
 * view_label_icon into this LinearLayout and binds its three views, which the setters change
 * afterwards.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;

public class IconLabelView extends LinearLayout {

    @BindView(R.id.icon) ImageView icon;
    @BindView(R.id.text) TextView text;
    @BindView(R.id.arrowIcon) ImageView arrowIcon;

    public IconLabelView(Context context) {
        super(context);
        init();
    }

    public IconLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IconLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Inflation must come before binding so the three ids can be found.
        LayoutInflater.from(getContext()).inflate(R.layout.view_label_icon, this, true);
        ButterKnife.bind(this);
    }

    public void setIcon(int resId){
        icon.setImageResource(resId);
    }

    public void setText(String label){
        text.setText(label);
    }

    /**
     * Size is in scaled pixels, so it follows the user's font scale.
     */
    public void setTextSizeInSp(int size){
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
    }

    /**
     * Hiding uses GONE, so the arrow also gives up its space in the row.
     */
    public void toggleArrow(boolean visible){
        if(visible)
            arrowIcon.setVisibility(VISIBLE);
        else
            arrowIcon.setVisibility(GONE);
    }


}
