/*
 * Backs a RecyclerView of deals with an optional header row at position 0. While headerModel is
 * non-null every position is shifted by one, and getItemCount, getItem, getItemViewType and
 * onBindViewHolder all apply that same offset. For example, three deals with a header give a count
 * of 4, and position 2 binds filterList.get(1). onCreateViewHolder builds a header holder for
 * HEADER_TYPE and a deal holder for any other type. DateFilter's publishResults can replace the
 * list reference, after which getList and getFilteredList return the new list.
 */
package com.alrevia.mk.modules.main.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import com.alrevia.mk.interfaces.OnDateFilterFinishedInterface;
import com.alrevia.mk.interfaces.OnViewHolderClickListener;
import com.alrevia.mk.models.deals.DealSimple;
import com.alrevia.mk.models.header.HeaderModel;
import com.alrevia.mk.util.PreferenceUtil;
import com.alrevia.mk.viewholders.base.BaseDealViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GMainDealsAdapter extends RecyclerView.Adapter<BaseDealViewHolder> {

    public OnViewHolderClickListener itemClickListener;
    public List<DealSimple> filterList;
    /**
     * onCreateViewHolder compares against this value, so it must differ from any type the
     * deal-view preference returns, or deal rows would be built as header holders.
     */
    public int HEADER_TYPE = 111;
    private Context context;
    private ViewGroup parentMain;
    private DateFilter dateFilter;
    private HeaderModel headerModel;

    private OnDateFilterFinishedInterface onDateFilterFinishedInterface;


    public GMainDealsAdapter(Context context, ArrayList<DealSimple> itemList, HeaderModel headerRequestModel) {
        this.filterList = itemList;
        this.headerModel = headerRequestModel;
        this.context = context;
    }

    public void setOnRecyclerItemClickListener(OnViewHolderClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnDateFilterFinishedInterface(OnDateFilterFinishedInterface onDateFilterFinishedInterface) {
        this.onDateFilterFinishedInterface = onDateFilterFinishedInterface;
    }

    /**
     * A header whose sliders, banners and icons are all empty is stored as null, so no header row
     * is shown and positions are not shifted. Nothing is notified here, so the caller must refresh
     * the adapter for the row count to change.
     */
    public void setHeaderRequestModel(HeaderModel headerModel) {

        this.headerModel = headerModel;
        if (headerModel != null) {
            if (headerModel.getSliders().size() == 0 && headerModel.getBanners().size() == 0 && headerModel.getIcons().size() == 0) {
                this.headerModel = null;
            }
        }
    }

    /**
     * Only redraws the current filterList and does not restore an earlier list.
     */
    public void resetWithOriginalList() {

        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns null for the header row at position 0.
     */
    public DealSimple getItem(int position) {
        if (headerModel != null) {
            if (position > 0) {
                return filterList.get(position - 1);
            }
            return null;
        } else {
            return filterList.get(position);
        }
    }

    public List<DealSimple> getFilteredList() {

        return filterList;
    }

    @Override
    public int getItemCount() {
        if (headerModel != null) {
            return filterList.size() + 1;
        } else {
            return filterList.size();
        }

    }

    @Override
    public BaseDealViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_TYPE) {
            return BaseDealViewHolder.headerViewHolderType(context, viewType, parent, itemClickListener);

        } else {
            return BaseDealViewHolder.resolveViewHolderType(context, viewType, parent, itemClickListener);
        }

    }

    @Override
    public void onBindViewHolder(BaseDealViewHolder holder, int position) {


        // Position 0 binds the header with a null deal, and later positions bind deal position - 1
        // together with the header. Without a header, a null headerModel is passed.
        if (headerModel != null) {


            if (position > 0) {
                DealSimple temp = filterList.get(position - 1);
                holder.setDealModel(context, temp, headerModel);
            } else {
                holder.setDealModel(context, null, headerModel);
            }
        } else {

            DealSimple model = filterList.get(position);
            holder.setDealModel(context, model, headerModel);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header only while headerModel is set, and every other row takes its
        // type from the saved deal-view preference.
        if (position == 0) {
            if (headerModel != null) {
                return HEADER_TYPE;
            } else {
                return PreferenceUtil.get().getGrouperDealView().get();
            }


        } else {
            return PreferenceUtil.get().getGrouperDealView().get();
        }
    }


    public List<DealSimple> getList() {
        return this.filterList;
    }

    /**
     * Appends to the existing list rather than replacing it, so call clearList first to swap the
     * contents.
     */
    public void setList(List<DealSimple> list) {
        this.filterList.addAll(list);
        this.notifyDataSetChanged();
    }

    public void clearList() {
        this.filterList.clear();
        notifyDataSetChanged();
    }

    /**
     * Inserts at the top without notifying, so the caller must notify the adapter for the new row
     * to appear.
     */
    public void add(DealSimple deal) {
        this.filterList.add(0, deal);
    }

    /**
     * While dateFilter is null, each call builds a new filter from the given range. Once it is
     * set, the stored filter is returned and the arguments are ignored.
     */
    public DateFilter getDateFilter(String startDate, String endDate) {
        return this.dateFilter == null ? new DateFilter(startDate, endDate) : this.dateFilter;
    }

    /**
     * Filter holding a date range. It publishes its <code>filtered</code> list
     * as the adapter's list.
     */
    public class DateFilter extends Filter {
        List<DealSimple> filtered = new ArrayList<DealSimple>();
        private String startDate;
        private String endDate;

        public DateFilter(String start, String end) {
            this.startDate = start;
            this.endDate = end;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // The results are the filter's own filtered list whatever the constraint is, and
            // startDate and endDate are not read here.
            filterResults.count = filtered.size();
            filterResults.values = filtered;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the adapter's list reference. The cast needs results.values to be an
            // ArrayList, which holds because filtered is created as one.
            filterList = (ArrayList<DealSimple>) results.values; // has the filtered values
            notifyDataSetChanged();  // notifies the data with new filtered values
        }
    }
}
