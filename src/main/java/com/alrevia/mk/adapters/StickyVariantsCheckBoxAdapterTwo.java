/*
 * Builds a sticky-header list in which each FilterData in the list is its own section. The header
 * shows the filter's getNameMk text, and the row holds one check box for each child option.
 * getView and getHeaderView inflate the same section layout and share the hidePositions and
 * selectPosition maps, which decide whether a section is collapsed and which filter names the
 * header title. A tap is reported to the listener first. The handler then stores the option name
 * on the hosting SearchActivity and copies the box state into the option.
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
import com.alrevia.mk.modules.search.SearchActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.apmem.tools.layouts.FlowLayout;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StickyVariantsCheckBoxAdapterTwo extends BaseAdapter implements StickyListHeadersAdapter {

    private LayoutInflater mInflater;
    public Activity context;
    ArrayList<FilterData> filters;
    HashMap<Integer, Boolean> hidePositions = new HashMap<>();
    HashMap<Integer, Integer> selectPosition = new HashMap<>();
    LinearLayout.LayoutParams paramsCheckBox;
    GetCheckBoxButtonListener checkBoxButtonLisetener;
    public FlowLayout flowLayout;
    LinearLayout linearLayout;
    FilterData filterData;

    public StickyVariantsCheckBoxAdapterTwo(Activity context, ArrayList<FilterData> variants, GetCheckBoxButtonListener checkBoxButtonLisetener) {
        this.filters = variants;
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.checkBoxButtonLisetener = checkBoxButtonLisetener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Fresh rows get a new ViewHolder stored as their tag. Recycled rows reuse that tag, so no
        // other object may replace it.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.select_variant_checkbox_section_layout, parent, false);
            holder = new ViewHolder(convertView, context, position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Log.d("Position", position + "");
        flowLayout = holder.variantsContainer;
        // Every check box built in this call shares these params, which carry a 20-pixel left
        // margin.
        paramsCheckBox = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsCheckBox.setMargins(20, 0, 0, 0);
        // A flagged position keeps its old views but hides them. The arrow is at 90 degrees when
        // collapsed and at -90 when expanded.
        if (hidePositions.containsKey(position) && hidePositions.get(position)) {
            holder.variantsContainer.setVisibility(View.GONE);
            holder.showMore.setRotation(90);
        } else {
            holder.showMore.setRotation(-90);
            holder.variantsContainer.setVisibility(View.VISIBLE);
            // Removing the previous column stops a recycled row from showing the last position's
            // check boxes as well as its own.
            holder.variantsContainer.removeAllViews();
            holder.titleContainer.setVisibility(View.GONE);
            holder.titleTypeContainer.setVisibility(View.GONE);

            // Here each position selects a whole filter, so getCount returning filters.size()
            // keeps the index in range.
            final FilterData filter = filters.get(position);
            linearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(layoutParams);

            // The null check is part of the loop condition, so a filter without children gets an
            // empty column instead of an exception.
            for (int i = 0; filter.children != null && i < filter.children.size(); i++) {
                final Options options = filter.children.get(i);

                if(filter.children != null) {
                    final CustomCheckBoxView checkBox = new CustomCheckBoxView(context);
                    checkBox.setPadding(10, 10, 10, 5);
                    checkBox.setLayoutParams(paramsCheckBox);
                    checkBox.textView.setText(options.getName());
                    linearLayout.addView(checkBox);

                    if (options.selected) {
                        checkBox.checkBox.setChecked(true);
                    } else {
                        checkBox.checkBox.setChecked(false);
                    }

                    checkBox.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The listener runs before selected is updated, so it sees the
                            // option's previous flag while the box already shows the new state.
                            // The context must be a SearchActivity for this cast, which records
                            // the tapped option's name.
                            checkBoxButtonLisetener.getFilterClickSuccessful(checkBox.checkBox, options);
                            ((SearchActivity)context).optionClicked = options.getName();

                            if (checkBox.checkBox.isChecked()) {
                                options.selected = true;
                            } else {
                                options.selected = false;
                            }
                        }
                    });
                }
            }

            holder.variantsContainer.addView(linearLayout);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // There is one row, and one header, for each filter.
        return filters.size();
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
        // Unlike rows, the header needs only the filter itself, and its text comes from getNameMk.
        FilterData variant = filters.get(position);
        if (hidePositions.containsKey(position) && hidePositions.get(position)) {
            holder.showMore.setRotation(90);
            holder.variantsContainer.setVisibility(View.GONE);
        } else {
            holder.showMore.setRotation(-90);
            holder.variantsContainer.setVisibility(View.VISIBLE);

        }
        holder.titleTypeContainer.setText(variant.getNameMk());
        holder.titleTypeContainer.setTextAppearance(context, R.style.AppTheme_TextAppearance_Bold);
        if (selectPosition.containsKey(position)) {
            // For example, if selectPosition maps 4 to 0, header 4 shows the getNameMk text of the
            // first filter rather than its own.
            holder.title.setText(filters.get(selectPosition.get(position)).getNameMk());
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The position serves as the header id, so each filter's header stays above only its own
        // check boxes.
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
            // A new header starts with its variants area hidden. getHeaderView then makes it
            // visible unless the position is flagged in hidePositions.
            variantsContainer.setVisibility(View.GONE);
        }

    }
}
