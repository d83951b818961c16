/*
 * Custom frame layout that inflates a button-like layout into itself, binds its label, banner
 * image and gift image with ButterKnife, and sets a font from the app assets on the label. Callers
 * then adjust it through small setters for text, size, banner visibility and gift image
 * visibility. disableButton combines several of these to show a non-clickable state.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;

public class BannerButtonView extends FrameLayout {

    // find views
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.banner)
    ImageView banner;
    @BindView(R.id.giftImage)
    ImageView giftImage;

    public BannerButtonView(Context context) {
        super(context);
        init();
    }

    public BannerButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call this. The layout must be inflated before ButterKnife.bind,
     * because binding looks up the child views by id inside this layout.
     */
    private void init() {

        // init the layout
        LayoutInflater.from(getContext()).inflate(R.layout.view_banner_button, this, true);
        ButterKnife.bind(this);

        // set typeface
        Typeface typeface1 = Typeface.createFromAsset(this.getResources().getAssets(), "Yanone Kaffeesatz/YanoneKaffeesatz-Regular.ttf");
        text.setTypeface(typeface1);
    }


    public TextView getTextView() {
        return text;
    }

    public void setText(String s) {

        text.setText(s);
    }

    /**
     * true shows the banner. false uses GONE, so the banner also stops taking layout space.
     */
    public void showBanner(boolean yesno) {

        if (yesno) {
            banner.setVisibility(View.VISIBLE);
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * This only makes the gift image visible. Nothing in this class hides it again.
     */
    public void setDrawableLeft() {

        giftImage.setVisibility(View.VISIBLE);
    }

    /**
     * size is read as scaled pixels, so the result follows the user's font-scale setting. For
     * example, 18 gives 18 sp.
     */
    public void setTextSize(int size) {

        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

    }

    /**
     * Turns off clicks on the whole container, paints the label's background with the disabled
     * colour, replaces its text and fixes its size at 18 sp. The parameter shadows the field,
     * which is why the field is reached through this.text.
     */
    public void disableButton(String text) {

        setClickable(false);
        this.text.setBackgroundColor(getResources().getColor(R.color.disable_color));
        this.text.setText(text);
        setTextSize(18);

    }

}
