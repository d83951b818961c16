/*
 * Lists deals in a RecyclerView, keeping the full list as originalList and the displayed list as
 * filterList. Each bind copies a DealModel's fields into a DealSimple for the view holder, and
 * every row uses the layout type stored in PreferenceUtil's deal-view setting. DateFilter narrows
 * originalList to a date range or a single date off the UI thread, publishes the result as
 * filterList and reports it to OnDateFilterFinishedInterface.
 */
package com.alrevia.mk.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import com.alrevia.mk.interfaces.OnDateFilterFinishedInterface;
import com.alrevia.mk.interfaces.OnViewHolderClickListener;
import com.alrevia.mk.models.DealModel;
import com.alrevia.mk.models.deals.DealSimple;
import com.alrevia.mk.util.FilterUtil;
import com.alrevia.mk.util.PreferenceUtil;
import com.alrevia.mk.viewholders.base.BaseDealViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MainDealsAdapter extends RecyclerView.Adapter<BaseDealViewHolder> {
    private DateFilter dateFilter;
    public OnViewHolderClickListener itemClickListener;
    private OnDateFilterFinishedInterface onDateFilterFinishedInterface;


    public void setOnRecyclerItemClickListener(OnViewHolderClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }
    public void setOnDateFilterFinishedInterface(OnDateFilterFinishedInterface itemClickListener)
    {
        this.onDateFilterFinishedInterface = itemClickListener;
    }


    private List<DealModel> originalList;
    private List<DealModel> filterList;

    private Context context;

    /**
     * Both fields start as the same list object, so add also changes originalList until setList or
     * a filter run replaces filterList.
     */
    public MainDealsAdapter(Context context, List<DealModel> filterList) {
        originalList = filterList;
        this.filterList = filterList;
        this.context = context;

    }

    public void resetWithOriginalList() {
        this.filterList = originalList;
        notifyDataSetChanged();
    }

    public DealModel getItem(int position)
    {
        return this.filterList.get(position);
    }

    public List<DealModel> getFilteredList()
    {
        return this.filterList;
    }

    /**
     * Changes the models only; rows show the change after the caller notifies the adapter.
     */
    public void unFavouriteAll()
    {
        for(DealModel model : this.filterList)
        {
            model.setFavourite(false);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when it moves.
        return position;
    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }

    @Override
    public BaseDealViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BaseDealViewHolder.resolveViewHolderType(context, viewType, parent, itemClickListener);
    }

    @Override
    public void onBindViewHolder(BaseDealViewHolder holder, int position) {
        DealModel deal = filterList.get(position);
        // The deal view holders show DealSimple, the catalog's model.
        DealSimple simple = new DealSimple();
        simple.id = deal.getId();
        simple.title = deal.getTitle();
        simple.image = deal.getImagePath();
        simple.company_name = deal.getCompanyName();
        simple.original_price = deal.getOriginalPrice();
        simple.discounted_price = deal.getPrice();
        simple.discount_percentage = deal.getDiscountPercent();
        simple.deal_user_count = deal.getKupeni();
        simple.free_shipping = deal.getFreeShipping();
        holder.setDealModel(context, simple, null);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the same type for every position, so all rows share the one holder layout chosen
        // by resolveViewHolderType.
        return PreferenceUtil.get().getGrouperDealView().get();
    }

    public List<DealModel> getList() {
    return  filterList;
    }

    public void setList(List<DealModel> mainDiscountList) {
        this.filterList = mainDiscountList;
        notifyDataSetChanged();
    }

    /**
     * Inserts at the top without notifying the adapter.
     */
    public void add(DealModel mainDiscount) {
        this. filterList.add(0,mainDiscount);
    }

    /**
     * Returns dateFilter when it is set, otherwise a new DateFilter for the given dates.
     */
    public DateFilter getDateFilter(String startDate, String endDate) {
        if(dateFilter == null)
        return new DateFilter(startDate, endDate);
        else
            return dateFilter;
    }

    public class DateFilter extends Filter {
        /**
         * Keeps the last result between runs and is passed to FilterUtil on each run.
         */
        List<DealModel> filtered = new ArrayList<>();
        private String startDate;
        private String endDate;

        public DateFilter(String startDate, String endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // With both dates set, deals are filtered by range; with an empty endDate, by
            // startDate alone. With startDate empty and endDate set, neither branch runs and the
            // previous result is returned.
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                filtered = FilterUtil.filterByDateRange(startDate, endDate, originalList, filtered);
            }
            if (TextUtils.isEmpty(endDate)) {
                // filter based on single date!
                filtered = FilterUtil.filterByExactDate(startDate, originalList, filtered);
            }
            results.count = filtered.size();
            results.values = filtered;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering; the cast needs FilterUtil's result to
            // be an ArrayList. The finish listener is called without a null check, so it must be
            // set before filtering.
            filterList = (ArrayList<DealModel>) results.values;
            onDateFilterFinishedInterface.onDateFilterFinished(filterList);
            notifyDataSetChanged();
        }
    }
}
