/*
 * Base for the deal list rows of a RecyclerView. resolveViewHolderType picks a layout and a
 * concrete holder from the view type and device resources, and attaches a click handler that
 * reports the adapter position. headerViewHolderType always builds a HeaderViewHolder. Callers
 * then use setDealModel, which records the deal and header and hands them to the subclass's
 * populateViewHolder.
 */
package com.alrevia.mk.viewholders.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alrevia.mk.R;
import com.alrevia.mk.interfaces.OnViewHolderClickListener;
import com.alrevia.mk.models.deals.DealSimple;
import com.alrevia.mk.models.header.HeaderModel;
import com.alrevia.mk.viewholders.HeaderViewHolder;
import com.alrevia.mk.viewholders.NormalDealViewHolder;
import com.alrevia.mk.viewholders.ThumbDealViewHolder;

public abstract class BaseDealViewHolder extends RecyclerView.ViewHolder {

    /**
     * Any viewType other than TYPE_BIG or TYPE_THUMB, TYPE_SMALL included, takes the small-layout
     * branch below.
     */
    public static final int TYPE_BIG = 1;
    public static final int TYPE_SMALL = 2;
    public static final int TYPE_THUMB = 3;

    private DealSimple deal;
    private HeaderModel headerModel;


    public BaseDealViewHolder(View itemView) {
        super(itemView);

    }

    /**
     * The models are stored before delegating, so the holder keeps what it last displayed.
     */
    public void setDealModel(Context context, DealSimple model, HeaderModel headerModel) {
        this.deal = model;
        this.headerModel = headerModel;
        populateViewHolder(context, model, headerModel);
    }

    public abstract void populateViewHolder(Context context, DealSimple model, HeaderModel headerModel);

    public static BaseDealViewHolder resolveViewHolderType(Context context, int viewType, final ViewGroup parent, final OnViewHolderClickListener listener) {

        final BaseDealViewHolder viewHolder;
        View itemView;

        if (viewType == TYPE_BIG) {//FULL VIEW
            itemView = LayoutInflater.from(context).inflate(R.layout.item_deal_main, parent, false);
            viewHolder = new NormalDealViewHolder(itemView, viewType);
        } else if (viewType == TYPE_THUMB) {//THUMB
            // The thumb type is split by the isTablet resource: only phones get the
            // ThumbDealViewHolder, while tablets reuse NormalDealViewHolder with a thumb layout.
            if (context.getResources().getBoolean(R.bool.isTablet)) {
                itemView = LayoutInflater.from(context).inflate(R.layout.item_deal_main_thumb, parent, false);
                viewHolder = new NormalDealViewHolder(itemView, viewType);
            } else {
                itemView = LayoutInflater.from(context).inflate(R.layout.item_deal_main_thumb_phone, parent, false);
                viewHolder = new ThumbDealViewHolder(itemView);
            }
        } else {//SMALL VIEW
            // A number_columns value of 2 or more, for example 3, selects the mini_alt layout, and
            // 1 selects the plain mini layout; both use NormalDealViewHolder.
            if (context.getResources().getInteger(R.integer.number_columns) >= 2) {//two or more columns
                itemView = LayoutInflater.from(context).inflate(R.layout.item_deal_main_mini_alt, parent, false);
                viewHolder = new NormalDealViewHolder(itemView, viewType);
            } else {//single column
                itemView = LayoutInflater.from(context).inflate(R.layout.item_deal_main_mini, parent, false);
                viewHolder = new NormalDealViewHolder(itemView, viewType);
            }
        }


        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener == null) {
                    return;
                }

                // The position is read at click time rather than captured at creation, because the
                // holder is rebound to other rows. It can be RecyclerView.NO_POSITION if the item
                // is gone from the adapter.
                listener.onItemClick(viewHolder.getAdapterPosition());
            }
        });


        return viewHolder;
    }

    /**
     * Always inflates the header layout into a HeaderViewHolder and, unlike resolveViewHolderType,
     * attaches no click handler.
     */
    public static BaseDealViewHolder headerViewHolderType(Context context, int viewType, final ViewGroup parent, final OnViewHolderClickListener listener) {
        final BaseDealViewHolder viewHolder;
        View itemView;

        itemView = LayoutInflater.from(context).inflate(R.layout.grouper_header_view_layout, parent, false);
        viewHolder = new HeaderViewHolder(itemView, viewType);

        return viewHolder;
    }
}
