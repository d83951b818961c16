/*
 * Shows a list of product options where each option is a sticky header, with its name and chosen
 * value, above a row of selectable value chips. Tapping a chip goes through selectVariant, which
 * records the choice per row in selectPosition and per option id in selectedOptions and marks the
 * Options and Values models selected. It then compares the choice with each VariantsSelector's
 * map, reports a matching variant to the listener, and rewrites each value's enabled flag.
 * notifyDataSetChanged then redraws headers and rows from those model flags. setVariants must be
 * called before the list queries the adapter.
 */
package com.alrevia.mk.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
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
import com.alrevia.mk.components.SelectView;
import com.alrevia.mk.listeners.GetSelectedVariantListener;
import com.alrevia.mk.models.variants.Options;
import com.alrevia.mk.models.variants.Values;
import com.alrevia.mk.models.variants.VariantsModel;
import com.alrevia.mk.models.variants.VariantsSelector;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.util.DialogType;

import java.util.ArrayList;
import java.util.HashMap;

import org.apmem.tools.layouts.FlowLayout;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class StickyVariantsAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private LayoutInflater mInflater;
    /**
     * Options shown, one per list position; null until setVariants, so getCount fails if called
     * before it.
     */
    ArrayList<Options> strings;
    /**
     * Holds the value container of the most recently built row; reassigned for each value added.
     */
    public FlowLayout layoutHeaders;
    /**
     * Row position mapped to true hides that row's values and turns its arrow.
     */
    HashMap<Integer, Boolean> hidePositions = new HashMap<Integer, Boolean>();
    /**
     * Row position to the index of the chosen value in that option's values; -1 is stored when
     * clearing.
     */
    HashMap<Integer, Integer> selectPosition = new HashMap<Integer, Integer>();
    /**
     * Option id as a string to chosen value id, the same shape as VariantsSelector.variantsMap so
     * equals can compare the two.
     */
    HashMap<String, Integer> selectedOptions = new HashMap<String, Integer>();
    ArrayList<VariantsSelector> arrayVariantsPom;
    ArrayList<HashMap<String, Integer>> finVarriants = new ArrayList<HashMap<String, Integer>>();
    public Activity context;
    private DialogType dialogType;
    private GetSelectedVariantListener getSelectedVariantListener;

    /**
     * Set by validateSelected so headers of unchosen options draw the prompt in red; reset by
     * setVariants.
     */
    private boolean validateSelected = false;

    public StickyVariantsAdapter(Activity context, DialogType dialogType) {
        mInflater = LayoutInflater.from(context);
        this.dialogType = dialogType;
        this.context = context;
    }

    public void setVariants(VariantsModel variantsModel) {
        // Replaces the data and drops every saved choice, then tells the listener through a null
        // variant that nothing is chosen before redrawing.
        this.strings = variantsModel.options;
        this.arrayVariantsPom = variantsModel.variant_selectors;
        selectPosition.clear();
        selectedOptions.clear();
        hidePositions.clear();
        validateSelected = false;
        if (getSelectedVariantListener != null)
            getSelectedVariantListener.onVariantSelected(null, strings);

        notifyDataSetChanged();

    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final Options options = strings.get(i);
        // A row is reused only when its holder was built for this same position and Options
        // object, because ViewHolder adds the value chips once in its constructor; any other view
        // is replaced by a fresh inflate.
        ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
        if (holder == null || holder.rowPosition != i || holder.rowOptions != options) {
            convertView = mInflater.inflate(R.layout.select_variant_section_layout, viewGroup, false);
            // For labels dialogs the smaller layout replaces the first inflation.
            if (dialogType == DialogType.labels)
                convertView = mInflater.inflate(R.layout.select_variant_section_layout_smaller, viewGroup, false);
            holder = new ViewHolder(convertView, context, options, i);
            convertView.setTag(holder);

        } else
            holder = (ViewHolder) convertView.getTag();
        Log.d("Position", i + "");
        holder.titleTypeContainer.setText(options.getName() + ":");
        // A true entry collapses the values and turns the arrow to 90 degrees; otherwise the
        // values show with the arrow at -90.
        if (hidePositions.containsKey(i) && hidePositions.get(i)) {
            holder.variantsContainer.setVisibility(View.GONE);
            holder.showMore.setRotation(90);
        } else {
            holder.variantsContainer.setVisibility(View.VISIBLE);
            holder.showMore.setRotation(-90);

        }
        holder.variantsContainer.setBackgroundColor(dialogType == DialogType.labels ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.coupons_border_color));
        // Rows never show the divider; headers set it themselves.
        holder.viewDivider.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public int getCount() {
        return strings.size();
    }

    @Override
    public Object getItem(int i) {
        // No item object is exposed; rows draw straight from strings.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Header for option i shows its name and either the chosen value's name in green or the
     * choose-option prompt, red when validation was requested and the option is still unchosen,
     * black otherwise.
     */
    @Override
    public View getHeaderView(final int i, View view, ViewGroup viewGroup) {
        HeaderHolder holder;
        final Options options = strings.get(i);
        if (view == null) {
            view = mInflater.inflate(R.layout.select_variant_section_layout, viewGroup, false);
            if (dialogType == DialogType.labels)
                view = mInflater.inflate(R.layout.select_variant_section_layout_smaller, viewGroup, false);
            holder = new HeaderHolder(view);
            view.setTag(holder);
        } else
            holder = (HeaderHolder) view.getTag();
        holder.showMore.setVisibility(View.INVISIBLE);

        // The divider shows in headers only outside labels dialogs.
        holder.viewDivider.setVisibility(dialogType == DialogType.labels ? View.GONE : View.VISIBLE);

        if (hidePositions.containsKey(i) && hidePositions.get(i)) {
            holder.showMore.setRotation(90);
            holder.titleTypeContainer.setText(options.getName() + ":");
        } else {
            holder.showMore.setRotation(-90);
            holder.titleTypeContainer.setText(options.getName() + ":");
        }
        Log.d("Position Header", i + "");
        holder.titleTypeContainer.setText(options.getName() + ":");


        if (validateSelected && !options.selected) {
            holder.title.setTextColor(context.getResources().getColor(R.color.red));
            holder.title.setText(context.getString(R.string.choose_option));
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.black));
            holder.title.setText(context.getString(R.string.choose_option));
        }
        // If several values are flagged selected, the last one in list order sets the title.
        for (int y = 0; y < options.values.size(); y++) {
            Values val = options.values.get(y);

            if (val.selected) {
                holder.title.setTextColor(context.getResources().getColor(R.color.grouper_green));
                holder.title.setText(val.name);
            }
        }

        final HeaderHolder headerHolder = holder;
        // Only non-label dialogs react to header taps; the cast needs context to be a
        // DealDetailActivity, which receives the header's current title text.
        if (dialogType != DialogType.labels)
            holder.titleContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DealDetailActivity) context).headerName = headerHolder.title.getText().toString();
                    notifyDataSetChanged();
                }
            });

        return view;
    }

    /**
     * Turns on red prompts and redraws, then returns true only if every option is flagged
     * selected; an empty list gives true. The flag stays on until setVariants.
     */
    public boolean validateSelected() {
        validateSelected = true;
        notifyDataSetChanged();
        for (int i = 0; i < strings.size(); i++) {
            Options options = strings.get(i);
            if (!options.selected)
                return false;
        }
        return true;
    }


    @Override
    public long getHeaderId(int i) {
        // Each position is its own header id, so every option gets a separate sticky header above
        // its single value row.
        return i;
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_type)
        TextView titleTypeContainer;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.title_container)
        public LinearLayout titleContainer;
        @BindView(R.id.showmore)
        ImageView showMore;
        @BindView(R.id.variants_container)
        FlowLayout variantsContainer;
        @BindView(R.id.viewDivider)
        View viewDivider;


        public HeaderHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

    }

    /**
     * Row holder that builds one SelectView per value when constructed and remembers the row and
     * Options it was built for.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.title_container)
        LinearLayout titleContainer;
        @BindView(R.id.variants_container)
        FlowLayout variantsContainer;
        @BindView(R.id.showmore)
        ImageView showMore;
        @BindView(R.id.viewDivider)
        View viewDivider;
        @BindView(R.id.title_type)
        TextView titleTypeContainer;
        final int rowPosition;
        final Options rowOptions;

        public ViewHolder(View v, final Context context, final Options options, final int position) {
            super(v);
            ButterKnife.bind(this, v);
            rowPosition = position;
            rowOptions = options;
            // The title part of the shared section layout is hidden in rows, since the header
            // shows it.
            titleContainer.setVisibility(View.GONE);


            final int size = options.values.size();
            for (int i = 0; i < size; i++) {
                final Values values = options.values.get(i);
                SelectView selectView = new SelectView(context);
                selectView.setSelected(values.selected);
                // Values whose display type code is color show a swatch parsed from display_value,
                // and Color.parseColor throws on a string it cannot parse; other values show their
                // name as text.
                if (values.display_type != null && values.display_type.code.equals("color"))
                    selectView.setColor(Color.parseColor(values.display_value));
                else
                    selectView.setText(values.name);
                // Disabled or expired values cannot be tapped and get the fixed disabled colour,
                // drawn over any swatch set above.
                if (!values.enabled || values.expired) {
                    selectView.setEnabled(false);
                    selectView.setColor(Color.parseColor("#cccccc"));

                } else {
                    selectView.setEnabled(true);
                }
                final int num = i;
                selectView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing siblings by index assumes the chips are the FlowLayout's only
                        // children, added in values order, so child u is value u.
                        for (int u = 0; u < size; u++) {
                            if (u != num)
                                ((FlowLayout) v.getParent()).getChildAt(u).setSelected(false);
                        }
                        Log.d("CLICK", position + "...");
                        v.setSelected(true);
                        selectVariant(position, num);
                        notifyDataSetChanged();
                    }
                });
                variantsContainer.addView(selectView);

                // A value already selected in the model is re-applied through selectVariant while
                // the row is built; the refresh is posted so it runs after the current getView
                // call returns.
                if (values.selected) {
                    selectVariant(position, i);
                    variantsContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                }

                layoutHeaders = variantsContainer;
            }

        }

    }

    // num == -1 clears the current selection instead of selecting a value
    private void selectVariant(int position, int num) {

        // finVar copies each selector's map in the same order as arrayVariantsPom, so a match at
        // index idx maps back to arrayVariantsPom.get(idx).
        ArrayList<HashMap<String, Integer>> finVar = new ArrayList<HashMap<String, Integer>>();
        ArrayList<VariantsSelector> arrayVariantsSelect = new ArrayList<VariantsSelector>();
        ArrayList<Values> arrSelectedValue = new ArrayList<Values>();
        ArrayList<Integer> selectValusonly = new ArrayList<Integer>();
        selectPosition.put(position, num);

        for (int i = 0; i < arrayVariantsPom.size(); i++) {
            VariantsSelector selectedVariant = arrayVariantsPom.get(i);
            HashMap<String, Integer> map = new HashMap<>();
            map.putAll(selectedVariant.variantsMap);
            finVar.add(map);
            arrayVariantsSelect.add(selectedVariant);
        }
        Log.d("VALL CLICK", selectPosition.size() + ".");

        if (!finVar.isEmpty()) {
            Values current = null;
            // Walks every recorded row in HashMap key order, clears that option's values, then
            // flags the stored index as chosen and records it in selectedOptions; current ends as
            // the value from the last key walked. When clearing, an empty Values takes each row's
            // place.
            for (int i = 0; i < selectPosition.size(); i++) {
                Object[] a = selectPosition.keySet().toArray();
                Options optionsCurrent = strings.get((int) a[i]);
                if (num != -1)
                    optionsCurrent.selected = true;

                for (int k = 0; k < optionsCurrent.values.size(); k++) {
                    Values valuesCurr = optionsCurrent.values.get(k);
                    valuesCurr.selected = false;
                }

                if (num != -1) {
                    Values values = optionsCurrent.values.get(selectPosition.get(a[i]));
                    current = values;
                    values.selected = true;
                    values.enabled = true;
                    arrSelectedValue.add(values);
                    selectValusonly.add(values.id);
                    selectedOptions.put(values.option_id + "", values.id);

                    Log.d("PreSelectedVal", values.name + " .. ");
                } else
                    arrSelectedValue.add(new Values());
            }

            // A variant is found only when the option-to-value map equals a selector map exactly.
            // The listener gets that variant only when every option has a recorded row: with 3
            // options and 2 chosen, selectPosition.size() is 2, not above 2, so it gets null.
            if (finVar.contains(selectedOptions)) {
                for (int idx = 0; idx < finVar.size(); idx++) {
                    final HashMap<String, Integer> mapP = finVar.get(idx);

                    if (mapP.equals(selectedOptions)) {
                        VariantsSelector selectedVarSelector = arrayVariantsPom.get(idx);

                        if (getSelectedVariantListener != null)
                            if (num != -1)
                                getSelectedVariantListener.onVariantSelected(selectPosition.size() > strings.size() - 1 ? selectedVarSelector.variant : null, strings);
                        Log.d("BVARIANT", selectedVarSelector.variant.title);
                    }

                }
            }

            ArrayList<Integer> arrInMapValues = new ArrayList<>();
            ArrayList<String> arrInMapKeys = new ArrayList<>();


            // Gathers the value ids of every selector whose map contains one of the chosen value
            // ids, or of every non-empty selector when clearing, into arrInMapValues; these count
            // as combinable with the choice.
            for (int i = 0; i < finVar.size(); i++) {
                final HashMap<String, Integer> mapP = new HashMap<>(finVar.get(i));
                if (!mapP.isEmpty()) {

                    VariantsSelector selectedVariant = arrayVariantsPom.get(i);
                    if (current != null) {
                        for (int y = 0; y < arrSelectedValue.size(); y++) {
                            Values curren = arrSelectedValue.get(y);
                            if (selectedVariant.variantsMap.values().contains(curren.id)) {
                                arrInMapKeys.addAll(selectedVariant.variantsMap.keySet());
                                arrInMapValues.addAll(selectedVariant.variantsMap.values());

                            } else {
                                finVar.remove(selectedVariant);

                            }
                        }


                    } else if (num == -1) {
                        if (selectedVariant != null) {
                            arrInMapKeys.addAll(selectedVariant.variantsMap.keySet());
                            arrInMapValues.addAll(selectedVariant.variantsMap.values());
                            Log.d("BMMMM", selectedVariant.variant.title + "  " + selectedVariant.variantsMap.toString());
                        }

                    }
                    Log.d("ClearSelectedVariants", finVar.get(i).toString() + " .. " + finVar.size() + "  " + i);

                }

            }
            if (this.finVarriants != null)
                finVarriants.clear();

            // Enabled flags change only once all options, or all but one, are chosen: with 3
            // options, one choice gives size 1, below 2, and leaves them alone, while two choices
            // recompute them.
            if (selectPosition.size() >= strings.size() - 1)
                for (int q = 0; q < strings.size(); q++) {
                    Options optionsC = strings.get(q);
                    String valOPT = optionsC.id + "";
                    Log.d("valOPT", valOPT + "");


                    for (int t = 0; t < optionsC.values.size(); t++) {

                        final Values valuesC = optionsC.values.get(t);
                        if (!valuesC.expired) {
                            // Tests run in order: a value of an already chosen option stays
                            // enabled while some option is still open; otherwise it is enabled if
                            // both it and current appear in arrInMapValues, or, when clearing, if
                            // it appears there at all; else it is disabled, except with a single
                            // option, where the flag is left as it is. Expired values are skipped.
                            if (optionsC.selected && selectPosition.size() != strings.size())
                                valuesC.enabled = true;
                            else if (current != null && arrInMapValues.contains(valuesC.id) && arrInMapValues.contains(current.id))
                                valuesC.enabled = true;
                            else if (arrInMapValues.contains(valuesC.id) && num == -1)
                                valuesC.enabled = true;
                            else if (strings.size() != 1)
                                valuesC.enabled = false;

                        }


                    }
                }

        }
        // Clearing also empties the recorded rows and options, so the next pick starts from no
        // selection.
        if (num == -1) {
            selectValusonly.clear();
            selectPosition.clear();
            selectedOptions.clear();

        }

        // Redraws so headers and chips pick up the new selected and enabled flags.
        notifyDataSetChanged();
    }

    /**
     * The listener is called from setVariants and when a choice matches a selector; it may be
     * null.
     */
    public void setVariantListener(GetSelectedVariantListener getSelectedVariantListener) {
        this.getSelectedVariantListener = getSelectedVariantListener;
    }
}
