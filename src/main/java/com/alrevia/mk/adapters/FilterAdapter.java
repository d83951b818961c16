/*
 * Shows the search screen's filter chips in a RecyclerView, one chip per SearchFilters, and builds
 * each chip's label from the FilterData and Options entries marked selected under it.
 * onBindViewHolder first styles the chip as the sort chip. It then walks the filter's entries,
 * collecting names in the shared selectedName field, and restyles the chip as pressed (white text
 * and arrow) when something is selected or plain (black) when nothing is. The reset chip clears
 * every selection, tells SearchActivity and the FilterDialogListener, and rebinds all rows; any
 * other chip passes its click to GetFiltersClickListener. The context is cast to both
 * SearchActivity and FilterDialogListener, so it must be both.
 */
package com.alrevia.mk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.interfaces.FilterDialogListener;
import com.alrevia.mk.listeners.GetFiltersClickListener;
import com.alrevia.mk.models.filters.FilterData;
import com.alrevia.mk.models.filters.SearchFilters;
import com.alrevia.mk.models.variants.Options;
import com.alrevia.mk.modules.search.SearchActivity;
import com.alrevia.mk.util.DialogType;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {

    /**
     * Constructor context; bind code casts it to SearchActivity to read or clear
     * selectedSortString and to call resetFilters.
     */
    Context context;
    /**
     * Taken from the parent's context in onCreateViewHolder, so it stays null until the first
     * holder exists; only the reset chip's click uses it.
     */
    FilterDialogListener filterDialogListener;
    GetFiltersClickListener listener;

    ArrayList<SearchFilters> filters = new ArrayList<>();

    /**
     * Read only for category filters, whose label becomes the name of this list's last element;
     * the reset click empties it.
     */
    private ArrayList<Options> options = new ArrayList<>();
    public TextView filter;

    /**
     * Scratch text for the chip being bound: each bind empties it and then appends per entry, so
     * after a bind it holds the last bound row's text.
     */
    public String selectedName = "";

    /**
     * When true, binds start from the sort label plus SearchActivity.selectedSortString in pressed
     * style; when false, each bind clears selectedSortString. In this class only the reset click
     * sets it back to false.
     */
    public boolean resetOldFilter = false;

    public void setItems(ArrayList<SearchFilters> items) {
        this.filters = items;
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.filter_btn)
        public TextView filtername;

        @BindView(R.id.filter_image)
        public ImageView filterImage;

        @BindView(R.id.filter_layout)
        public FrameLayout filterLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Sets the options whose last name labels category chips, and rebinds all rows so those labels
     * update.
     */
    public void setOptions(ArrayList<Options> options) {
        this.options = options;
        notifyDataSetChanged();
    }

    public FilterAdapter(Context context, GetFiltersClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.filter_item, parent, false);
        // The parent's context must implement FilterDialogListener, or this cast throws
        // ClassCastException when the first row is created.
        filterDialogListener = (FilterDialogListener) context;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FilterAdapter.ViewHolder viewHolder, final int position) {
        final SearchFilters searchFilters = filters.get(position);
        viewHolder.filtername.setTag(position);
        final String placehold = searchFilters.name;
        selectedName = "";
        viewHolder.filterImage.setVisibility(View.VISIBLE);
        // Default look before the filter's own entries are read; if the filter has no entries, the
        // loop below never runs and this sort label stays.
        if (resetOldFilter) {
            viewHolder.filtername.setText(context.getString(R.string.filter_adapter_sort) + ((SearchActivity) context).selectedSortString);
            Picasso.get().load(R.drawable.arrow_down_white).fit().into(viewHolder.filterImage);
            viewHolder.filterLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_round_pressed));
            viewHolder.filtername.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            ((SearchActivity) context).selectedSortString = "";
            Picasso.get().load(R.drawable.arrow_down_black).fit().into(viewHolder.filterImage);
            viewHolder.filtername.setText(context.getString(R.string.filter_adapter_sort));
            viewHolder.filterLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_rounded));
            viewHolder.filtername.setTextColor(context.getResources().getColor(R.color.black));
        }
        // The chip is restyled at the end of every pass from the text collected so far, so the
        // last entry's pass decides the final look. Example: an options filter named Color, with
        // its parent unselected and children Red and Blue selected, builds "Red, Blue, " and shows
        // "Color: Red, Blue".
        for (int y = 0; y < searchFilters.filters.size(); y++) {
            FilterData parentFilter = searchFilters.filters.get(y);
            // Category labels ignore the entries themselves: every pass sets selectedName to the
            // last option's name, or to empty when options is empty.
            if (searchFilters.type == DialogType.category) {
                if (options.isEmpty()) {
                    selectedName = "";
                } else {
                    for (int i = 0; i < options.size(); i++) {
                        selectedName = options.get(i).getName();
                    }
                }
            } else if (searchFilters.type == DialogType.options || searchFilters.type == DialogType.checkbox) {
                if (parentFilter.selected) {
                    selectedName += parentFilter.getNameMk() + ", ";
                }
                ArrayList<Options> children = parentFilter.children;
                for (int i = 0; i < children.size(); i++) {
                    Options sub = children.get(i);
                    if (sub.selected) {
                        selectedName += sub.getName() + ", ";
                    }
                    if (sub.children != null && sub.children.size() > 0) {
                        for (int j = 0; j < sub.children.size(); j++) {
                            Options subsub = sub.children.get(j);
                            if (subsub.selected) {
                                selectedName += subsub.getName() + ", ";
                            }
                        }
                    }
                }
            } else if (searchFilters.type == DialogType.price) {
                if (parentFilter.selected) {
                    if (parentFilter.filter_key.equalsIgnoreCase("min_price")) {
                        selectedName = context.getString(R.string.filter_adapter_price_from) + parentFilter.filter_value;
                    }
                    if (parentFilter.filter_key.equalsIgnoreCase("max_price")) {
                        selectedName += context.getString(R.string.filter_adapter_price_to) + parentFilter.filter_value + "" + "  ";
                    }
                }
            } else if (parentFilter.selected) {
                selectedName += parentFilter.getNameMk() + ", ";
            }
            // Only the category branch assigns getName's result straight into selectedName,
            // because += never yields null; this turns a null there into empty before isEmpty
            // runs.
            if (selectedName == null) {
                selectedName = "";
            }
            if (selectedName.isEmpty()) {
                viewHolder.filtername.setText(placehold);
                viewHolder.filterLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_rounded));
                viewHolder.filtername.setTextColor(context.getResources().getColor(R.color.black));
                Picasso.get().load(R.drawable.arrow_down_black).fit().into(viewHolder.filterImage);
            } else {
                viewHolder.filterLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_round_pressed));
                viewHolder.filtername.setTextColor(context.getResources().getColor(R.color.white));
                Picasso.get().load(R.drawable.arrow_down_white).fit().into(viewHolder.filterImage);
                if (searchFilters.type != DialogType.category) {
                    // Drops the last two characters, the trailing ", " or the two spaces added for
                    // price. Category labels, and a price label holding only the minimum, are shown
                    // whole because they get no separator.
                    if (selectedName.endsWith(", ") || selectedName.endsWith("  ")) {
                        viewHolder.filtername.setText(placehold + ": " + (selectedName.substring(0, selectedName.length() - 2)));
                    } else {
                        viewHolder.filtername.setText(placehold + ": " + selectedName);
                    }
                } else {
                    viewHolder.filtername.setText(placehold + ": " + selectedName);
                }
            }
        }

        // The reset chip overrides whatever the loop drew: green text, no background, no arrow,
        // and a click handler on the label itself.
        if (searchFilters.type == DialogType.reset) {
            viewHolder.filtername.setText(searchFilters.name);
            viewHolder.filtername.setTextColor(context.getResources().getColor(R.color.grouper_green));
            viewHolder.filterLayout.setBackgroundDrawable(null);
            viewHolder.filterImage.setVisibility(View.GONE);
            viewHolder.filtername.setCompoundDrawables(null, null, null, null);
            viewHolder.filtername.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the category options so rebinding shows no category name, then
                    // notifies SearchActivity and sends the dialog listener an Options whose type
                    // is reset.
                    options.clear();
                    ((SearchActivity) context).resetFilters();
                    Options option = new Options();
                    option.type = DialogType.reset;
                    filterDialogListener.onFilterSelected(option);
                    // Walks every filter down to four levels (entry, child, grandchild,
                    // great-grandchild) and sets selected to false wherever it was true, so later
                    // binds build empty labels.
                    for (int i = 0; i < filters.size(); i++) {
                        SearchFilters searchFilters = filters.get(i);
                        for (int y = 0; y < searchFilters.filters.size(); y++) {
                            FilterData parentFilter = searchFilters.filters.get(y);
                            if (parentFilter.selected) {
                                parentFilter.selected = false;
                                selectedName = "";
                            }
                            ArrayList<Options> children = parentFilter.children;
                            if (parentFilter.children != null && parentFilter.children.size() > 0) {
                                for (int j = 0; j < children.size(); j++) {
                                    Options sub = children.get(j);
                                    if (sub.selected) {
                                        sub.selected = false;
                                        selectedName = "";
                                    }
                                    if (sub.children != null && sub.children.size() > 0) {
                                        for (int k = 0; k < sub.children.size(); k++) {
                                            Options subsub = sub.children.get(k);
                                            if (subsub.selected) {
                                                subsub.selected = false;
                                                selectedName = "";
                                            }
                                            if (subsub.children != null && subsub.children.size() > 0) {
                                                for (int m = 0; m < subsub.children.size(); m++) {
                                                    Options subsubsub = subsub.children.get(m);
                                                    if (subsubsub.selected) {
                                                        subsubsub.selected = false;
                                                        selectedName = "";
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Restyles only the reset chip's own holder; the notifyDataSetChanged
                        // below rebinds every row from the cleared state.
                        if (selectedName.isEmpty()) {
                            viewHolder.filtername.setText(placehold);
                            viewHolder.filterLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_rounded));
                            Picasso.get().load(R.drawable.arrow_down_black).fit().centerInside().into(viewHolder.filterImage);
                            viewHolder.filtername.setTextColor(context.getResources().getColor(R.color.black));
                        } else {
                            viewHolder.filterLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.border_round_pressed));
                            Picasso.get().load(R.drawable.arrow_down_white).fit().centerInside().into(viewHolder.filterImage);
                            viewHolder.filtername.setTextColor(context.getResources().getColor(R.color.white));
                            viewHolder.filtername.setText(placehold + ": " + (selectedName.substring(0, selectedName.length() - 2)));
                        }
                    }
                    // With resetOldFilter off, the following binds clear
                    // SearchActivity.selectedSortString and show the plain sort label.
                    resetOldFilter = false;
                    notifyDataSetChanged();
                }
            });
        } else {
            // A recycled holder may still carry the reset chip's label listener, so it is removed.
            // setOnClickListener marks a view clickable even when given null, so
            // setClickable(false) follows and lets taps on the label reach filterLayout's
            // listener.
            viewHolder.filtername.setOnClickListener(null);
            viewHolder.filtername.setClickable(false);
            viewHolder.filterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the listener the filter bound to this row, the position it was bound
                    // at, and the label view.
                    listener.getFilterClick(searchFilters, position, viewHolder.filtername);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }


}
