/*
 * Shows the children of the first filter as a sticky-header list, with one header and one content
 * row for each child position. The header shows the option name and count, and clicking it toggles
 * a per-position collapsed flag in hidePositions. The content row throws away its views and
 * rebuilds a RadioGroup on every bind, nesting indented sub-options under headers that have
 * children. The selected header and option names are kept as strings on the SearchActivity. Clicks
 * write those strings, report to GetRadioButtonListener and call notifyDataSetChanged, and each
 * rebind reads them back to decide what to expand and which button to check. The hide field is
 * shared by every row, so a value computed while binding one row carries over into the next.
 */
package com.alrevia.mk.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.listeners.GetRadioButtonListener;
import com.alrevia.mk.models.filters.FilterData;
import com.alrevia.mk.models.variants.Options;
import com.alrevia.mk.modules.search.SearchActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.apmem.tools.layouts.FlowLayout;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StickyVariantsRadioAdapter extends BaseAdapter implements
        StickyListHeadersAdapter {
    /**
     * Holds the variants container of whichever row getView bound most recently.
     */
    public  FlowLayout flowLayout;
    private LayoutInflater mInflater;
    FilterData filterData;
    Options options;
    /**
     * Maps row position to collapsed. A missing key counts as expanded, in both getView and
     * getHeaderView.
     */
    HashMap<Integer, Boolean> hidePositions = new HashMap<Integer, Boolean>();
    /**
     * Read only in getHeaderView. An entry maps a position to an index into filters, whose child
     * at that position supplies the title.
     */
    HashMap<Integer, Integer> selectPosition = new HashMap<Integer, Integer>();
    public int positions;
    public Activity context;
    GetRadioButtonListener radioButtonLisetener;
    /**
     * Starts true, so nested sub-options are listed until a click or the header-matching loop in
     * getView clears it.
     */
    boolean hide = true;
    public boolean skipFirstData = false;
    /**
     * Only the first element is read. Its children define the list's rows and headers.
     */
    ArrayList<FilterData> filters;

    /**
     * The context must be a SearchActivity, since getView and its click handlers cast it to read
     * and write headerClicked and optionClicked.
     */
    public StickyVariantsRadioAdapter(Activity context, ArrayList<FilterData> filters, GetRadioButtonListener radioButtonLisetener) {
        this.filters = filters;
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.radioButtonLisetener = radioButtonLisetener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_radio_button_layout,
                    parent, false);

            // Rows are recycled through the view tag, so the inflate and bind happen only for a
            // fresh view.
            holder = new ViewHolder(convertView, context, position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Log.d("Position",""+position);
        flowLayout = holder.variantsContainer;

        // A collapsed row hides its option buttons and unchecks the show-more button. Nothing is
        // rebuilt, so any old buttons stay inside the hidden container.
        if (hidePositions.containsKey(position) && hidePositions.get(position)) {
            holder.variantsContainer.setVisibility(View.GONE);
            holder.showMore.setChecked(false);
        } else {
            holder.variantsContainer.setVisibility(View.VISIBLE);
            holder.showMore.setChecked(true);
            // Old buttons are removed because a recycled view may hold another position's group.
            holder.variantsContainer.removeAllViews();
            final RadioGroup radioGroup=new RadioGroup(context);
            // The header view shows the title, so the row's own title container is hidden.
            holder.titleContainer.setVisibility(View.GONE);
                // Row position indexes directly into the first filter's children, the same list
                // that getCount sizes.
                Options options = filters.get(0).children.get(position);
                if (options!=null) {
                    if (options.children != null) {
                        for (int j = 0; j < options.children.size(); j++) {

                            final Options options2 = options.children.get(j);
                            // Options that have children become bold group buttons that may
                            // expand. Options without children become plain buttons, in the else
                            // branch below.
                            if (options2.children != null && options2.children.size() > 0) {
                                final RadioButton radioButton = new RadioButton(context);
                                // Labels take the form "name (count)", for example "Size (42)".
                                // The re-check loop at the end relies on this form.
                                radioButton.setText(options2.getName() + " (" + options2.product_filtered_count + ")");
                                radioButton.setTextAppearance(context, R.style.AppTheme_TextAppearance_Bold);
                                radioGroup.addView(radioButton);
                                radioButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The listener is told first. After that the shared hide
                                        // flag is flipped and every row is rebound, which expands
                                        // or collapses the sub-options.
                                        radioButtonLisetener.getFilterClickSuccessful(radioButton, options2);
                                        if (options2.children.size()>0) {
                                            ((SearchActivity) context).headerClicked = options2.getName();
                                        }else{
                                            ((SearchActivity) context).optionClicked = options2.getName();
                                        }
                                        if(hide){
                                           hide=false;
                                        notifyDataSetChanged();
                                        }else {
                                            hide=true;
                                            notifyDataSetChanged();
                                        }
                                    }
                                });
                                // Repeats for each child of this header. A non-matching header
                                // sets hide to false. A matching header sets it to true only when
                                // one of its children equals optionClicked.
                                if(!((SearchActivity) context).headerClicked.isEmpty()) {
                                    // Example: with headerClicked "Size" and optionClicked "M", a
                                    // "Color" header sets hide to false, and a "Size" header with
                                    // child "M" sets it to true. When headerClicked is empty the
                                    // loop is skipped, and hide keeps whatever value the last
                                    // binding or click left.
                                    for (int i = 0; i < options2.children.size(); i++) {
                                        if (options2.getName().equalsIgnoreCase(((SearchActivity) context).headerClicked)) {
                                            if (options2.children.get(i).getName().equalsIgnoreCase(((SearchActivity) context).optionClicked)) {
                                                hide=true;
                                            }
                                        }else{
                                            hide=false;
                                        }
                                    }
                                }
                                // Sub-options are added to the same RadioGroup as their header, so
                                // checking one unchecks every other button in the row.
                                if (hide){
                                    for (int k = 0; k < options2.children.size(); k++) {
                                        final Options options3 = options2.children.get(k);
                                        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT
                                        );
                                        // The margins are raw pixels: an 80 pixel left indent with
                                        // no scaling for screen density.
                                        params.setMargins(80,0,0,0);
                                        final RadioButton radioButton1 = new RadioButton(context);
                                        radioButton1.setLayoutParams(params);
                                        radioButton1.setText(options3.getName() + " (" + options3.product_filtered_count + ")");
                                        // The sub-option whose name matches optionClicked,
                                        // ignoring case, starts checked.
                                        if(!((SearchActivity) context).optionClicked.isEmpty()) {
                                            if (options3.getName().equalsIgnoreCase(((SearchActivity) context).optionClicked) ) {
                                                radioButton1.setChecked(true);
                                            }
                                        }
                                        radioGroup.addView(radioButton1);
                                        radioButton1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Records both names before the redraw, so the next
                                                // bind expands this header and checks this
                                                // sub-option.
                                                radioButtonLisetener.getFilterClickSuccessful(radioButton1, options3);
                                                ((SearchActivity) context).optionClicked = options3.getName();
                                                ((SearchActivity) context).headerClicked=options2.getName();
                                                // Clearing the group first leaves only this button
                                                // checked before notifyDataSetChanged rebuilds the
                                                // rows.
                                                radioGroup.clearCheck();
                                                radioButton1.setChecked(true);
                                                notifyDataSetChanged();
                                            }
                                        });
                                    }
                                }

                            }
                            else{
                                // Leaf options record only optionClicked and do not redraw. The
                                // RadioGroup keeps the visible check.
                                final RadioButton radioButton = new RadioButton(context);
                                radioButton.setText(options2.getName() + " (" + options2.product_filtered_count + ")");
                                radioGroup.addView(radioButton);
                                radioButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    radioButtonLisetener.getFilterClickSuccessful(radioButton, options2);
                                    ((SearchActivity) context).optionClicked = options2.getName();
                                }
                                });
                            }

                        }
                        // A row gets a group only when its option and its children list are
                        // non-null, so the container then holds exactly one RadioGroup.
                        holder.variantsContainer.addView(radioGroup);
                    }
                }

                // Re-check the button whose label (without the count suffix) matches the clicked option
                for (int j = 0; j < holder.variantsContainer.getChildCount(); j++) {
                    RadioGroup rg = (RadioGroup) holder.variantsContainer.getChildAt(j);
                    for (int k = 0; k < rg.getChildCount(); k++) {
                        RadioButton rb = (RadioButton) rg.getChildAt(k);
                        // Cutting the label at "(" leaves the name plus a trailing space, so it is
                        // compared with optionClicked plus a space. For example, "Red (12)"
                        // becomes "Red ", which matches the option name "red".
                        int index = rb.getText().toString().indexOf("(");
                        if ( rb.getText().toString().substring(0, index).equalsIgnoreCase(((SearchActivity) context).optionClicked + " ")) {
                            rb.setChecked(true);
                        }
                    }

                }
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // Counts the first filter's children, or returns 0 when the list, its first entry or that
        // entry's children are null.
        if(filters!=null && filters.get(0)!=null && filters.get(0).children!=null) {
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
        // Item ids are simply positions, since getItem returns no data object.
        return position;
    }

    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        final HeaderHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.custom_radio_button_layout,
                    parent, false);
            // Headers inflate the same layout as rows. HeaderHolder hides the variants container,
            // so only the title bar shows.
            holder = new HeaderHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        // The show-more button is checked when the row is expanded, mirroring what getView does
        // for the row.
        if (hidePositions.containsKey(position) && hidePositions.get(position)) {
            holder.showMore.setChecked(false);
        } else {
            holder.showMore.setChecked(true);
        }
        Log.d("Position Header",""+position);
        filterData=filters.get(0);

        // Defaults to "name (count)". A selectPosition entry replaces it with a name taken from
        // another filter, without a count.
        holder.title.setText(filterData.children.get(position).getName()+" ("+filterData.children.get(position).product_filtered_count+")");
        if (selectPosition.containsKey(position)) {
            holder.title.setText(filters.get(selectPosition.get(position)).children.get(position).getName());
        }
        holder.titleContainer.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         // Toggles the flag: a missing or false entry becomes
                                                         // true (collapsed), and a true entry becomes false.
                                                         // For example, the first click on position 3 stores
                                                         // true and the second stores false.
                                                         hidePositions.put(position, !hidePositions.containsKey(position) || !hidePositions.get(position));

                                                         notifyDataSetChanged();
                                                     }
                                                 }
        );
// The show-more button uses the same toggle as the title container, so clicking either one
// collapses or expands the row.
holder.showMore.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        hidePositions.put(position, !hidePositions.containsKey(position) || !hidePositions.get(position));

        notifyDataSetChanged();
    }
});

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Each position has its own header id, so every row gets its own sticky header.
        return position;
    }

    /**
     * Holder for the header view. Its fields are filled in by the matching view-binding class when
     * the holder is constructed.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.title_container)
        LinearLayout titleContainer;
        @BindView(R.id.variants_container)
        FlowLayout variantsContainer;
        @BindView(R.id.showmore)
        RadioButton showMore;

        public HeaderHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Headers never show options, so their variants container is hidden once, when the
            // holder is created.
            variantsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Holder for content rows. Its constructor binds the views and does not use the context or
     * position arguments.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_container)
        LinearLayout titleContainer;
        @BindView(R.id.variants_container)
        FlowLayout variantsContainer;
        @BindView(R.id.showmore)
        RadioButton showMore;

        public ViewHolder(View view, Context context, int pos) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


}
