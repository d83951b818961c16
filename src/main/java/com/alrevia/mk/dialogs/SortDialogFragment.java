/*
 * A bottom-anchored, full-screen dialog that shows one of several pick panels, chosen by the
 * DialogType set before its view is built. The panels are a fixed sort list, a price range slider,
 * checkbox and radio filter lists, and variant pickers with quantity and buy buttons. onCreateView
 * reads `type` once and calls the matching builder. Each builder casts the host activity to
 * SearchActivity, DealDetailActivity or VariantsListActivity and reads and writes that activity's
 * fields directly. Picks go back to the host through GenericDialogListener for sorting and
 * FilterDialogListener for filters, both taken from the host in onAttach. A static reference
 * exposes the attached instance until the dialog is dismissed.
 */
package com.alrevia.mk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.alrevia.mk.R;
import com.alrevia.mk.adapters.StickyVariantsAdapter;
import com.alrevia.mk.adapters.StickyVariantsCheckBoxAdapter;
import com.alrevia.mk.adapters.StickyVariantsCheckBoxAdapterTwo;
import com.alrevia.mk.adapters.StickyVariantsRadioAdapterNew;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.components.BannerButtonView;
import com.alrevia.mk.interfaces.FilterDialogListener;
import com.alrevia.mk.interfaces.GenericDialogListener;
import com.alrevia.mk.listeners.GetCheckBoxButtonListener;
import com.alrevia.mk.listeners.GetRadioButtonListener;
import com.alrevia.mk.listeners.GetSelectedVariantListener;
import com.alrevia.mk.listeners.ScrollToPositionListener;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.models.filters.FilterData;
import com.alrevia.mk.models.filters.SearchFilters;
import com.alrevia.mk.models.variants.Options;
import com.alrevia.mk.models.variants.Variant;
import com.alrevia.mk.models.variants.VariantsModel;
import com.alrevia.mk.models.variants.VariantsSelector;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.search.SearchActivity;
import com.alrevia.mk.modules.search.VariantsListActivity;
import com.alrevia.mk.services.Crypt;
import com.alrevia.mk.util.AppUtil;
import com.alrevia.mk.util.DialogType;
import com.alrevia.mk.util.PreferenceUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Implements GetSelectedVariantListener so the variant adapter reports each pick here (see
 * onVariantSelected). Implements ScrollToPositionListener so callers can scroll the variant list.
 */
public class SortDialogFragment extends DialogFragment implements GetSelectedVariantListener, ScrollToPositionListener {
    public final static String TAG = SortDialogFragment.class.getSimpleName();
    /**
     * Host cast to GenericDialogListener in onAttach; it receives sort choices and the sort reset
     * as an index plus a tag.
     */
    GenericDialogListener listener;
    /**
     * Host cast to FilterDialogListener in onAttach; it receives an Options describing each price,
     * checkbox or radio filter change.
     */
    FilterDialogListener filterDialogListener;
    /**
     * Optional forward target set through setVariantListener; null unless a caller sets it, and
     * onVariantSelected checks for that.
     */
    private GetSelectedVariantListener getSelectedVariantListener;
    /**
     * Read only in onCreateView, so setFilterType has to be called before the view is created for
     * anything other than the radio sort panel to appear.
     */
    DialogType type = DialogType.radio;
    RadioGroup rgp;
    ArrayList<FilterData> filtersCopy;
    public TextView dismissBtn, resetBtn, sortBy;
    public TextView decrease_quantity, quantity, increase_quantity,itemPrice;
    private StickyVariantsAdapter adapterSort;
    public RestApi api;
    BannerButtonView btnItemBuy,btnAddToCart;
    /**
     * Current price range in whole units, set from the filter values and updated by the slider and
     * its reset.
     */
    int max, min;
    public LinearLayout quantityLayout,variantListLayout;
    StickyListHeadersListView recyclerViewSort;
    CrystalRangeSeekbar seekBarPrice;
    EditText priceText1, priceText2;
    /**
     * Quantity for the variants-list panel; it starts at 1 and the decrease handler keeps it from
     * dropping below 1.
     */
    int quntityChanges = 1;
    public TextView textQuantity, quantity_label;
    public LinearLayout btnLayout,sortDialogLayout;
    EditText searchEditText;
    ScrollView mainScroll;
    StickyVariantsRadioAdapterNew radioAdapterNew;
    StickyVariantsRadioAdapterNew adapter;
    /**
     * In the interests branch this becomes a new list over the host's own FilterData objects, so
     * flags changed through it are seen by the host.
     */
    ArrayList<FilterData> filters = new ArrayList<>();
    /**
     * giftSortPopUp switches initBuyButtons to the single gift button; hidesearchEditText is set
     * per type in onCreateView.
     */
    public boolean giftSortPopUp, hidesearchEditText;
    public LinearLayout linearLayoutSlider, mainLayout;
    /**
     * Built in the interests branch from copy-constructed FilterData and Options, so it holds
     * separate objects from those in filters.
     */
    ArrayList<FilterData> filters2;
    FilterData optionsCustom = new FilterData();
    ImageView remove_item,variantImage;
    /**
     * New list, same FilterData objects as the host's filterData, so only adding or removing
     * entries leaves the host untouched.
     */
    ArrayList<FilterData> reset;
    /**
     * Set in onAttach and cleared in onDismiss, so getInstance returns null whenever no dialog is
     * attached.
     */
    static SortDialogFragment sortDialogFragment;
    public TextView variantName;

