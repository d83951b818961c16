/*
 * Shows children's ages as a single-choice grid for a RecyclerView. The selected age is drawn
 * white on green and the others black on a rounded border. A click first hands the age to the
 * listener, then clears the selected flag on every item, marks the clicked one and redraws the
 * whole list. The data arrives through setItems, which replaces the list reference.
 */
package com.alrevia.mk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.listeners.GetChildrensAgeListener;
import com.alrevia.mk.models.ChildrensAgeModel;

import java.util.ArrayList;

public class ChildrensAgePreReservationAdapter extends RecyclerView.Adapter<ChildrensAgePreReservationAdapter.ViewHolder> {

    ArrayList<ChildrensAgeModel> age;
    Context context;

    public static int positionClicked = -1;
    public static ArrayList<Integer> selectedPositions = new ArrayList<>();
    public TextView filter;
  
    GetChildrensAgeListener listener;

    public ChildrensAgePreReservationAdapter(Context context, GetChildrensAgeListener listener) {
        // Starts empty, so getItemCount returns 0 until setItems is called.
        this.age = new ArrayList<>();
        this.context = context;
        this.listener = listener;
      
    }


    public void setItems(ArrayList<ChildrensAgeModel> age) {
        // The caller's list is held by reference, not copied.
        this.age = age;
        notifyDataSetChanged();
      
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHolder(inflater.inflate(R.layout.childrenage_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click listener captures the model bound to this row.
        final ChildrensAgeModel ageItem = age.get(position);
        holder.childrenAgeTextView.setText(String.valueOf(ageItem.age));

        if(ageItem.selected){
         
            holder.childrenAgeTextView.setTextColor(context.getResources().getColor(R.color.white));
            holder.childrensage_layout.setBackgroundColor(context.getResources().getColor(R.color.grouper_green));

        }else {
            holder.childrenAgeTextView.setTextColor(context.getResources().getColor(R.color.black));
            holder.childrensage_layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_rounded));
        }
       
        holder.childrensage_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener runs before the selection flags change, so it still sees the old
                // selection.
                listener.getChildrensAge(ageItem);
                // Clearing every flag keeps at most one age selected. For example, with 3
                // selected, clicking 5 makes 3 false and 5 true.
                for(int i=0; i<age.size(); i++) {
                    age.get(i).selected = false;
                 }
                ageItem.selected = true ;
                // A full refresh redraws both the old and the new selected rows.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return age.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.childrenAgeTextView)
        public TextView childrenAgeTextView;
          @BindView(R.id.childrensage_layout)
          public FrameLayout childrensage_layout;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
