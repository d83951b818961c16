/*
 * Shows one row of a food delivery offer section: it inflates its layout, binds the image, title,
 * description, price and deal-option views, and provides setters that fill them. Prices appear as
 * whole numbers with US grouping, with the original price struck through. An image is loaded with
 * Picasso, or the image view is hidden. A title containing the sold-out text gets a red ending and
 * gray text. Only a Context constructor exists, so the view can be built in code but not inflated
 * from XML attributes.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.Locale;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class FoodDeliverySectionListView extends RelativeLayout {

    @BindView(R.id.itemVariantImage)
    public ImageView itemVariantImage;

    @BindView(R.id.itemTitle)
    public TextView titleContainer;

    @BindView(R.id.itemPriceOriginal)
    TextView itemPriceOriginal;

    @BindView(R.id.itemPriceDiscount)
    TextView itemPriceDiscount;

    @BindView(R.id.dealOptionText)
    TextView dealOptionText;

    @BindView(R.id.itemDescription)
    public TextView itemDescription;

    @BindView(R.id.layoutsSize)
    public RelativeLayout layoutsSize;

    public FoodDeliverySectionListView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.offer_section_food_delivery_list_layout, this, true);
        ButterKnife.bind(this);
        // Passing the current typeface keeps its family while adding bold.
        itemPriceOriginal.setTypeface(itemPriceOriginal.getTypeface(), Typeface.BOLD);
    }

    public void setDEalShortName(String dEalShortName) {
        dealOptionText.setText(dEalShortName);
    }

    /**
     * Each price is cast to int before formatting, which drops the fraction: 1234.9 becomes
     * "1,234". An original price of 0 or less leaves that text empty, but the strike-through flag
     * is still added.
     */
    public void setPrice(float priceOriginal, float priceDiscount) {
        itemPriceDiscount.setText(getContext().getString(R.string.price_text, NumberFormat.getNumberInstance(Locale.US).format((int) priceDiscount)));
        itemPriceOriginal.setText(priceOriginal > 0 ? getContext().getString(R.string.price_text, NumberFormat.getNumberInstance(Locale.US).format((int) priceOriginal)) : "");
        // The OR keeps the existing paint flags while adding strike-through.
        itemPriceOriginal.setPaintFlags(itemPriceOriginal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public void setImage(String imageUrl) {
        // A null or empty URL hides the image. A later valid URL does not make it visible again
        // here.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.placeholder)
                    .transform(new RoundedCornersTransformation(10, 0))
                    .fit().centerCrop()
                    .into(itemVariantImage);
        } else {
            itemVariantImage.setVisibility(GONE);
        }
    }

    public void setTitle(String title, String description) {
        titleContainer.setText(title);
        titleContainer.setTypeface(null,Typeface.BOLD);
        itemDescription.setText(description);
        // When the title contains the sold_out string, its last 12 characters turn red and the
        // rest shows in light gray. A 30-character title gets red on characters 18 to 29.
        if (title.contains(getContext().getString(R.string.sold_out))) {
            final SpannableString spannableString = new SpannableString(title);
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), title.length() - 12, title.length(), 0);
            titleContainer.setText(spannableString);
            titleContainer.setTextColor(getContext().getResources().getColor(R.color.light_gray));
        }
    }

    public TextView getTextView() {
        return titleContainer;
    }

    /**
     * Showing the deal option also makes it bold each time. Hiding uses GONE, so it takes no
     * space.
     */
    public void toogleVisibility(boolean toggle) {
        if(toggle) {
            dealOptionText.setVisibility(VISIBLE);
            dealOptionText.setTypeface(null, Typeface.BOLD);
        } else {
            dealOptionText.setVisibility(GONE);
        }
    }
}
