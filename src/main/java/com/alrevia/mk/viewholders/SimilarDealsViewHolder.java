/*
 * RecyclerView holder for a similar-deal row. It binds the root layout, image, title, company and
 * both price views from itemView in the constructor and leaves filling them to its caller.
 */
package com.alrevia.mk.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;

public class SimilarDealsViewHolder extends RecyclerView.ViewHolder {

    /**
     * The row's outer layout, bound from similarRootView.
     */
    @BindView(R.id.similarRootView)
    public LinearLayout root;
    @BindView(R.id.similarImageView)
    public ImageView similarImage;
    @BindView(R.id.similarTitle)
    public TextView similarTitle;
    @BindView(R.id.similarCompany)
    public TextView similarCompany;
    @BindView(R.id.originalPrice)
    public TextView originalPrice;
    @BindView(R.id.discountedPrice)
    public TextView discountedPrice;

    public SimilarDealsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