    private Crypt crypt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.filter_dialog, container);
        getDialog().setCanceledOnTouchOutside(true);
        LinearLayout layoutFragment = (LinearLayout) root.findViewById(R.id.layout_fragment);
        // Clicks that reach the root layout_fragment itself dismiss the dialog. Because onStart
        // stretches the window over the whole screen, this gives the panel a tap-to-close
        // surround.
        layoutFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        crypt = new Crypt();
        api = new RestApi(getActivity());
        rgp = (RadioGroup) root.findViewById(R.id.radio_group);
        dismissBtn = (TextView) root.findViewById(R.id.dismiss_btn);
        resetBtn = (TextView) root.findViewById(R.id.reset_btn);
        sortBy = (TextView) root.findViewById(R.id.sort);
        itemPrice = (TextView) root.findViewById(R.id.itemPrice);
        recyclerViewSort = (StickyListHeadersListView) root.findViewById(R.id.recyclerViewSort);
        seekBarPrice = (CrystalRangeSeekbar) root.findViewById(R.id.priceSeek);
        priceText1 = (EditText) root.findViewById(R.id.priceText1);
        priceText2 = (EditText) root.findViewById(R.id.priceText2);
        linearLayoutSlider = (LinearLayout) root.findViewById(R.id.Linearlayoutslider);
        mainLayout = (LinearLayout) root.findViewById(R.id.LinearlayoutWhite);
        searchEditText = (EditText) root.findViewById(R.id.searchEditText);
        mainScroll = (ScrollView) root.findViewById(R.id.scrollViewCheckBox);
        quantityLayout = (LinearLayout) root.findViewById(R.id.quantityLayout);
        textQuantity = (TextView) root.findViewById(R.id.quantity);
        quantity_label = (TextView) root.findViewById(R.id.quantity_label);
        remove_item = (ImageView) root.findViewById(R.id.remove_item);
        decrease_quantity = (TextView) root.findViewById(R.id.decrease_quantity);
        quantity = (TextView) root.findViewById(R.id.quantity);
        increase_quantity = (TextView) root.findViewById(R.id.increase_quantity);
        btnItemBuy = (BannerButtonView) root.findViewById(R.id.btnItemBuy);
        btnAddToCart = (BannerButtonView) root.findViewById(R.id.btnAddToCart);
        btnLayout = (LinearLayout) root.findViewById(R.id.btnLayout);
        sortDialogLayout = (LinearLayout) root.findViewById(R.id.sortDialogLayout);
        variantListLayout = (LinearLayout) root.findViewById(R.id.variantsListLayout);
        variantImage = (ImageView) root.findViewById(R.id.variantImage);
        variantName = (TextView) root.findViewById(R.id.variantName);

        // Every branch below casts getActivity() to a specific activity class. The chosen type
        // must match the host, or the cast throws ClassCastException.
        if (type == DialogType.radio) {
            radioButtonFilter();
        } else if (type == DialogType.select || type == DialogType.modal) {
            changeHeaderName();
            // When the host has no variant data yet, the list is not built, and neither the buy
            // buttons nor the quantity controls are wired, since initBuyButtons is only reached
            // through recyclerViewSort.
            if (((DealDetailActivity) getActivity()).variantModelsData != null && ((DealDetailActivity) getActivity()).variantModelsData.data != null) {
                recyclerViewSort(((DealDetailActivity) getActivity()).variantModelsData.data, ((DealDetailActivity) getActivity()).fromAddTooCartButton);
            }
        } else if (type == DialogType.price) {
            slidePriceSort(((SearchActivity) getActivity()).searchFilters);
            sortBy.setText(((SearchActivity) getActivity()).searchFilters.name);
        } else if (type == DialogType.options || type == DialogType.checkbox) {
            sortBy.setText(((SearchActivity) getActivity()).searchFilters.name);
            ((SearchActivity) getActivity()).filtername = ((SearchActivity) getActivity()).searchFilters.name;
            hidesearchEditText = false;
            checkBoxButtonSort(((SearchActivity) getActivity()).searchFilters.filters);

        } else if (type == DialogType.interests) {
            sortBy.setText(((SearchActivity) getActivity()).searchFilters.name);

            filters = new ArrayList<>(((SearchActivity) getActivity()).filterData);

            // copy of the filters with their own option objects
            filters2 = new ArrayList<>();

            // Each FilterData and each of its direct children goes through its copy constructor,
            // and the copied children list replaces the copy's own through setChildren. Only the
            // first two levels are explicitly copied here.
            for (int i = 0; i < filters.size(); i++) {
                FilterData data = filters.get(i);
                ArrayList<Options> children = new ArrayList<>();
                for (int j = 0; j < data.children.size(); j++) {
                    Options options = data.children.get(j);
                    children.add(new Options(options));

                }

                FilterData filterData = new FilterData(data);
                filterData.setChildren(children);
                filters2.add(filterData);
            }

            // The list handed to the adapter is filters, so selections land on the host's objects
            // rather than on the copies in filters2.
            radioButtonSort(filters);

        } else if (type == DialogType.category) {
            sortBy.setText(((SearchActivity) getActivity()).searchFilters.name);

            reset = new ArrayList<>(((SearchActivity) getActivity()).filterData);

            // Another list over the same FilterData objects; radioButtonSort and its reset work on
            // those shared objects.
            final ArrayList<FilterData> filter = new ArrayList<>(((SearchActivity) getActivity()).filterData);

            radioButtonSort(filter);
        } else if (type == DialogType.locations) {

            sortBy.setText(((SearchActivity) getActivity()).searchFilters.name);
            ((SearchActivity) getActivity()).filtername = ((SearchActivity) getActivity()).searchFilters.name;
            hidesearchEditText = true;
        } else if (type == DialogType.list) {
            variantsList(((VariantsListActivity) getActivity()).variantModelsData.data,
                    ((VariantsListActivity) getActivity()).deal);
        }

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Stored before the casts so getInstance works even if a cast fails.
            sortDialogFragment = this;
            // A host that does not implement both interfaces only logs the ClassCastException. If
            // the first cast fails, both listeners stay null; if the second fails, only
            // filterDialogListener stays null. Later callbacks through a null listener then throw
            // NullPointerException, so the host must implement both.
            listener = (GenericDialogListener) activity;
            filterDialogListener = (FilterDialogListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the most recently attached dialog, or null after it was dismissed or before any was
     * attached.
     */
    public static SortDialogFragment getInstance() {
        return sortDialogFragment;
    }

    /**
     * Must be called before the dialog is shown, because onCreateView reads the type only once.
     */
    public void setFilterType(DialogType type) {
        this.type = type;
    }

    /*
         This method will populate all radio buttons with values
     */
    public void radioButtonFilter() {
        getResources().getStringArray(R.array.sort_options_keys);
        // The array index of each label becomes the button id and the checkedId sent to the host.
        // For example, with four labels the ids are 0 to 3 and the reset sends 4.
        final String[] orderName = getResources().getStringArray(R.array.sort_options_array);

        rgp.setVisibility(View.VISIBLE);
        itemPrice.setVisibility(View.GONE);

        for (int index = 0; index < orderName.length; ++index) {

            RadioButton radioButton = new RadioButton(getActivity());
            radioButton.setText(orderName[index]);
            radioButton.setPadding(0,0,20,0);
            // RadioGroup passes this id as checkedId, so ids 0 to n-1 map one-to-one onto the
            // label array.
            radioButton.setId(index);
            radioButton.setTextColor(getResources().getColor(R.color.gray));

            // Styles the current choice green and bold and returns an unchecked button to gray
            // normal text; RadioGroup unchecks the previous button, which triggers the else branch
            // for it.
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        radioButton.setTextColor(getResources().getColor(R.color.grouper_green));
                        radioButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        radioButton.setChecked(true);
                    } else {
                        radioButton.setTextColor(getResources().getColor(R.color.gray));
                        radioButton.setTypeface(null);
                    }
                }
            });
            // On API 17 and above the button is laid out right-to-left, which moves the radio mark
            // to the right side, while LEFT gravity keeps the text at the left edge.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                radioButton.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            radioButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

            RadioGroup.LayoutParams params =
                    new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            rgp.addView(radioButton, params);


            // Rescans every button added so far and checks the one whose text equals the host's
            // saved selectedSortString. This runs before the group listener at the end is set, so
            // the preselection is not reported back to the host as a new choice.
            for (int i = 0; i < rgp.getChildCount(); i++) {
                RadioButton rb = (RadioButton) rgp.getChildAt(i);
                if (getActivity() instanceof SearchActivity) {
                    if (rb.getText().toString().equals(((SearchActivity) getActivity()).selectedSortString)) {
                        rb.setChecked(true);
                    }
                }
            }
        }

        // Reports each new choice as the button index with this fragment's tag. The
        // DialogInterface wrapper lets the host close this fragment through either cancel or
        // dismiss.
        rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                listener.onDialogSelected(new DialogInterface() {
                    @Override
                    public void cancel() {
                        dismiss();
                    }

                    @Override
                    public void dismiss() {
                        SortDialogFragment.this.dismiss();
                    }
                }, getTag(), checkedId);
            }
        });


        dismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the saved string means no button is preselected the next time the
                // dialog opens. The host reloads once, on the reset choice below.
                if (getActivity() instanceof SearchActivity) {
                    ((SearchActivity) getActivity()).selectedSortString = "";
                }

                listener.onDialogSelected(new DialogInterface() {
                    @Override
                    public void cancel() {
                        dismiss();
                    }

                    @Override
                    public void dismiss() {
                        SortDialogFragment.this.dismiss();
                    }
                }, "reset", orderName.length);
                // Closes the panel here as well as through the wrapper, so it shuts even if the
                // host does not call dismiss.
                dismiss();
            }
        });
    }

    /*
        This method will change text name of headers
    */
    public void changeHeaderName() {
        // The labels are swapped for the variant panels: resetBtn reads "close" and dismissBtn
        // reads "reset". recyclerViewSort wires the behaviour to match, with resetBtn closing and
        // dismissBtn clearing picks.
        resetBtn.setText(getString(R.string.close));
        sortBy.setText(getString(R.string.choose_options));
        dismissBtn.setText(getString(R.string.reset));
    }

    public void recyclerViewSort(VariantsModel model, Boolean fromAddToCart) {
        // Only the list is new; the Options objects in it are the ones in model, and forReset
        // shares them and the selectors.
        final ArrayList<Options> variants = new ArrayList<>(model.options);
        VariantsModel forReset = new VariantsModel();
        forReset.options = variants;
        forReset.variant_selectors = model.variant_selectors;
        recyclerViewSort.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the price row's space, so the layout does not jump when
        // onVariantSelected shows a price.
        itemPrice.setVisibility(View.INVISIBLE);

        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dismissBtn.setEnabled(true);
        // The button labelled reset clears the selected flag on every option and value, re-enables
        // every value and hands the model back to the adapter to redraw. model is the host's
        // variantModelsData.data, so the host sees the cleared state too.
        dismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < model.options.size(); i++) {
                    Options options = model.options.get(i);
                    options.selected = false;

                    for (int j = 0; j < options.values.size(); j++) {
                        options.values.get(j).selected = false;
                        options.values.get(j).enabled = true;
                    }
                }

                adapterSort.setVariants(model);
            }
        });

        // type is select or modal here. The adapter reports picks to this fragment through
        // setVariantListener, and the model is set before the adapter is attached to the list.
        adapterSort = new StickyVariantsAdapter(getActivity(), type);
        adapterSort.setVariants(model);
        adapterSort.setVariantListener(this);
        recyclerViewSort.setAdapter(adapterSort);
        // Wires the quantity controls and the buy and add-to-cart buttons, which check the same
        // adapter for a complete selection.
        initBuyButtons(((DealDetailActivity) getActivity()).itemModel, adapterSort, fromAddToCart, model);
    }

    /**
     * Clears every option and value selection and re-enables all values, then redraws. adapterSort
     * must already exist, so this is only valid after recyclerViewSort has run.
     */
    public void resetSelectBtn(VariantsModel variantModelsData) {
        for (int i = 0; i < variantModelsData.options.size(); i++) {
            Options options = variantModelsData.options.get(i);
            options.selected = false;

            for (int j = 0; j < options.values.size(); j++) {
                options.values.get(j).selected = false;
                options.values.get(j).enabled = true;
            }
        }

        adapterSort.setVariants(variantModelsData);
    }

    @Override
    public void scrollTo(int position) {
        recyclerViewSort.smoothScrollToPosition(position);
    }

    /**
     * Expects data.filters[0] to hold the minimum price and data.filters[1] the maximum, both as
     * integer strings. Fewer than two filters or a non-integer value throws an exception.
     */
    public void slidePriceSort(final SearchFilters data) {
        itemPrice.setVisibility(View.GONE);
        linearLayoutSlider.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 0, 10, 0);

        seekBarPrice.setLayoutParams(lp);
        seekBarPrice.setVisibility(View.VISIBLE);

        min = Integer.parseInt(data.filters.get(0).filter_value);
        max = Integer.parseInt(data.filters.get(1).filter_value);

        // On the first opening only, the host records the current values as the fixed slider
        // bounds and clears its flag. Example: the first values are 0 and 500, so the bounds
        // become 0 to 500. The user then drags to 100 to 300, which rewrites the filter values,
        // and reopening shows the range 0 to 500 with the thumbs at 100 and 300.
        if(((SearchActivity) getActivity()).originalValues){
            ((SearchActivity) getActivity()).minVal = Integer.parseInt(data.filters.get(0).filter_value);
            ((SearchActivity) getActivity()).maxVal = Integer.parseInt(data.filters.get(1).filter_value);
            ((SearchActivity) getActivity()).originalValues = false;
        }

        // The track range comes from the host's stored bounds; the next line places the thumbs at
        // the current filter values inside it.
        seekBarPrice.setMinValue(((SearchActivity) getActivity()).minVal).setMaxValue(((SearchActivity) getActivity()).maxVal).apply();

        seekBarPrice.setMinStartValue(min).setMaxStartValue(max).apply();

        priceText1.setText("" + min);
        priceText2.setText("" + max);

        // Runs after the thumbs and text fields are already set, so it only refreshes the min and
        // max fields from filters flagged selected, matched by key.
        for (int i = 0; i < data.filters.size(); i++) {

            FilterData filter = data.filters.get(i);

            if (filter.selected) {
                if (filter.filter_key.equalsIgnoreCase("min_price")) {
                    min = Integer.parseInt(filter.filter_value);
                } else if (filter.filter_key.equalsIgnoreCase("max_price")) {
                    max = Integer.parseInt(filter.filter_value);
                }
            }
        }

        // The listener fires when a drag ends. Every filter is marked selected, and the one whose
        // key matches gets the new whole-number value and its text field updated.
        seekBarPrice.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            // Created once per listener, so every slider report passes the same Options instance
            // to the host with updated values.
            Options options = new Options();
            @Override
            public void finalValue(Number minValue, Number maxValue) {


                for (int i = 0; i < data.filters.size(); i++) {

                    FilterData filter = data.filters.get(i);
                    filter.selected = true;
                    if (filter.filter_key.equalsIgnoreCase("min_price")) {
                        filter.filter_value = String.valueOf(minValue.intValue());
                        min = minValue.intValue();
                        priceText1.setText("" + min);

                    } else if (filter.filter_key.equalsIgnoreCase("max_price")) {
                        filter.filter_value = String.valueOf(maxValue.intValue());
                        max = maxValue.intValue();
                        priceText2.setText("" + max);
                    }
                }

                // The host receives the key names together with the chosen integers. Example: a
                // drag ending at 120.7 and 480.2 reports 120 and 480, because intValue truncates.
                options.max_price = "max_price";
                options.min_price = "min_price";
                options.type = DialogType.price;
                options.minPriceValue = minValue.intValue();
                options.maxPriceValue = maxValue.intValue();
                filterDialogListener.onFilterSelected(options);

            }
        });

        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Moves the thumbs using the filter values as they are before the reset; the
                // bounds are written over those values on the following lines.
                seekBarPrice.setMinStartValue(Float.parseFloat(data.filters.get(0).filter_value)).setMaxStartValue(Float.parseFloat(data.filters.get(1).filter_value)).apply();
                Options options = new Options();
                options.type = DialogType.price;

                // Writes the host's original bounds back into the filter values. Example: with
                // bounds 0 to 500 and values 100 and 300, the values become "0" and "500", the
                // thumbs move to 0 and 500, and 0 and 500 are reported.
                data.filters.get(0).filter_value = String.valueOf(((SearchActivity) getActivity()).minVal);
                data.filters.get(1).filter_value = String.valueOf(((SearchActivity) getActivity()).maxVal);

                priceText1.setText(data.filters.get(0).filter_value);
                priceText2.setText(data.filters.get(1).filter_value);

                options.minPriceValue = Integer.valueOf(data.filters.get(0).filter_value);
                options.maxPriceValue = Integer.valueOf(data.filters.get(1).filter_value);

                min = Integer.parseInt(data.filters.get(0).filter_value);
                max = Integer.parseInt(data.filters.get(1).filter_value);

                seekBarPrice.setMinStartValue(min).setMaxStartValue(max).apply();

                // Clears the selected flag that the slider sets on each filter, then reports the
                // reset with type price.
                for (int i = 0; i < data.filters.size(); i++) {
                    data.filters.get(i).selected = false;
                }


                filterDialogListener.onFilterSelected(options);

            }
        });

        dismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * type checkbox uses StickyVariantsCheckBoxAdapter and any other type uses
     * StickyVariantsCheckBoxAdapterTwo. Both branches report picks the same way but reset
     * different depths of the tree.
     */
    public void checkBoxButtonSort(final ArrayList<FilterData> filterData) {

        itemPrice.setVisibility(View.GONE);
        recyclerViewSort.setVisibility(View.VISIBLE);

        if (type == DialogType.checkbox) {
            final StickyVariantsCheckBoxAdapter adapter;
            adapter = new StickyVariantsCheckBoxAdapter(getActivity(), filterData, new GetCheckBoxButtonListener() {
                @Override
                public void getFilterClickSuccessful(CheckBox checkButtonView, Options item) {
                    item.type = DialogType.options;
                    if (checkButtonView.isChecked()) {
                        item.selected = true;
                    } else {
                        item.selected = false;
                    }

                    filterDialogListener.onFilterSelected(item);
                }

                @Override
                public void getFilterDataClickSuccessful(CheckBox checkButtonView, FilterData filterData) {
                    Options item = new Options();
                    filterData.type = DialogType.options;
                    if (checkButtonView.isChecked()) {
                        filterData.selected = true;
                    } else {
                        filterData.selected = false;
                    }

                    item.type = DialogType.options;
                    item.filter_key = filterData.filter_key;
                    item.filter_value = filterData.filter_value;
                    filterDialogListener.onFilterSelected(item);
                }
            });

            recyclerViewSort.setAdapter(adapter);
            resetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SearchActivity) getActivity()).optionClicked = "";
                    ((SearchActivity) getActivity()).headerClicked = "";
                    // Only the first group's children are walked. Their child and grandchild
                    // options are cleared, but the top-level option flags are not, and the list
                    // must hold at least one group.
                    ArrayList<Options> children = filterData.get(0).children;
                    for (int i = 0; i < children.size(); i++) {
                        Options option = children.get(i);
                        if (option.children != null) {
                            for (int j = 0; j < option.children.size(); j++) {
                                Options subOption = option.children.get(j);
                                subOption.selected = false;
                                if (subOption.children != null) {
                                    for (int k = 0; k < subOption.children.size(); k++) {
                                        subOption.children.get(k).selected = false;
                                    }
                                }
                            }
                        }
                    }

                    // The reset is reported as an Options carrying only type options, with no key
                    // or value, like the picks it clears.
                    Options item = new Options();
                    item.type = DialogType.options;
                    filterDialogListener.onFilterSelected(item);

                    // Redraws the boxes from the cleared flags after the host has been told.
                    adapter.notifyDataSetChanged();
                }
            });

        } else {
            final StickyVariantsCheckBoxAdapterTwo adapter;
            adapter = new StickyVariantsCheckBoxAdapterTwo(getActivity(), filterData, new GetCheckBoxButtonListener() {
                @Override
                public void getFilterClickSuccessful(CheckBox checkButtonView, Options item) {
                    item.type = DialogType.options;
                    if (checkButtonView.isChecked()) {
                        item.selected = true;
                    } else {
                        item.selected = false;
                    }

                    filterDialogListener.onFilterSelected(item);
                }

                @Override
                public void getFilterDataClickSuccessful(CheckBox checkButtonView, FilterData filterData) {
                    Options item = new Options();
                    filterData.type = DialogType.options;
                    if (checkButtonView.isChecked()) {
                        filterData.selected = true;
                    } else {
                        filterData.selected = false;
                    }

                    item.type = DialogType.options;
                    item.filter_key = filterData.filter_key;
                    item.filter_value = filterData.filter_value;
                    filterDialogListener.onFilterSelected(item);
                }
            });

            recyclerViewSort.setAdapter(adapter);
            resetBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SearchActivity) getActivity()).optionClicked = "";
                    ((SearchActivity) getActivity()).headerClicked = "";
                    // Clears every group and its direct child options; deeper levels are not
                    // touched in this branch.
                    for (int i = 0; i < filterData.size(); i++) {
                        FilterData data = filterData.get(i);
                        data.selected = false;
                        for (int j = 0; j < data.children.size(); j++) {
                            Options option = data.children.get(j);
                            option.selected = false;
                        }
                    }

                    // This reset is reported with type options, as in the checkbox branch.
                    Options item = new Options();
                    item.type = DialogType.options;
                    filterDialogListener.onFilterSelected(item);

                    adapter.notifyDataSetChanged();
                }
            });
        }

        dismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public void radioButtonSort(final ArrayList<FilterData> filterData) {
        recyclerViewSort.setVisibility(View.VISIBLE);
        itemPrice.setVisibility(View.GONE);
        // && binds tighter than ||, so this reads (header set and non-empty) or option non-empty.
        // optionClicked must not be null. Example: headerClicked "" and optionClicked "x" give
        // true, which is passed to the adapter as clicks.
        if (((SearchActivity)getActivity()).headerClicked!=null && !((SearchActivity)getActivity()).headerClicked.isEmpty() || !((SearchActivity)getActivity()).optionClicked.isEmpty()) {
            setRadioAdapter(filterData,true);
        }else{
            setRadioAdapter(filterData,false);
        }
    }

    /**
     * Clears the second and third levels under the first group's children. Top-level category
     * flags stay as they are, and the list must not be empty.
     */
    public void resetRadioButtons(ArrayList<FilterData> filterData){
        ArrayList<Options> cat = filterData.get(0).children;
        for (int i = 0; i < cat.size(); i++) {
            Options category = cat.get(i);

            if (category.children != null) {

                for (int k = 0; k < category.children.size(); k++) {
                    Options sub_category = category.children.get(k);
                    sub_category.selected = false;
                    if (sub_category.children != null) {
                        for (int l = 0; l < sub_category.children.size(); l++) {

                            Options sub_category_of_sub_category = sub_category.children.get(l);
                            sub_category_of_sub_category.selected = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Variant panel for VariantsListActivity. The selector shown is picked by the host's
     * positionOfVariant index, and the price is the discounted price truncated to an int, so 199.9
     * shows as 199.
     */
    public void variantsList(VariantsModel model, Deal deal){
        dismissBtn.setText("");
        btnLayout.setVisibility(View.VISIBLE);
        quantityLayout.setVisibility(View.VISIBLE);
        resetBtn.setText(getString(R.string.close));
        sortBy.setText(getString(R.string.choose_options)+" ");
        // LinearLayout.LayoutParams takes pixels, so the panel is a fixed 550 pixels tall on every
        // screen density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 550);
        sortDialogLayout.setLayoutParams(params);
        VariantsSelector selector = model.variant_selectors.get(((VariantsListActivity) getActivity()).positionOfVariant);

        int price = (int) selector.variant.discounted_price;
        itemPrice.setText(price+" "+getActivity().getString(R.string.item_currency));

        // Shows the variant's first image, or the deal's main image when the variant has none.
        if(selector.variant.images.size() > 0) {
            Picasso.get().load(selector.variant.images.get(0)).centerCrop().fit().into(variantImage);
        }else{
            Picasso.get().load(deal.main_image).centerCrop().fit().into(variantImage);
        }

        variantName.setText(selector.variant.title);

        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnAddToCart.setText(getString(R.string.in_cart));
        btnItemBuy.setText(getString(R.string.item_buy_button_text));
        btnAddToCart.setTextSize(18);
        btnItemBuy.setTextSize(18);
        quantityLayout.setVisibility(View.VISIBLE);
        btnLayout.setVisibility(View.VISIBLE);
        quantityLayout.setVisibility(View.VISIBLE);
        btnLayout.setVisibility(View.VISIBLE);
        textQuantity.setText(""+quntityChanges);

        // Each tap adds 1 and copies the count into the host's quntityChange. The host's value is
        // only written on a tap, so an untouched counter leaves the host's own value as it was.
        increase_quantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quntityChanges+=1;
                textQuantity.setText(""+quntityChanges);
                ((VariantsListActivity) getActivity()).quntityChange  = quntityChanges;
            }
        });

        decrease_quantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the displayed count and does nothing at 1, so the quantity never drops
                // below 1.
                if(Integer.parseInt(textQuantity.getText().toString()) != 1){
                    quntityChanges-=1;
                    textQuantity.setText(""+quntityChanges);
                    ((VariantsListActivity) getActivity()).quntityChange  = quntityChanges;
                }
            }
        });

        // Buying leaves the dialog open, while adding to the cart closes it after the host's
        // handler runs.
        btnItemBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((VariantsListActivity) getActivity()).onButtonClick();

            }
        });

        btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((VariantsListActivity) getActivity()).onAddButtonClick();
                dismiss();
            }
        });
    }
    /**
     * The adapter parameter shadows the adapter field and is the StickyVariantsAdapter built in
     * recyclerViewSort. The gift mode shows a single gift button. Otherwise fromAddToCart true
     * shows only add-to-cart, false shows only buy and null shows both.
     */
    public void initBuyButtons(Deal itemModel, final StickyVariantsAdapter adapter, Boolean fromAddToCart, final VariantsModel data) {
        if (giftSortPopUp) {
            btnAddToCart.setVisibility(View.GONE);
            btnItemBuy.setText(getString(R.string.gift_for_friend_caps));
            btnItemBuy.setDrawableLeft();
            btnItemBuy.setTextSize(18);

        } else {
            btnItemBuy.setText(getString(R.string.item_buy_button_text));
            btnAddToCart.setText(getString(R.string.in_cart));
            btnAddToCart.setTextSize(18);
            btnItemBuy.setTextSize(18);
            if (fromAddToCart != null) {
                if (fromAddToCart) {
                    btnItemBuy.setVisibility(View.GONE);
                    btnAddToCart.setVisibility(View.VISIBLE);
                } else {
                    btnAddToCart.setVisibility(View.GONE);
                    btnItemBuy.setVisibility(View.VISIBLE);
                }
            } else {
                btnAddToCart.setVisibility(View.VISIBLE);
                btnItemBuy.setVisibility(View.VISIBLE);
            }

        }
        quantityLayout.setVisibility(View.VISIBLE);
        btnLayout.setVisibility(View.VISIBLE);
        // The count lives in the host's quantityDialogChange, so it carries over between openings
        // of the dialog.
        textQuantity.setText("" + ((DealDetailActivity) getActivity()).quantityDialogChange);
        increase_quantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DealDetailActivity) getActivity()).quantityDialogChange =   ((DealDetailActivity) getActivity()).quantityDialogChange +1;
                textQuantity.setText(""+ ((DealDetailActivity) getActivity()).quantityDialogChange);
            }
        });

        decrease_quantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floor here is 0, unlike the variants-list panel. Example: from 1 a tap gives
                // 0, and further taps do nothing.
                if(Integer.parseInt(textQuantity.getText().toString()) != 0){
                    ((DealDetailActivity) getActivity()).quantityDialogChange =   ((DealDetailActivity) getActivity()).quantityDialogChange -1;
                    textQuantity.setText(""+((DealDetailActivity) getActivity()).quantityDialogChange);
                }
            }
        });

        btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until the adapter confirms a complete selection. After the
                // host's add handler runs, the selections are cleared for the next opening; they
                // are the host's own model objects, so the host's data is cleared too.
                if (adapter.validateSelected()) {
                    dismiss();
                    ((DealDetailActivity) getActivity()).onAddButtonClick();
                    resetSelectBtn(data);
                }
            }
        });

        btnItemBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (giftSortPopUp) {
                    // In gift mode the host's selectedViews must hold at least one entry before
                    // its gift flow starts; otherwise a short toast asks the user to choose
                    // options and the dialog stays open.
                    if(((DealDetailActivity) getActivity()).selectedViews!=null && !((DealDetailActivity) getActivity()).selectedViews.isEmpty() ) {
                        dismiss();
                        ((DealDetailActivity) getActivity()).giftIntent();
                    }else {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.choose_options), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (adapter.validateSelected()) {
                        dismiss();
                        ((DealDetailActivity) getActivity()).onButtonClick();
                    }
                }
            }
        });
    }

    /**
     * Sets the optional target that onVariantSelected forwards each pick to.
     */
    public void setVariantListener(GetSelectedVariantListener listener) {
        getSelectedVariantListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        sortDialogFragment = null;
        try {
            AppUtil.removeDialogFragment(getActivity());
        } catch (Exception e) {
        }
    }

    private String getUserName() {
        // Passes the stored token and the stored user name from PreferenceUtil to Crypt.decrypt
        // and returns its result.
        return crypt.decrypt(PreferenceUtil.get().getGrouperToken().get(), PreferenceUtil.get().getGrouperUserName().get());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onVariantSelected(Variant variant, ArrayList<Options> options) {
        if(variant!=null) {
            itemPrice.setVisibility(View.VISIBLE);
            int price = (int) variant.discounted_price;
            itemPrice.setText(getActivity().getString(R.string.price)+price + " " + getActivity().getString(R.string.item_currency));
        }
        if (getSelectedVariantListener != null) {
            getSelectedVariantListener.onVariantSelected(variant, options);
        }
    }

    public void setRadioAdapter(ArrayList<FilterData> filterData, boolean clicks){
         // Stores the adapter in the field. A click clears the nested picks across the list, then
         // marks only the clicked category selected with type radio and reports it, so only one
         // sub-level pick remains.
         adapter = new StickyVariantsRadioAdapterNew(getActivity(), new GetRadioButtonListener() {
            @Override
            public void getFilterClickSuccessful(RadioButton radioButton, Options category) {
                resetRadioButtons(filterData);
                category.type = DialogType.radio;
                category.selected = true;
                filterDialogListener.onFilterSelected(category);
            }
        },clicks);
        recyclerViewSort.setAdapter(adapter);

            // Items are only handed over when the list is non-empty; a null or empty list leaves
            // the adapter with no items.
            if (filterData != null && filterData.size() > 0) {
                adapter.setItems(filterData);
            }

        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((SearchActivity)getActivity()).optionClicked = "";
                ((SearchActivity)getActivity()).headerClicked = "";
                resetRadioButtons(filterData);
                Options options = new Options();
                options.filter_value = "";
                options.filter_key = "";
                options.type  = DialogType.radio;
                filterDialogListener.onFilterSelected(options);
            }
        });

        dismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
