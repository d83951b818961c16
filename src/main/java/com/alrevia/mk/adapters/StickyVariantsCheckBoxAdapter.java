/*
 * Builds a sticky-header list of check boxes from the first FilterData only. Each position is one
 * option of that filter, and each has its own header showing the option's name and its own row
 * with a check box for each sub-option. getView and getHeaderView inflate the same section layout
 * and read the shared hidePositions and selectPosition maps. A position flagged in hidePositions
 * is collapsed, and its arrow is turned. Tapping a check box stores the box's state in the
 * sub-option and then reports the tap to the listener given to the constructor.
 */
package com.alrevia.mk.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.components.CustomCheckBoxView;
import com.alrevia.mk.listeners.GetCheckBoxButtonListener;
import com.alrevia.mk.models.filters.FilterData;
import com.alrevia.mk.models.variants.Options;

import java.util.ArrayList;
import java.util.HashMap;

import org.apmem.tools.layouts.FlowLayout;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StickyVariantsCheckBoxAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private LayoutInflater mInflater;
    public Activity context;
    ArrayList<FilterData> filters;
    /**
     * Maps a position to true when its row should be collapsed. A missing key counts as expanded
     * in both getView and getHeaderView.
     */
    HashMap<Integer, Boolean> hidePositions = new HashMap<>();
    /**
     * Maps a header position to an index into filters. The option at that same position in that
     * filter supplies the header's title text.
     */
    HashMap<Integer, Integer> selectPosition = new HashMap<>();
    LinearLayout.LayoutParams paramsCheckBox;
    GetCheckBoxButtonListener checkBoxButtonLisetener;
    public FlowLayout flowLayout;
    LinearLayout linearLayout;

    public StickyVariantsCheckBoxAdapter(Activity context, ArrayList<FilterData> variants, GetCheckBoxButtonListener checkBoxButtonLisetener) {
        this.filters = variants;
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.checkBoxButtonLisetener = checkBoxButtonLisetener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A recycled row already carries its ViewHolder as its tag. Only a fresh inflation binds a
        // new holder, so nothing else may replace that tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.select_variant_checkbox_section_layout, parent, false);
            holder = new ViewHolder(convertView, context, position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Log.d("Position", position + "");
        flowLayout = holder.variantsContainer;
        // One layout-params object with a 20-pixel left margin is shared by every check box
        // created in this call.
        paramsCheckBox = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsCheckBox.setMargins(20, 0, 0, 0);
        // Rows always read the first filter, and position indexes its children, which matches
        // getCount.
        FilterData variant = filters.get(0);
        // A collapsed row keeps its old views but hides them. The arrow is at 90 degrees when
        // collapsed and at -90 when expanded.
        if (hidePositions.containsKey(position) && hidePositions.get(position)) {
            holder.variantsContainer.setVisibility(View.GONE);
            holder.showMore.setRotation(90);
        } else {
            holder.showMore.setRotation(-90);
            holder.variantsContainer.setVisibility(View.VISIBLE);
            // Clearing the container first stops a recycled row from stacking the previous
            // position's check boxes under the new ones.
            holder.variantsContainer.removeAllViews();
            holder.titleContainer.setVisibility(View.GONE);
            holder.titleTypeContainer.setVisibility(View.GONE);

            linearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(layoutParams);
            // For example, if the first filter has three options, positions 0 to 2 each take one
            // option here. A null option, or one without children, leaves the container empty.
            Options option = variant.children.get(position);
            if (option != null && option.children != null) {
                for (int j = 0; j < option.children.size(); j++) {
                    final Options child = option.children.get(j);

                    // A sub-option gets a check box only when its own children list is non-null.
                    // Any other sub-option is skipped and leaves no gap.
                    if(child.children != null) {
                        final CustomCheckBoxView checkBox = new com.alrevia.mk.components.CustomCheckBoxView(context);
                        checkBox.setPadding(10, 10, 10, 5);
                        checkBox.setLayoutParams(paramsCheckBox);
                        checkBox.textView.setText(child.getName());
                        linearLayout.addView(checkBox);

                        if (child.selected) {
                            checkBox.checkBox.setChecked(true);
                        } else {
                            checkBox.checkBox.setChecked(false);
                        }

                        // The handler writes the box state into the sub-option before calling the
                        // listener, so the listener receives a child whose selected flag already
                        // matches the box.
                        checkBox.checkBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (checkBox.checkBox.isChecked()) {
                                    child.selected = true;
                                } else {
                                    child.selected = false;
                                }

                                checkBoxButtonLisetener.getFilterClickSuccessful(checkBox.checkBox, child);

                            }
                        });
                    }
                }

                holder.variantsContainer.addView(linearLayout);
            }
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // A null or empty link anywhere in the chain of filters, first filter and children gives
        // zero rows instead of an exception.
        if(filters != null && !filters.isEmpty() && filters.get(0) != null && filters.get(0).children != null) {
            return filters.get(0).children.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final HeaderHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.select_variant_checkbox_section_layout, parent, false);
            holder = new HeaderHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        Log.d("Position Header", position + "");
        FilterData variant = filters.get(0);
        if (hidePositions.containsKey(position) && hidePositions.get(position)) {
            holder.showMore.setRotation(90);
            holder.variantsContainer.setVisibility(View.GONE);
        } else {
            holder.showMore.setRotation(-90);
            holder.variantsContainer.setVisibility(View.VISIBLE);

        }
        // The header text is the name of the first filter's option at this position.
        holder.titleTypeContainer.setText(variant.children.get(position).getName());
        holder.titleTypeContainer.setTextAppearance(context, R.style.AppTheme_TextAppearance_Bold);
        // For example, if selectPosition maps 2 to 1, header 2 shows the name of option 2 in
        // filters.get(1), so that filter needs at least three children.
        if (selectPosition.containsKey(position)) {
            holder.title.setText(filters.get(selectPosition.get(position)).children.get(position).getName());
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Using the position as the header id gives every row its own header, so each option's
        // title sticks above only its own check boxes.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_container)
        LinearLayout titleContainer;

        @BindView(R.id.variants_container)
        FlowLayout variantsContainer;

        @BindView(R.id.showmore)
        ImageView showMore;

        @BindView(R.id.title_type)
        TextView titleTypeContainer;

        public ViewHolder(View itemView, Context context, int position) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.variants_container)
        FlowLayout variantsContainer;

        @BindView(R.id.title_type)
        TextView titleTypeContainer;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.title_container)
        LinearLayout titleContainer;

        @BindView(R.id.showmore)
        ImageView showMore;

        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // A fresh header starts with its variants area hidden. getHeaderView then shows it
            // unless the position is flagged in hidePositions.
            variantsContainer.setVisibility(View.GONE);
        }

    }
}
