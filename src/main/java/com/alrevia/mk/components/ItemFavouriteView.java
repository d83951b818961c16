/*
 * Shows a favourite toggle icon that animates and reports clicks to an OnFavouriteClickListener.
 * When a logged-in user clicks, the local flag flips, two animations play (one on the whole view,
 * one on the image) and the view is disabled. The listener receives the flag on every click,
 * whether it flipped or not. The view stays disabled until the owner confirms the state through
 * setFavourite, which sets the flag, swaps the drawable and re-enables clicks, so the icon changes
 * only after that confirmation.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.util.AppUtil;
import com.alrevia.mk.util.UiUtil;

public class ItemFavouriteView extends LinearLayout {

    @BindView(R.id.image)
    ImageView image;

    /**
     * Local copy of the state, flipped optimistically on click and overwritten by setFavourite.
     */
    private boolean isFavourite = false;
    private OnFavouriteClickListener onFavouriteClickListener;

    private Animation pulseOneAnimation;
    private Animation pulseTwoAnimation;

    public void setOnFavouriteClickListener(OnFavouriteClickListener onFavouriteClickListener) {
        this.onFavouriteClickListener = onFavouriteClickListener;
    }

    public interface OnFavouriteClickListener{
        void onFavouriteClick(boolean isFavourite);
    }

    public ItemFavouriteView(Context context) {
        super(context);
        init();
    }

    public ItemFavouriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemFavouriteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates into this view and binds image before anything touches it; toggleViewDimensions
     * reads image's layout params, so it must come after the bind.
     */
    private void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_item_favourite, this, true);
        ButterKnife.bind(this);

        toggleViewDimensions(true, ImageView.ScaleType.CENTER_INSIDE);

        pulseOneAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.pulse);
        pulseTwoAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.pulse_and_shake);

        // When the user is not logged in, the flag is left unchanged and the view stays enabled,
        // so the listener gets the current state. A listener must be set before the first click,
        // because it is called without a null check.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppUtil.isUserLoggedIn()){
                    isFavourite = !isFavourite;
                    startAnimation(pulseOneAnimation);
                    image.startAnimation(pulseTwoAnimation);
                    // Blocks further clicks until setFavourite re-enables the view, so quick taps
                    // cannot flip the flag twice before the owner answers.
                    setEnabled(false);
                }

                onFavouriteClickListener.onFavouriteClick(isFavourite);
            }
        });
    }

    /**
     * Call this with the confirmed state after each click as well as on first display; it is the
     * only path that updates the drawable and re-enables the view.
     */
    public void setFavourite(boolean favourite) {
        isFavourite = favourite;
        toggleFavouriteIcon();
        setEnabled(true);
    }

    private void toggleFavouriteIcon() {
        if(isFavourite)
            image.setImageDrawable(getResources().getDrawable(R.drawable.item_favourite_on));
        else
            image.setImageDrawable(getResources().getDrawable(R.drawable.item_favourite_off));
    }

    /**
     * With small true the image becomes 36dp square, with false 30dp; the dp values are converted
     * to pixels for the current context and written into the existing layout params.
     */
    public void toggleViewDimensions(boolean small ,ImageView.ScaleType scaleType){
        if(small){
            image.getLayoutParams().width = UiUtil.convertDpToPixel(36, getContext());
            image.getLayoutParams().height = UiUtil.convertDpToPixel(36, getContext());
        }else{
            image.getLayoutParams().width = UiUtil.convertDpToPixel(30, getContext());
            image.getLayoutParams().height = UiUtil.convertDpToPixel(30, getContext());
        }

        image.setScaleType(scaleType);
    }
}
