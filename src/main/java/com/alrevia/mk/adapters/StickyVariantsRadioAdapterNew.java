/*
 * Shows a two-level filter tree as a sticky list, where each position is one child of the first
 * FilterData. Each child is drawn as a header with a radio icon, and below it a row of radio
 * buttons for that child's children and, optionally, their children. The selection is kept in the
 * hosting SearchActivity's headerClicked and optionClicked strings rather than in the adapter, so
 * the context must be a SearchActivity. Each click writes those strings, reports the chosen
 * Options to the GetRadioButtonListener and calls notifyDataSetChanged. getView and getHeaderView
 * then rebuild the rows and work out the checked state again from the strings.
 */
package com.alrevia.mk.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.components.CustomRadioButtonView;
import com.alrevia.mk.listeners.GetRadioButtonListener;
import com.alrevia.mk.models.filters.FilterData;
import com.alrevia.mk.models.variants.Options;
import com.alrevia.mk.modules.search.SearchActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.apmem.tools.layouts.FlowLayout;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StickyVariantsRadioAdapterNew extends BaseAdapter implements StickyListHeadersAdapter {
    private LayoutInflater mInflater;
    public Activity context;
    ArrayList<FilterData> filters;
    FilterData filterData;
    /**
     * When true, each child that has children of its own also lists those children as indented
     * buttons under its button.
     */
    boolean hide;
    GetRadioButtonListener radioButtonLisetener;
    /**
     * Holds the variants container of the row most recently bound in getView.
     */
    public FlowLayout flowLayout;
    /**
     * Per-position collapse flag toggled by the header icon. An absent key counts as false, so
     * every row starts expanded.
     */
    HashMap<Integer, Boolean> hidePositions = new HashMap<>();
    HashMap<Integer, Integer> selectPosition = new HashMap<>();

    public StickyVariantsRadioAdapterNew(Activity context, GetRadioButtonListener radioButtonLisetener, boolean hide) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.radioButtonLisetener = radioButtonLisetener;
        this.hide = hide;
    }

    /**
     * Replaces the tree and redraws. getCount and both view methods read only element 0 of this
     * list.
     */
    public void setItems(ArrayList<FilterData> filters) {
        this.filters = filters;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the row's radio buttons from scratch on each call, because a recycled view still
     * holds the buttons of its previous position. Example: position 2 shows
     * filters[0].children[2]. Each of its children becomes one button at left padding 50. When
     * hide is set, a child with children of its own is followed by those children at padding 90,
     * all in one RadioGroup.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_radio_button_layout, parent, false);
            holder = new ViewHolder(convertView, context, position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Log.d("Position", position + "");
        flowLayout = holder.variantsContainer;

        //get the first parent only
        FilterData filterData = filters.get(0);

        //check if we need to hide this view
        if (!hidePositions.containsKey(position) || !hidePositions.get(position)) {
            // The row is expanded when the position has no flag or its flag is false. A true flag,
            // set by the header click, collapses it in the else branch.
            holder.variantsContainer.setVisibility(View.VISIBLE);
            // Clears buttons left from an earlier bind before the fresh RadioGroup is added.
            holder.variantsContainer.removeAllViews();

            final RadioGroup radioGroup = new RadioGroup(context);
            holder.titleContainer.setVisibility(View.GONE);

            // filterData here is the local taken from filters.get(0), not the field that
            // getHeaderView sets.
            final Options options = filterData.children.get(position);
            if (options != null && options.children != null) {

                for (int j = 0; j < options.children.size(); j++) {
                    final Options options2 = options.children.get(j);

                    // A child with children of its own becomes a header button. Clicking it
                    // records the child as headerClicked and clears optionClicked.
                    if (options2.children != null && options2.children.size() > 0) {
                        final CustomRadioButtonView radioButton = new CustomRadioButtonView(context);
                        radioButton.setTitle(options2.getName());
                        radioButton.titleContainer.setTextColor(context.getResources().getColor(R.color.dark_gray));
                        radioButton.setLeftPadding(50);
                        radioGroup.addView(radioButton);
                        radioButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                radioButtonLisetener.getFilterClickSuccessful(radioButton.radioButton, options2);
                                if (options2.children.size() > 0) {
                                    ((SearchActivity) context).headerClicked = options2.getName();
                                    ((SearchActivity) context).optionClicked = "";
                                } else {
                                    ((SearchActivity) context).optionClicked = options2.getName();
                                }
                                notifyDataSetChanged();
                            }
                        });
                        // Nested buttons under a header button. A click stores the nested option
                        // as optionClicked and its parent as headerClicked, then leaves only this
                        // button checked in the group.
                        if (hide) {
                            for (int k = 0; k < options2.children.size(); k++) {
                                final Options options3 = options2.children.get(k);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                                final CustomRadioButtonView radioButton1 = new CustomRadioButtonView(context);
                                radioButton1.setLayoutParams(params);
                                radioButton1.setLeftPadding(90);
                                radioButton1.setTitle(options3.getName());
                                // Pre-checks a nested option whose name matches optionClicked,
                                // ignoring case. The loop after the tree is built applies the same
                                // rule to every button.
                                if (!((SearchActivity) context).optionClicked.isEmpty()) {
                                    if (options3.getName().equalsIgnoreCase(((SearchActivity) context).optionClicked)) {
                                        radioButton1.setChecked(true);
                                    }
                                }
                                radioGroup.addView(radioButton1);
                                radioButton1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        radioButtonLisetener.getFilterClickSuccessful(radioButton1.radioButton, options3);
                                        ((SearchActivity) context).optionClicked = options3.getName();
                                        ((SearchActivity) context).headerClicked = options2.getName();
                                        radioGroup.clearCheck();
                                        radioButton1.setChecked(true);
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    } else {
                        // A child without children is a plain option. Its click sets optionClicked
                        // and empties headerClicked, so no header button stays marked.
                        final CustomRadioButtonView radioButton = new CustomRadioButtonView(context);
                        radioButton.setTitle(options2.getName());
                        radioButton.setLeftPadding(50);
                        radioGroup.addView(radioButton);
                        radioButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                radioButtonLisetener.getFilterClickSuccessful(radioButton.radioButton, options2);
                                ((SearchActivity) context).optionClicked = options2.getName();
                                ((SearchActivity) context).headerClicked = "";
                                radioButton.setChecked(true);
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
                holder.variantsContainer.addView(radioGroup);
            }

            // Sets each button's checked state again from SearchActivity's strings, ignoring case.
            // A title equal to optionClicked is checked. Only when optionClicked is empty is a
            // title equal to headerClicked checked. Example: optionClicked "" and headerClicked
            // "Size" check the button titled "size" and clear the rest.
            for (int j = 0; j < holder.variantsContainer.getChildCount(); j++) {
                // The cast holds because, after removeAllViews, getView adds at most one child to
                // the container, and it is a RadioGroup of CustomRadioButtonView.
                RadioGroup group = (RadioGroup) holder.variantsContainer.getChildAt(j);
                for (int k = 0; k < group.getChildCount(); k++) {
                    CustomRadioButtonView button = (CustomRadioButtonView) group.getChildAt(k);
                    button.setChecked(false);
                    String s = button.titleContainer.getText().toString();
                    if (s.equalsIgnoreCase(((SearchActivity) context).optionClicked)) {
                        button.setChecked(true);
                    } else if (((SearchActivity) context).optionClicked.isEmpty()) {
                        if (s.equalsIgnoreCase(((SearchActivity) context).headerClicked)) {
                            button.setChecked(true);
                        }
                    } else {
                        button.setChecked(false);
                    }
                }
            }
        } else {
            // A collapsed row keeps its buttons but hides them; the header is drawn separately by
            // getHeaderView.
            holder.variantsContainer.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holder for a variant row; the generated binding fills its fields through ButterKnife.bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_container)
        LinearLayout titleContainer;

        @BindView(R.id.variants_container)
        FlowLayout variantsContainer;

        @BindView(R.id.showmore)
        ImageView showMore;

        @BindView(R.id.title)
        TextView title;

        public ViewHolder(View view, Context context, int pos) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public int getCount() {
        // Returns zero rows when there is no list, the list is empty, or the first FilterData has
        // no children. Other FilterData entries are never counted.
        if (filters == null || filters.isEmpty() || filters.get(0) == null || filters.get(0).children == null) {
            return 0;
        }
        return filters.get(0).children.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Draws the child's name and radio icon in the same layout the rows use, with the variants
     * container hidden by HeaderHolder. The view is first reset to the unmarked look, because a
     * recycled header may still carry the marked one.
     */
    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        final HeaderHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_radio_button_layout, parent, false);
            holder = new HeaderHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        // Also sets the field, which the click listener below reads when it runs later.
        filterData = filters.get(0);
        holder.title.setText(filterData.children.get(position).getName());
        Picasso.get().load(R.drawable.ic_radiobox_blank).fit().centerInside().into(holder.showMore);
        holder.title.setTextColor(context.getResources().getColor(R.color.dark_gray));
        holder.title.setTypeface(null);

        if (filterData.children.get(position).selected) {
            Picasso.get().load(R.drawable.radiobox_marked_white).fit().centerInside().into(holder.showMore);
            holder.title.setTextColor(context.getResources().getColor(R.color.grouper_green));
            holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // This check settles the final look. A name equal to headerClicked (case-sensitive here)
        // is marked and any other is reset, so it overrides the selected styling just applied
        // either way.
        if (((SearchActivity) context).headerClicked.equals(filterData.children.get(position).getName())) {
            Picasso.get().load(R.drawable.radiobox_marked_white).fit().centerInside().into(holder.showMore);
            holder.title.setTextColor(context.getResources().getColor(R.color.grouper_green));
            holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            Picasso.get().load(R.drawable.ic_radiobox_blank).fit().centerInside().into(holder.showMore);
            holder.title.setTextColor(context.getResources().getColor(R.color.dark_gray));
            holder.title.setTypeface(null);
        }
        if (selectPosition.containsKey(position)) {
            holder.title.setText(filters.get(selectPosition.get(position)).children.get(position).getName());
        }

        // Toggles the collapse flag for this position: absent or false becomes true, and true
        // becomes false. It then marks this child as headerClicked with no option, reports it with
        // a new RadioButton that is in no layout, sets its selected flag and redraws.
        holder.showMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidePositions.put(position, !hidePositions.containsKey(position) || !hidePositions.get(position));
                RadioButton rb = new RadioButton(context);
                holder.title.setTextColor(context.getResources().getColor(R.color.grouper_green));
                ((SearchActivity) context).headerClicked = filterData.children.get(position).getName();
                ((SearchActivity) context).optionClicked = "";
                radioButtonLisetener.getFilterClickSuccessful(rb, filterData.children.get(position));
                filterData.children.get(position).selected = true;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_container)
        LinearLayout titleContainer;

        @BindView(R.id.variants_container)
        FlowLayout variantsContainer;

        @BindView(R.id.showmore)
        ImageView showMore;

        @BindView(R.id.title)
        TextView title;

        public HeaderHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // A header shows only its title and icon; the options are drawn by getView.
            variantsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Using the position as the header id makes every row a section of its own, so each child gets
     * exactly one sticky header.
     */
    @Override
    public long getHeaderId(int position) {
        return position;
    }
}
