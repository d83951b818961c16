/*
 * Builds a deal-detail section that shows HTML text plus a list of variant rows, one row view per
 * variant selector in a VariantsModel. Once the layout is inflated and bound, callers fill the two
 * HTML text views. They then call setModel for local-deal and travel categories, or setFoodModel
 * for food delivery. Each of these walks the selectors and passes every variant to setView or
 * setFoodView, which build a row and append it to the shared container. Food rows forward taps to
 * the listener stored by getListener, so that listener must be set before a row is tapped.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.components.base.BaseSectionView;
import com.alrevia.mk.interfaces.FoodDeliveryVariantsListener;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.models.variants.Variant;
import com.alrevia.mk.models.variants.VariantsModel;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class SectionTextView extends BaseSectionView {

    /**
     * Last model passed to setModel. It is kept even when the category doesn't match and no rows
     * are built.
     */
    VariantsModel model;

    @BindView(R.id.itemVariantListContainer)
    LinearLayout itemVariantListContainer;

    @BindView(R.id.sectionTextView)
    HtmlTextView sectionTextView;

    @BindView(R.id.sectionTextViewNewCoupons)
    HtmlTextView sectionTextViewNewCoupons;

    /**
     * Receives taps on food-delivery rows. It is set through getListener and read only when a row
     * is clicked.
     */
    FoodDeliveryVariantsListener foodDeliveryVariantsListener;

    public SectionTextView(Context context) {
        super(context);
    }

    public SectionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View initSectionContentView(ViewGroup sectionContainer) {
        // With a non-null root, inflate attaches the layout to sectionContainer and returns that
        // container, so the bind below looks the fields up inside it. Every other method here
        // needs this to have run first.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_text_section_with_list, sectionContainer);
        ButterKnife.bind(this, view);
        return view;
    }

    public void setSectionTextView(String value) {
        sectionTextView.setHtmlFromString(value, new HtmlTextView.LocalImageGetter());
    }

    public void setSectionTextViewHighlights(String value) {
        // Null or empty hides the highlights view. A non-empty value fills it but leaves its
        // visibility as it is.
        if (value == null || value.isEmpty()) {
            sectionTextViewNewCoupons.setVisibility(GONE);
        } else {
            sectionTextViewNewCoupons.setHtmlFromString(value, new HtmlTextView.LocalImageGetter());
        }
    }

    public void setModel(VariantsModel model, String caltegoryType) {
        this.model = model;
        // Rows are built only when the category matches the local-deals or travels string
        // resource; other categories just store the model. Rows are appended to the container,
        // which isn't cleared here.
        if (model != null && (caltegoryType.equals(getContext().getString(R.string.local_deals)) || caltegoryType.equals(getContext().getString(R.string.travels)))) {
            // The container is shown only when there is at least one selector. An empty list
            // leaves its visibility untouched.
            if (model.variant_selectors != null && model.variant_selectors.size() > 0) {
                itemVariantListContainer.setVisibility(VISIBLE);
            }
            for (int i = 0; model.variant_selectors != null && i < model.variant_selectors.size(); i++) {
                setView(model.variant_selectors.get(i).variant, i, caltegoryType);
            }
        }
    }

    public void setFoodModel(VariantsModel model, String caltegoryType, Deal deal) {
        // Same walk as setModel but for the food-delivery category, also passing the deal so each
        // row can show its short name. This method doesn't store the model.
        if (model != null && caltegoryType.equals(getContext().getString(R.string.food_delivery))) {
            if (model.variant_selectors != null && model.variant_selectors.size() > 0) {
                itemVariantListContainer.setVisibility(VISIBLE);
            }
            for (int i = 0; model.variant_selectors != null && i < model.variant_selectors.size(); i++) {
                setFoodView(model.variant_selectors.get(i).variant, i, caltegoryType, deal);
            }
        }
    }

    public void setView(final Variant data, int pos, String caltegoryType) {
        String desctext = data.title;
        final CustomOfferSectionListView view = new CustomOfferSectionListView(getContext());
        // Only the first two rows set the toggle: position 0 passes true, position 1 passes false,
        // and rows from position 2 on keep the row's default.
        if (pos == 0) {
            view.toogleVisibility(true);
        } else if (pos == 1) {
            view.toogleVisibility(false);
        }
        if (caltegoryType.equals(getContext().getString(R.string.local_deals))) {
            view.toogleTravel(false);
        } else if (caltegoryType.equals(getContext().getString(R.string.travels))) {
            view.toogleTravel(true);
        }

        // A variant counts as sold out only when it has a positive limit that the buyer count has
        // reached. For example, limit 50 with 50 buyers appends the sold-out text, while limit 0
        // never does.
        if (data.max_limit > 0 && data.deal_user_count >= data.max_limit) {
            view.setTitle(data.title + "- " + getContext().getString(R.string.sold_out));
        } else {
            view.setTitle(data.title);
        }
        if (caltegoryType.equals(getContext().getString(R.string.travels))) {
            // The original price is hidden if either the local or the euro amount is 0.
            if (data.original_price == 0 || data.original_price_euros == 0) {
                view.toggleVisibilityOriginalPrice(false);
            } else {
                view.toggleVisibilityOriginalPrice(true);
                view.setPriceOriginal((int) data.original_price + " " + getContext().getString(R.string.item_currency) + " (" + Math.round(data.original_price_euros) + " \u0435\u0443\u0440.)");
            }
            // Local prices are truncated by the int cast while euro prices are rounded. For
            // example, 1230.9 with 19.6 euros gives 1230, the currency string, then (20 eur.).
            String pricesOf = (int) data.discounted_price + " " + getContext().getString(R.string.item_currency) + " (" + Math.round(data.discounted_price_euros) + " eur.)";

            // The euro part in brackets is drawn black and smaller
            SpannableString wordtoSpan = new SpannableString(pricesOf);
            // Both spans run from the first opening bracket to the end of the string, so the local
            // price and currency before it keep the default style.
            wordtoSpan.setSpan(new ForegroundColorSpan(Color.BLACK), pricesOf.indexOf("("), pricesOf.length(), 0);
            wordtoSpan.setSpan(new RelativeSizeSpan(0.8f), pricesOf.indexOf("("), pricesOf.length(), 0);
            view.setPriceDiscount(wordtoSpan, null);
        } else {
            // The euro amount is still checked here even though only the local price is shown, so
            // a zero euro value hides the original price.
            if (data.original_price == 0 || data.original_price_euros == 0) {
                view.toggleVisibilityOriginalPrice(false);
            } else {
                view.toggleVisibilityOriginalPrice(true);
                view.setPriceOriginal((int) data.original_price + " " + getContext().getString(R.string.item_currency));
            }
            view.setPriceDiscount(null, (int) data.discounted_price + " " + getContext().getString(R.string.item_currency));
        }
        itemVariantListContainer.addView(view);
    }

    public void setFoodView(final Variant data, int pos, String caltegoryType, Deal deal) {
        // Each food row hides the section view and both HTML text views, so in food mode only the
        // row list stays visible.
        hideSectionView();
        sectionTextView.setVisibility(GONE);
        sectionTextViewNewCoupons.setVisibility(GONE);
        final FoodDeliverySectionListView view = new FoodDeliverySectionListView(getContext());
        // Unlike setView, every position after the first passes false.
        if (pos == 0) {
            view.toogleVisibility(true);
        } else if (pos > 0) {
            view.toogleVisibility(false);
        }

        view.setDEalShortName(deal.short_name);
        // Only the first image is shown, and an empty list passes null. The images list itself
        // must be non-null.
        if (!data.images.isEmpty()) {
            view.setImage(data.images.get(0));
        } else {
            view.setImage(null);
        }

        if (data.max_limit > 0 && data.deal_user_count >= data.max_limit) {
            view.setTitle(data.title + "- " + getContext().getString(R.string.sold_out), data.description);
        } else {
            view.setTitle(data.title, data.description);
        }

        // The price is set only for a positive discounted price; otherwise the row keeps its
        // default price display.
        if (data.discounted_price > 0) {
            view.setPrice(data.original_price, data.discounted_price);
        }

        // The tap passes this row's variant to the listener stored by getListener.
        view.layoutsSize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                foodDeliveryVariantsListener.onFoodVariantSelected(data);
            }
        });
        itemVariantListContainer.addView(view);
    }

    /**
     * Stores the given listener for food-row taps. Call it before any food row can be tapped.
     */
    public void getListener(FoodDeliveryVariantsListener getListener) {
        foodDeliveryVariantsListener = getListener;
    }
}
