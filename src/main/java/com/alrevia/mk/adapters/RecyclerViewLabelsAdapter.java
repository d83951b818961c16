/*
 * Builds the rows of a variant selection list. Each row shows an option's name, the chosen value's
 * name as a title, and a flow of selectable chips with one chip per value. onBindViewHolder reads
 * the row's VariantModelsData and the Options at the same position, so both lists must be set and
 * must line up. Clicking a chip writes the selection into the option's values and calls
 * notifyDataSetChanged, and the next bind redraws the title and chips from that model state.
 * DialogType.labels turns the row into a plain display with no arrow, no divider and no title
 * click.
 */
package com.alrevia.mk.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.components.SelectView;
import com.alrevia.mk.models.variants.Options;
import com.alrevia.mk.models.variants.Values;
import com.alrevia.mk.models.variants.VariantModelsData;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.util.DialogType;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;

public class RecyclerViewLabelsAdapter extends RecyclerView.Adapter<RecyclerViewLabelsAdapter.ViewHolder> {

    ArrayList<VariantModelsData> labels = new ArrayList<>();
    Context context;
    private DialogType dialogType;
    /**
     * Stays null until setOptions is called, so binding before that throws. It must hold at least
     * as many entries as labels, because it is read at the same position.
     */
    private ArrayList<Options> options;


    public RecyclerViewLabelsAdapter(Context context, DialogType dialogType) {
        this.context = context;

        this.dialogType = dialogType;
    }

    /**
     * Keeps the given list itself rather than a copy, and redraws every row.
     */
    public void setItems(ArrayList<VariantModelsData> items) {
        this.labels = items;
        notifyDataSetChanged();
    }

    public void setOptions(ArrayList<Options> options) {
        this.options = options;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.select_variant_section_layout_smaller, parent, false);
        return new ViewHolder(view);

    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final VariantModelsData varmModel = labels.get(position);
        // For the labels dialog the arrow is hidden but keeps its space, while the divider is
        // removed from the layout.
        holder.showMore.setVisibility(dialogType == DialogType.labels ? View.INVISIBLE : View.VISIBLE);
        holder.viewDivider.setVisibility(dialogType == DialogType.labels ? View.GONE : View.VISIBLE);
        final Options optionSelect = options.get(position);
        Log.d("Position Header", "" + position);
        holder.titleTypeContainer.setText(optionSelect.getName() + ":");
        // If several values are selected, the last one sets the title. If none is selected, the
        // title keeps the layout's default text and color.
        holder.title.setText(holder.defaultTitle);
        holder.title.setTextColor(holder.defaultTitleColors);
        for (int i = 0; i < optionSelect.values.size(); i++) {
            Values values = optionSelect.values.get(i);
            if (values.selected) {
                holder.title.setTextColor(context.getResources().getColor(R.color.grouper_green));
                holder.title.setText(values.name);
            }
        }
        if(dialogType!=DialogType.labels){
            // The cast below requires the adapter's context to be a DealDetailActivity whenever
            // dialogType is not labels. Otherwise the click throws ClassCastException.
            holder.titleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DealDetailActivity) context).headerName = holder.title.getText().toString();

                    notifyDataSetChanged();
                }
            });
        }

        // Clearing the chips first stops a recycled holder from keeping the chips of a previous
        // row. It also makes child i of the flow match value i, which the click handler's sibling
        // loop relies on.
        holder.variantsContainer.removeAllViews();
        final int size = optionSelect.values.size();
        for (int i = 0; i < size; i++) {
            Values values = optionSelect.values.get(i);

            final SelectView selectView = new SelectView(context);
            selectView.setText(values.name);
            final int selectedIndex = i;


            selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Deselect every sibling except the clicked one
                    for (int i = 0; i < size; i++) {

                        if (i != selectedIndex) {
                            ((FlowLayout) v.getParent()).getChildAt(i).setSelected(false);
                        }


                    }

                    Log.d("CLICK", position + "...");
                    v.setSelected(true);
                    // Stores the choice in the model so it survives rebinding, leaving exactly one
                    // value selected. With three values and index 1 clicked, the flags become
                    // false, true, false.
                    for (int j = 0; j < size; j++) {
                        optionSelect.values.get(j).selected = j == selectedIndex;
                    }


                    // Rebinding all rows rebuilds the chips and sets the title to the newly
                    // selected value in green.
                    notifyDataSetChanged();
                }
            });
            holder.variantsContainer.addView(selectView);


            // A value that is selected in the model is shown selected.
            if (values.selected) {
                selectView.setSelected(true);
            }


        }


    }

    //Returns the total count of items in the list
    @Override
    public int getItemCount() {
        return labels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_type)
        TextView titleTypeContainer;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.title_container)
        LinearLayout titleContainer;
        @BindView(R.id.showmore)
        ImageView showMore;
        @BindView(R.id.variants_container)
        FlowLayout variantsContainer;
        @BindView(R.id.viewDivider)
        View viewDivider;
        /**
         * The title's text and colors are read once, before any binding. A reused holder can then
         * return to the layout's defaults when its option has no selected value.
         */
        CharSequence defaultTitle;
        ColorStateList defaultTitleColors;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            defaultTitle = title.getText();
            defaultTitleColors = title.getTextColors();

        }
    }


}
