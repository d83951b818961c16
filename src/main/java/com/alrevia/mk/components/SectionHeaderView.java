/*
 * Inflates a header layout into this LinearLayout and fills its child views (title, bought count,
 * remaining quantity, original and discounted prices, countdown) from either an ItemModel or a
 * Deal. Each setModel overload calls the setItem* helpers. Each helper shows or hides its views
 * through a matching toggle* method, depending on whether the input is null, empty or zero.
 * Several child layouts are public so callers can change their visibility directly. Views are
 * bound once in init, which every constructor calls, so the setters may be used right after
 * construction.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.models.ItemModel;
import com.alrevia.mk.models.deals.Deal;

import java.text.NumberFormat;
import java.util.Locale;

public class SectionHeaderView extends LinearLayout {

    @BindView(R.id.itemTitle)
    TextView itemTitle;
    @BindView(R.id.itemLimited)
    TextView itemLimited;
    @BindView(R.id.layRemaining)
    public LinearLayout layRemaining;
    @BindView(R.id.itemRemaining)
    TextView itemRemaining;
    @BindView(R.id.itemBought)
    TextView itemBought;
    @BindView(R.id.boughtSuffix)
    TextView boughtSuffix;
    @BindView(R.id.itemOriginalPrice)
    public TextView itemOriginalPrice;
    @BindView(R.id.itemDiscountedPrice)
    TextView itemDiscountedPrice;
    @BindView(R.id.pricesLayout)
    public LinearLayout pricesLayout;
    @BindView(R.id.layLimitedTime)
    LinearLayout layLimitedTime;
    @BindView(R.id.itemTime)
    TextView itemTime;
    @BindView(R.id.itemTimeBottom)
    TextView itemTimeBottom;
    @BindView(R.id.itemTimeIcon)
    ImageView itemTimeIcon;
    @BindView(R.id.itemTimeLayout)
    public LinearLayout itemTimeLayout;
    @BindView(R.id.layBought)
    public LinearLayout layBought;
    @BindView(R.id.timeDivider)
    public View timeDivider;
    @BindView(R.id.itemLimitedDivider)
    public TextView itemLimitedDivider;

    @BindView(R.id.itemHeaderLayout)
    public LinearLayout itemHeaderLayout;

    /**
     * Suffix text read from the inflated layout. setItemBought overwrites the same TextView with
     * the singular string for a count of "1", so this copy is what restores the plural text for
     * any other count.
     */
    private CharSequence boughtSuffixDefault;

    public SectionHeaderView(Context context) {
        super(context);
        init();
    }

    public SectionHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SectionHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflation attaches the layout to this view, so bind can find the children here.
        // boughtSuffix is read only after bind has assigned it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_header_section, this, true);
        ButterKnife.bind(this);
        boughtSuffixDefault = boughtSuffix.getText();
    }

    /**
     * Hides the header row, time row and divider. Of these, only the time row and divider can be
     * shown again here, through toggleTimeLayout(true).
     */
    public void setFoodHeader() {



        itemHeaderLayout.setVisibility(View.GONE);
        itemTimeLayout.setVisibility(View.GONE);
        timeDivider.setVisibility(View.GONE);

    }

    /**
     * The original price is applied only when positive. Otherwise itemOriginalPrice keeps whatever
     * text and visibility it already had.
     */
    public void setModel(ItemModel model) {
        setItemTitle(model.getCouponName());
        setItemDiscount(model);

        setItemBought(model.getBoughtText());
        if (model.getOriginalPrice() > 0)
            setItemOriginalPrice(model);

    }

    /**
     * The divider and the time row always change visibility together.
     */
    public void toggleTimeLayout(boolean flag){
        if(flag){
            timeDivider.setVisibility(VISIBLE);
            itemTimeLayout.setVisibility(View.VISIBLE);
        }else{
            timeDivider.setVisibility(View.GONE);
            itemTimeLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Uses INVISIBLE rather than GONE when hiding, so the label keeps its space and the
     * neighbouring views do not shift.
     */
    public void toggleTimeOnlyLayout(boolean flag){
        if(flag){

            itemLimitedDivider.setVisibility(View.VISIBLE);
            itemLimited.setVisibility(VISIBLE);
        }else{

            itemLimitedDivider.setVisibility(View.INVISIBLE);
            itemLimited.setVisibility(View.INVISIBLE);
        }
    }

    public void setModel(Deal deal) {

        // && binds tighter than ||, so this reads (max_limit non-null and positive) or
        // limited_quantity positive. The null check comes first to avoid unboxing null. This
        // branch only ever makes the label visible.
        if (deal.max_limit != null && deal.max_limit > 0 || deal.limited_quantity > 0)
            itemLimited.setVisibility(View.VISIBLE);
        setItemTitle(deal.short_name);
        setItemRemaining(deal);
        // A null count becomes null so setItemBought hides the row; for example, 12 becomes "12".
        setItemBought(deal.deal_user_count == null ? null : deal.deal_user_count + "");
        if (deal.variants_count == 0) {
            if (deal.original_price > 0)
                setItemOriginalPrice(deal);
            setItemDiscountedPrice(deal);
        }
        // Deals with variants skip the price setters above and hide the bought, remaining and
        // header rows. This overrides whatever setItemBought and setItemRemaining just showed.
        if (deal.variants_count > 0) {

            layBought.setVisibility(View.GONE);
            layRemaining.setVisibility(View.GONE);
            itemHeaderLayout.setVisibility(View.GONE);

        }


    }

    public void setItemTitle(String title) {
        if (title == null || TextUtils.isEmpty(title)) {
            toggleTitle(false);
            return;
        }
        toggleTitle(true);
        itemTitle.setText(title);
    }

    /**
     * Sets only the text. A title hidden earlier by setItemTitle stays hidden.
     */
    public void setTitleForFood(String title) {
        itemTitle.setText(title);
    }

    public void toggleTitle(boolean flag) {
        if (flag) {
            itemTitle.setVisibility(VISIBLE);
        } else
            itemTitle.setVisibility(GONE);
    }

    /**
     * Splits the duration into days, hours, minutes and seconds. For example, 90,061,000 ms gives
     * d=1, h=1, m=1, s=1, shown as "1 <day> 01:01:01". Only the under-one-day branch, such as
     * 00:59:30, sets the red color.
     */
    public void setRemainingTimeInMs(long ms) {
        int s = (int) (ms / 1000) % 60;
        int m = (int) ((ms / (1000 * 60)) % 60);
        int h = (int) ((ms / (1000 * 60 * 60)) % 24);
        int d = (int) (ms / (1000 * 60 * 60 * 24));
        if (d == 0) {
            itemTime.setText(String.format("%02d:%02d:%02d", h, m, s));
            itemTime.setTextColor(getResources().getColor(R.color.red));
        } else if (d == 1) {
            itemTime.setText(String.format("1 " + getContext().getString(R.string.calendar_day) + " %02d:%02d:%02d", h, m, s));
        } else{
            itemTime.setText(String.format("%d " + getContext().getString(R.string.calendar_days) + " %02d:%02d:%02d",d,  h, m, s));

        }
        // Shows the countdown text and hides the icon, the reverse of what setLimited does.
        layLimitedTime.setVisibility(View.VISIBLE);
        itemTimeIcon.setVisibility(View.GONE);
        itemTime.setVisibility(View.VISIBLE);
    }

    /**
     * Shows max_limit minus deal_user_count; for example, a limit of 50 with 12 users shows "38".
     * The result is not clamped, so a count above the limit shows a negative number. The row is
     * hidden when either value is null or the limit is not positive.
     */
    public void setItemRemaining(Deal deal) {
        if (deal.deal_user_count == null || deal.max_limit == null || !(deal.max_limit > 0)) {
            toggleItemRemaining(false);
            return;
        }

        toggleItemRemaining(true);
        itemRemaining.setText((deal.max_limit - deal.deal_user_count) + "");


    }

    public void toggleItemRemaining(boolean flag) {
        if (flag) {
            layRemaining.setVisibility(View.VISIBLE);
        } else
            layRemaining.setVisibility(View.GONE);
    }

    /**
     * The comparisons are on the string. Null, empty or "0" hides both the count and its suffix,
     * "1" takes the singular suffix, and any other value restores the default suffix.
     */
    public void setItemBought(String bought) {
        if (bought == null || TextUtils.isEmpty(bought) || bought.equals("0")) {
            toggleItemBought(false);
            return;
        }
        toggleItemBought(true);
        if (bought.equals("1")) {
            itemBought.setText(bought);
            boughtSuffix.setText(getContext().getString(R.string.bought_bottom_text_singular));
        } else {
            itemBought.setText(bought);
            boughtSuffix.setText(boughtSuffixDefault);
        }

    }

    public void toggleItemBought(boolean flag) {
        if (flag) {
            itemBought.setVisibility(VISIBLE);
            boughtSuffix.setVisibility(VISIBLE);
        } else {
            itemBought.setVisibility(GONE);
            boughtSuffix.setVisibility(GONE);
        }
    }

    /**
     * The number is formatted with US grouping, so 1500 becomes "1,500" inside price_text.
     * Strike-through is added even when the price is not positive. The view is hidden when the
     * price type is the string "2".
     */
    public void setItemOriginalPrice(ItemModel model) {
        if (model.getOriginalPrice() > 0) {
            this.itemOriginalPrice.setText(getContext().getString(R.string.price_text, NumberFormat.getNumberInstance(Locale.US).format(model.getOriginalPrice())));

        }
        itemOriginalPrice.setPaintFlags(itemOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        if ("2".equals(model.getDealPriceType())) {
            itemOriginalPrice.setVisibility(View.GONE);
        }
        else
            itemOriginalPrice.setVisibility(View.VISIBLE);
    }

    /**
     * Strike-through is added only for a positive price. A price type equal to the int 2 hides the
     * view with GONE. A price of exactly 0.0 then switches it to INVISIBLE, overriding the line
     * above while keeping its space.
     */
    public void setItemOriginalPrice(Deal deal) {
        if (deal.original_price > 0) {
            this.itemOriginalPrice.setText(getContext().getString(R.string.price_text, NumberFormat.getNumberInstance(Locale.US).format(deal.original_price)));
            itemOriginalPrice.setPaintFlags(itemOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        }
        if (2 == deal.price_type)
            itemOriginalPrice.setVisibility(View.GONE);
        else
            itemOriginalPrice.setVisibility(View.VISIBLE);

        if (deal.original_price == 0.0) {
            itemOriginalPrice.setVisibility(View.INVISIBLE);
        }
    }

    public void setItemDiscountedPrice(Deal deal) {
        // The price is cast to int before formatting, so 19.99 shows as "19". The "from" text is
        // used only when is_subdeal_available is Boolean.TRUE; null counts as false.
        itemDiscountedPrice.setText(!Boolean.TRUE.equals(deal.is_subdeal_available) ? getContext().getString(R.string.price_text, NumberFormat.getNumberInstance(Locale.US).format((int) deal.discounted_price)) : getContext().getString(R.string.price_text_from, NumberFormat.getNumberInstance(Locale.US).format((int) deal.discounted_price)));
    }

    public void setItemDiscount(ItemModel model) {

    }

    /**
     * Replaces the countdown with the icon and the limited_time label in normal weight.
     */
    public void setLimited() {
        itemTime.setVisibility(View.GONE);
        itemTimeBottom.setText(getContext().getString(R.string.limited_time));
        itemTimeBottom.setTypeface(null, Typeface.NORMAL);
        itemTimeIcon.setVisibility(View.VISIBLE);
    }
}
