/*
 * Shows one square option tile whose inner text view displays either a label on a transparent
 * background or a solid fill colour. The view inflates its layout and binds the text view only
 * when built with the single Context constructor.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;

public class SelectView extends LinearLayout {

    @BindView(R.id.text_or_color)
    TextView textOrColorContainer;

    public SelectView(Context context) {
        super(context);
        init();
    }

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    // Width spec is used for both dimensions, keeping the view square
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.select_view, this, true);

        ButterKnife.bind(this);
    }

    public void setImage(Uri imageUrl) {
        textOrColorContainer.setVisibility(GONE);
    }

    public void setText(String text) {
        textOrColorContainer.setText(text);
        // Clears any colour fill left by an earlier setColor call.
        textOrColorContainer.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
    }

    public void setColor(int color) {
        // The background must be set first so that getBackground returns this drawable; the cast
        // requires the resource to be a shape drawable, and setColor changes only its fill.
        textOrColorContainer.setBackgroundResource(R.drawable.variant_options_color);
        GradientDrawable border = (GradientDrawable) textOrColorContainer.getBackground();
        border.setColor(color);
    }

    public void setTextPadding(int paddingValue) {
        // Uses the same value, in pixels, on all four sides.
        textOrColorContainer.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
    }

}
