/*
 * A compound LinearLayout that inflates the remaining-time and buy-button section, lets
 * ButterKnife fill its view fields and click handlers, and then offers methods that switch the
 * section between states. Callers register listeners for the buy, add-to-cart and shop buttons.
 * The generated binding routes clicks to the @OnClick methods, which pass them to whichever
 * listener is set and do nothing when none is. toggleAddButtonText decides which buttons show and
 * what they say, setRemainingTimeInMs and setLimited rewrite the time label, and setVisibility is
 * redirected to the inner button row.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrevia.mk.R;
import com.alrevia.mk.util.UiUtil;

public class SectionRemainingButton extends LinearLayout {

    @BindView(R.id.shopCompany) public ImageView shopCompany;
    @BindView(R.id.shoppingCratImage) public ImageView shoppingCartImage;
    @BindView(R.id.cart_badge) public TextView cartBadge;
    @BindView(R.id.frameCart) public FrameLayout frameCart;
    @BindView(R.id.itemTime) TextView itemTime;
    @BindView(R.id.itemTimeIcon) ImageView itemTimeIcon;
    @BindView(R.id.itemTimeBottom) TextView itemTimeBottom;
    @BindView(R.id.itemBuyButton) BannerButtonView itemBuyButton;
    @BindView(R.id.btnAllMenu) BannerButtonView btnAllMenu;
    @BindView(R.id.itemButtonLayout) LinearLayout itemButtonLayout;
    @BindView(R.id.btnItemBuy) public  BannerButtonView btnItemBuy;
    @BindView(R.id.btnAddToCart) public  BannerButtonView btnAddtoCart;
    @BindView(R.id.btnItemVariantsList) public  BannerButtonView btnItemVariantsList;
    public boolean list;

    /**
     * States accepted by toggleAddButtonText; each one changes the labels and visibility of the
     * cart buttons, and LIST also applies everything FOOD does.
     */
    public enum ButtonText {
        BUY_TEXT, CHOOSE_TEXT, SOLD_OUT_TEXT, UPCOMING, LIST, FOOD
    }

    // == Listeners ================================================================================
    private OnButtonClickListener onButtonClickListener;
    private OnAddButtonClickListener onAddButtonClickListener;
    private OnShopClickListener onShopClickListener;

    public interface OnButtonClickListener {
        void onButtonClick();
    }

    public interface OnAddButtonClickListener {
        void onAddButtonClick();
    }

    /**
     * allMenu is true when the click came from btnAllMenu and false when it came from the
     * shopCompany image.
     */
    public interface OnShopClickListener {
        void onShopClick(boolean allMenu);
    }

    public void setOnShopClickListener(OnShopClickListener listener) {
        onShopClickListener = listener;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public void setOnAddButtonClickListener(OnAddButtonClickListener listener) {
        this.onAddButtonClickListener = listener;
    }

    // == Constructor ==============================================================================


    public SectionRemainingButton(Context context) {
        super(context);
        init();
    }

    public SectionRemainingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SectionRemainingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_remaining_button_section, this,
                true);
        ButterKnife.bind(this);

        UiUtil.changeTimeFont(getContext(), itemTime);

        // Set once here: toggleAddButtonText never changes the add button's label, so it keeps
        // this text in every state.
        btnAddtoCart.setText(getContext().getString(R.string.in_cart));
        btnAddtoCart.setTextSize(18);
        btnItemBuy.setTextSize(18);
    }

    // == Public Methods ===========================================================================


    public void toggleAddButtonText(ButtonText buttonText) {
        switch (buttonText) {
            case BUY_TEXT:
                btnItemBuy.setText(getContext().getString(R.string.item_buy_button_text));
                break;
            case CHOOSE_TEXT:
                btnItemBuy.setText(getContext().getString(R.string.item_buy_button_choose));
                break;
            // Sold out disables the buy button, greys its text background and gives it weighted
            // params, leaving it as the only visible one of the three cart buttons. The time label
            // shows the sold-out text until a later setRemainingTimeInMs call overwrites it.
            case SOLD_OUT_TEXT:
                itemTime.setText(getContext().getString(R.string.item_time_sold_out));
                btnItemBuy.setClickable(false);
                btnItemBuy.setEnabled(false);
                btnItemBuy.setText(getContext().getString(R.string.item_button_sold_out_caps));
                btnItemBuy.getTextView().setBackgroundResource(R.drawable.item_cart_buy_btn_rounded_corners_grey);
                buttonsectionsetParams(btnItemBuy);
                btnItemBuy.setVisibility(VISIBLE);
                btnAddtoCart.setVisibility(GONE);
                btnItemVariantsList.setVisibility(GONE);
                break;
            // Upcoming leaves only the variants button visible, disabled with the upcoming label,
            // and greys both the button and its inner text.
            case UPCOMING:
                btnItemBuy.setVisibility(GONE);
                btnAddtoCart.setVisibility(GONE);
                itemBuyButton.setVisibility(GONE);
                btnItemVariantsList.setVisibility(VISIBLE);
                btnItemVariantsList.disableButton(getContext().getString(R.string.item_buy_button_upcoming));
                btnItemVariantsList.text.setBackgroundResource(R.drawable.item_cart_buy_btn_rounded_corners_grey);
                btnItemVariantsList.setBackgroundResource(R.drawable.item_cart_buy_btn_rounded_corners_grey);
                break;
            // LIST shows the variants button with the choose-option label, then runs the FOOD
            // steps, so the all-menu button appears as well.
            case LIST:
                btnItemBuy.setVisibility(GONE);
                btnAddtoCart.setVisibility(GONE);
                itemBuyButton.setVisibility(GONE);
                btnItemVariantsList.setVisibility(VISIBLE);
                btnItemVariantsList.setText(getContext().getString(R.string.choose_option_caps));
                buttonsectionsetParams(btnItemVariantsList);
                // falls through to FOOD
            case FOOD:
                    // FOOD hides the buy and add buttons and shows btnAllMenu with a label written
                    // in the code rather than taken from string resources. When FOOD is passed
                    // directly, itemBuyButton and btnItemVariantsList keep their current state.
                    btnItemBuy.setVisibility(GONE);
                    btnAddtoCart.setVisibility(GONE);
                    btnAllMenu.setVisibility(VISIBLE);
                    btnAllMenu.setTextSize(18);
                    btnAllMenu.setText("ВИДИ ГО ЦЕЛО МЕНИ");
                break;
        }
    }

    /**
     * Only calls the banner button's own showBanner; none of the cart buttons change.
     */
    public void toggleButtonBanner(boolean show) {
        itemBuyButton.showBanner(show);
    }

    /**
     * Splits the milliseconds into whole days plus the hour, minute and second remainders, each
     * rounded down. For 90,061,000 ms: days = 1, hours = 25 % 24 = 1, minutes = 1501 % 60 = 1 and
     * seconds = 90061 % 60 = 1, giving "1 ", the singular day word and " 01:01:01".
     */
    public void setRemainingTimeInMs(long remainingTime) {
        int days = (int) (remainingTime / (24 * 60 * 60 * 1000));
        int hours = (int) (remainingTime / (60 * 60 * 1000)) % 24;
        int minutes = (int) (remainingTime / (60 * 1000)) % 60;
        int seconds = (int) (remainingTime / 1000) % 60;

        // Under one day only the clock is shown, in red; for example, 3,723,000 ms gives 01:02:03.
        // The other branches set no colour, so the text keeps whatever colour it had before,
        // including red from an earlier call.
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
        // Hides the icon that setLimited shows, so the countdown and the limited-time state
        // replace each other.
        itemTimeIcon.setVisibility(GONE);
    }

    /**
     * Switches the label to the limited-time text. It hides the bottom label, drops bold, sets
     * size 14 in unit 2 (TypedValue.COMPLEX_UNIT_SP, so 14sp), turns the text grey and shows the
     * icon. setRemainingTimeInMs restores none of the bottom label, the typeface or the size.
     */
    public void setLimited() {
        itemTimeBottom.setVisibility(GONE);
        itemTime.setText(getContext().getString(R.string.limited_time));
        itemTime.setTypeface(null, Typeface.NORMAL);
        itemTime.setTextSize(2,14 );
        itemTime.setTextColor(getResources().getColor(R.color.text_gray));
        itemTimeIcon.setVisibility(VISIBLE);
    }

    /**
     * Replaces the button's layout params with wrap-content in both directions and a weight of
     * 3.2. The weight only sizes the button against its siblings' weights in a LinearLayout
     * parent, and any margins the old params had are lost.
     */
    public void buttonsectionsetParams(BannerButtonView btn){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 3.2f;
        btn.setLayoutParams(params);
    }

    @OnClick(R.id.btnItemBuy)
    public void onBuyClick(View view) {
        // Reached through the binding's debounced listener; clicks that come before a listener is
        // registered are ignored.
        if (onButtonClickListener != null)
            onButtonClickListener.onButtonClick();
    }

    @OnClick(R.id.btnAddToCart)
    public void onAddClick(View view) {
        if (onAddButtonClickListener != null)
            onAddButtonClickListener.onAddButtonClick();
    }

    @OnClick(R.id.shopCompany)
    public void onShopClick(View view) {
        if (onShopClickListener != null)
            onShopClickListener.onShopClick(false);
    }
    /**
     * Uses the shop listener with allMenu set to true, which tells it apart from the shopCompany
     * click above.
     */
    @OnClick(R.id.btnAllMenu)
    public void onAllMenuClick(View view) {
        if (onShopClickListener != null)
            onShopClickListener.onShopClick(true);
    }

    /**
     * GONE or INVISIBLE hide only the inner button row; this method never changes this
     * LinearLayout's own visibility flag.
     */
    @Override
    public void setVisibility(int visibility) {
        itemButtonLayout.setVisibility(visibility);
    }
}
