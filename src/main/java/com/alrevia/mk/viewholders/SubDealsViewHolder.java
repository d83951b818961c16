/*
 * Holds the views of one sub-deal row. The constructor calls ButterKnife.bind, which finds
 * SubDealsViewHolder_ViewBinding by name and fills each annotated public field from the given
 * view. The fields are usable only after construction and stay set until that binding is unbound.
 */
package com.alrevia.mk.viewholders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;

public class SubDealsViewHolder {

    @BindView(R.id.subDealTitle)
    public TextView subDealTitle;

    @BindView(R.id.subDealSoldOut)
    public TextView subDealSoldOut;

    @BindView(R.id.subDiscountedPrice)
    public TextView subDiscountedPrice;

    @BindView(R.id.subOriginalPrice)
    public TextView subOriginalPrice;

    @BindView(R.id.subDealIcon)
    public ImageView subDealIcon;

    @BindView(R.id.subDealsLayout)
    public FrameLayout subDealsLayout;

    @BindView(R.id.itemAdddToCart)
    public ImageView itemAdddToCart;


    public SubDealsViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
