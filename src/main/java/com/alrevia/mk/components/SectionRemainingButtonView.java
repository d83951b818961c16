/*
 * A smaller compound layout over the same section layout, binding only the time label, the button
 * row and a plain Button. toggleButtonText changes the button label or switches to a sold-out
 * look, toggleButtonBanner shows or removes the button, and setRemainingTimeInMs writes the
 * countdown. Button clicks reach the single registered listener through the generated binding, and
 * visibility requests are redirected to the inner row.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrevia.mk.R;
import com.alrevia.mk.util.UiUtil;

public class SectionRemainingButtonView extends LinearLayout {

    @BindView(R.id.itemTime) TextView itemTime;
    @BindView(R.id.itemButtonLayout) LinearLayout itemButtonLayout;
    @BindView(R.id.itemBuyButton) Button itemBuyButton;

    public enum ButtonText {
        BUY_TEXT, CHOOSE_TEXT, SOLD_OUT_TEXT
    }

    // == Listeners ================================================================================
    private OnButtonClickListener onButtonClickListener;

    public interface OnButtonClickListener {
        void onButtonClick();
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    // == Constructor ==============================================================================

    public SectionRemainingButtonView(Context context) {
        super(context);
        init();
    }

    public SectionRemainingButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SectionRemainingButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflation must come first so that ButterKnife.bind can find the three ids; a missing id
     * fails the bind.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_remaining_button_section, this,
                true);
        ButterKnife.bind(this);

        UiUtil.changeTimeFont(getContext(), itemTime);
    }

    // == Public Methods ===========================================================================

    public void toggleButtonText(ButtonText buttonText) {
        switch (buttonText) {
            case BUY_TEXT:
                itemBuyButton.setText(getContext().getString(R.string.item_buy_button_text));
                break;
            case CHOOSE_TEXT:
                itemBuyButton.setText(getContext().getString(R.string.item_buy_button_choose));
                break;
            case SOLD_OUT_TEXT:
                itemTime.setText(getContext().getString(R.string.item_time_sold_out));
                itemBuyButton.setClickable(false);
                itemBuyButton.setBackgroundColor(getResources().getColor(R.color.disable_color));
                itemBuyButton.setText(getContext().getString(R.string.sold_out));
                break;
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden button takes no space in the row.
     */
    public void toggleButtonBanner(boolean show) {
        if (show) {
            itemBuyButton.setVisibility(VISIBLE);
        } else {
            itemBuyButton.setVisibility(GONE);
        }
    }

    /**
     * Same arithmetic as SectionRemainingButton's version: for example, 172,800,000 ms gives days
     * 2, so the text is "2 ", the plural day word and " 00:00:00". Only the days == 0 branch sets
     * a colour.
     */
    public void setRemainingTimeInMs(long remainingTime) {
        int days = (int) (remainingTime / (24 * 60 * 60 * 1000));
        int hours = (int) (remainingTime / (60 * 60 * 1000)) % 24;
        int minutes = (int) (remainingTime / (60 * 1000)) % 60;
        int seconds = (int) (remainingTime / 1000) % 60;

        if (days == 0) {
            itemTime.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
            itemTime.setTextColor(getResources().getColor(R.color.red));
        } else if (days == 1) {
            itemTime.setText(String.format("1 " + getContext().getString(R.string.calendar_day) +
                    " %02d:%02d:%02d", hours, minutes, seconds));
        } else {
            itemTime.setText(String.format("%d " + getContext().getString(R.string.calendar_days) +
                    " %02d:%02d:%02d", days, hours, minutes, seconds));
        }
    }

    // == On Click Methods =========================================================================

    @OnClick(R.id.itemBuyButton)
    public void onBuyClick(View view) {
        // Forwards without a null check, so setOnButtonClickListener must be called before the
        // button can be clicked.
        onButtonClickListener.onButtonClick();
    }

    @Override
    public void setVisibility(int visibility) {
        // Only the inner button row changes visibility; the outer view keeps its own state.
        itemButtonLayout.setVisibility(visibility);
    }
}
