/*
 * Shows a list of search result deals and binds each one into a deal view holder that receives the
 * adapter's item click listener. The list passed to the constructor is kept and is changed in
 * place by setList.
 */
package com.alrevia.mk.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alrevia.mk.interfaces.OnViewHolderClickListener;
import com.alrevia.mk.models.deals.DealSimple;
import com.alrevia.mk.viewholders.base.BaseDealViewHolder;

import java.util.ArrayList;

public class SearchResultsAdapter extends RecyclerView.Adapter<BaseDealViewHolder> {

    private Context context;
    private Activity activity;

    public ArrayList<DealSimple> resultList;

    public OnViewHolderClickListener onItemClickListener;

    /**
     * Holders receive the listener when they are created, so a listener set later reaches only
     * holders created after that.
     */
    public void setOnRecyclerItemClickListener(OnViewHolderClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public  SearchResultsAdapter(Context context, Activity activity , ArrayList<DealSimple> resultList){
        this.context = context;
        this.activity = activity;
        this.resultList = resultList;
    }

    public DealSimple getItem(int position) {
        return resultList.get(position);
    }

    /**
     * An empty list clears the results, and any other list is appended rather than swapped in.
     * With 20 results shown, passing 10 gives 30, and passing an empty list gives 0.
     */
    public void setList(ArrayList<DealSimple> resultList){
        if(resultList.isEmpty()){
            this.resultList.clear();
        }else{
            this.resultList.addAll(resultList);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public BaseDealViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is ignored, and every holder is resolved with the same fixed type argument.
        BaseDealViewHolder holder = BaseDealViewHolder.resolveViewHolderType(context, 2, viewGroup, onItemClickListener);

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseDealViewHolder viewHolder, int position) {

        final DealSimple dealModel = resultList.get(position);
        viewHolder.setDealModel(context, dealModel, null);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return resultList.size();
    }
}
