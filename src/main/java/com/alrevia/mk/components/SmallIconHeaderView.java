/*
 * Header row with a text title and an icon loaded from an image address. Every constructor
 * inflates and binds the layout, so it works from code or XML. The icon view and the outer layout
 * are public so callers can adjust them directly.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.squareup.picasso.Picasso;

public class SmallIconHeaderView extends LinearLayout {

    @BindView(R.id.title1)
    TextView title1;

    @BindView(R.id.icon1)
    public ImageView icon1;

    @BindView(R.id.mainSmallIconLayout)
    public RelativeLayout mainSmallIconLayout;

    public SmallIconHeaderView(Context context) {
        super(context);
        init();
    }

    public SmallIconHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmallIconHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_small_icon_header, this, true);
        ButterKnife.bind(this);
    }

    public void setText(String text) {
        title1.setText(text);
    }

    public void setImage(String image) {
        // Picasso loads the image in the background, and fit() resizes it to icon1's measured
        // size, waiting for layout if icon1 has not been measured yet.
        Picasso.get().load(image).fit().into(icon1);
    }
}
