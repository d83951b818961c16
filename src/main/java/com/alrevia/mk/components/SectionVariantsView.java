/*
 * Builds the variants block of a deal page: bought and remaining counts, original and discounted
 * prices, and a variant picker whose form depends on the DialogType set beforehand. setDialogType
 * must come before setModel and setDealInfo, since both read it. setModel then builds one of four
 * pickers: a sticky labels list, a radio group, a button that opens a separate list screen, or one
 * select row per option that opens a sort dialog. Picks go back through the
 * GetSelectedVariantListener given to setVariantListener, and setOptions rebuilds the select rows
 * with unchosen options marked red. Several branches cast the context to DealDetailActivity, so
 * they only work when hosted there.
 */
package com.alrevia.mk.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.adapters.RecyclerViewLabelsAdapter;
import com.alrevia.mk.adapters.StickyVariantsAdapter;
import com.alrevia.mk.dialogs.SortDialogFragment;
import com.alrevia.mk.listeners.GetSelectedVariantListener;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.models.deals.Images.DealImagesData;
import com.alrevia.mk.models.deals.Images.DealImagesModel;
import com.alrevia.mk.models.variants.Options;
import com.alrevia.mk.models.variants.Values;
import com.alrevia.mk.models.variants.Variant;
import com.alrevia.mk.models.variants.VariantModelsData;
import com.alrevia.mk.models.variants.VariantsSelector;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.search.VariantsListActivity;
import com.alrevia.mk.modules.shoppingcart.NonScrollExpandableListView;
import com.alrevia.mk.util.AppUtil;
import com.alrevia.mk.util.DialogType;
import com.alrevia.mk.util.ProductTypes;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class SectionVariantsView extends LinearLayout {

    @BindView(R.id.itemBought)
    TextView itemBought;

    @BindView(R.id.boughtSuffix)
    TextView boughtSuffix;

    @BindView(R.id.itemOriginalPrice)
    public TextView itemOriginalPrice;

    @BindView(R.id.itemDiscountedPrice)
    public TextView itemDiscountedPrice;

    @BindView(R.id.pricesLayout)
    LinearLayout pricesLayout;

    @BindView(R.id.itemRemaining)
    TextView itemRemaining;

    @BindView(R.id.layRemaining)
    LinearLayout layRemaining;

    @BindView(R.id.recyclerViewSort)
    NonScrollExpandableListView recyclerViewSort;

    @BindView(R.id.linear)
    public LinearLayout linear;

    @BindView(R.id.layBought)
    public LinearLayout layBought;

    @BindView(R.id.discountLayout)
    public LinearLayout discountLayout;

    @BindView(R.id.viewDivider)
    public View viewDivider;

    @BindView(R.id.layoutSize)
    public LinearLayout layoutSize;

    /**
     * Picker form read by setModel and setItemBought. setModel turns modal into select.
     */
    DialogType dialogType;
    /**
     * Set from a clicked view's Integer tag by itemCheckChanged.
     */
    int selectedPosition;

    /**
     * Created only in labels mode; validateSelectedLabels relies on it.
     */
    private StickyVariantsAdapter adapter;
    private RecyclerViewLabelsAdapter recyclerViewLabelsAdapter;
    /**
     * Model from the last setModel call. setOptions edits and redraws it, so it needs setModel to
     * have run first.
     */
    private VariantModelsData variantModelsData;

    GetSelectedVariantListener getSelectedVariantListener;
    /**
     * Turned on by setOptions and not cleared in this class. From then on, options with no
     * selection are drawn red on each rebuild.
     */
    private boolean checkIsSelected;

    /**
     * Integer tag, which is the option index, of the select row last tapped.
     */
    public int clickedSelectView;
    /**
     * Points to the last select row built, since each pass of the options loop overwrites it.
     */
    public SelectVariantSectionView selectVariantSectionView;

    public SectionVariantsView(Activity activity) {
        super(activity);
        init();
    }

    public SectionVariantsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SectionVariantsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Attaches the layout to this view before binding, so the bound fields exist as soon as a
        // constructor returns.
        LayoutInflater.from(getContext()).inflate(R.layout.view_variants_section, this, true);
        ButterKnife.bind(this);
    }

    public void setDealInfo(Deal deal, Variant tag) {
        // deal_user_count is nullable. Null is passed on as null so setItemBought hides the bought
        // block; otherwise the number becomes text.
        setItemBought(deal.deal_user_count == null ? null : "" + deal.deal_user_count);
        setItemOriginalPrice(deal, tag);
        setItemDiscountedPrice(deal, tag);
        setItemRemaining(deal, tag);
    }

    public void setDialogType(DialogType dialogType) {
        this.dialogType = dialogType;
    }

    public void setVariantListener(GetSelectedVariantListener getListener) {
        getSelectedVariantListener = getListener;
    }

    public void setModel(final VariantModelsData model) {
        variantModelsData = model;
        // Modal variants are shown the same way as select variants
        if (dialogType == DialogType.modal) {
            dialogType = DialogType.select;
        }
        // Labels mode uses the sticky list. The listener is handed to the adapter now, so
        // setVariantListener must be called before setModel.
        if (dialogType == DialogType.labels) {
            recyclerViewSort.setVisibility(VISIBLE);
            linear.setVisibility(GONE);
            discountLayout.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.VISIBLE);
            // The context is cast to Activity here, so the view must be hosted by one.
            adapter = new StickyVariantsAdapter((Activity) getContext(), dialogType);
            adapter.setVariants(model.data);
            adapter.setVariantListener(getSelectedVariantListener);
            recyclerViewSort.setAdapter(adapter);
        } else if (dialogType == DialogType.radio) {
            discountLayout.setVisibility(View.GONE);
            viewDivider.setVisibility(View.GONE);
            View view = new View(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            view.setLayoutParams(params);
            view.setBackgroundColor(getResources().getColor(R.color.light_gray));
            VariantsSelector finalOptions = new VariantsSelector();
            final RadioGroup radioGroup = new RadioGroup(getContext());
            linear.addView(radioGroup);
            // Builds one RadioButtonView per selector, tags it with its index and adds it to a new
            // group inside linear.
            for (int i = 0; i < model.data.variant_selectors.size(); i++) {
                finalOptions = model.data.variant_selectors.get(i);
                RadioButtonView radioButtonView = new RadioButtonView(getContext());
                // The original price is shown only when positive, while the discounted price is
                // always shown. For example, 0 and 499 shows just 499 with the currency.
                if (finalOptions.variant.original_price > 0) {
                    radioButtonView.radioButtonPrice.setText(finalOptions.variant.original_price + " " + getContext().getString(R.string.item_currency));
                } else {
                    radioButtonView.radioButtonPrice.setVisibility(View.GONE);
                }
                radioButtonView.radioButtonDiscountPrice.setText(finalOptions.variant.discounted_price + " " + getContext().getString(R.string.item_currency));
                radioButtonView.setTag(i);
                // The last row's divider is made invisible rather than gone, so it keeps its
                // space.
                if (i == model.data.variant_selectors.size() - 1) {
                    radioButtonView.setDividerVisibility(View.INVISIBLE);
                }
                // Expired variants are disabled and show the limit notice, so they can't be
                // picked.
                if (finalOptions.variant.expired) {
                    radioButtonView.setEnabled(false);
                    radioButtonView.radioBtn.setEnabled(false);
                    radioButtonView.maxLimit.setVisibility(VISIBLE);
                }
                if (finalOptions.variant.deal_user_count > 0) {
                    // The count and the bought string are joined with no separator between them.
                    radioButtonView.itemBought.setText(finalOptions.variant.deal_user_count + getContext().getString(R.string.bought));
                }
                radioGroup.addView(radioButtonView);
                radioButtonView.radioButtonTitle.setText(finalOptions.variant.title);
                // A final copy so the click handler keeps this row's selector.
                final VariantsSelector finalOptions1 = finalOptions;
                radioButtonView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is told first, then the check state is set by hand: every
                        // row in the group is unchecked and only the tapped one checked.
                        getSelectedVariantListener.onVariantSelected(finalOptions1.variant, null);
                        DealImagesModel dealImagesModel;
                        for (int i = 0; i < radioGroup.getChildCount(); i++) {
                            RadioButtonView radioButton = (RadioButtonView) radioGroup.getChildAt(i);
                            radioButton.radioBtn.setChecked(false);
                        }
                        ((RadioButtonView) v).radioBtn.setChecked(true);
                        // The host DealDetailActivity's image slider is refilled with the picked
                        // variant's images.
                        dealImagesModel = new DealImagesModel();
                        dealImagesModel.data = new DealImagesData();
                        dealImagesModel.data.images = finalOptions1.variant.images;
                        ((DealDetailActivity) getContext()).itemImageSection.addImageSlider(((DealDetailActivity) getContext()).getSupportFragmentManager(), dealImagesModel);

                    }

                });
            }
        } else if (dialogType == DialogType.list) {
            // The deal is read from the host activity when setModel runs, not when the button is
            // tapped.
            final Deal deal = ((DealDetailActivity) getContext()).itemModel;

            ((DealDetailActivity) getContext()).buttonSection.btnItemVariantsList.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the activity's variants-list button opens VariantsListActivity with
                    // the model and deal as extras under these two keys.
                    Intent intent = new Intent(getContext(), VariantsListActivity.class);
                    intent.putExtra("VariantModelsData", model);
                    intent.putExtra("VariantModelsDataDeal", deal);
                    getContext().startActivity(intent);
                }
            });
        } else {
            // Select mode ends here, and so does any other type, including null.
            discountLayout.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.VISIBLE);

            // linear is cleared first so a rebuild through setOptions doesn't duplicate rows.
            linear.removeAllViews();
            for (int i = 0; i < model.data.options.size(); i++) {
                Options options = model.data.options.get(i);
                selectVariantSectionView = new SelectVariantSectionView(getContext(), model.data);
                // The option's index as tag lets the click handler record which row opened the
                // dialog.
                selectVariantSectionView.setTag(i);
                selectVariantSectionView.setOptionId(options.id);
                selectVariantSectionView.variantsContainer.setVisibility(View.GONE);
                selectVariantSectionView.titleTypeContainer.setText(options.getName() + ":");
                // The last option row has no divider.
                if (i == model.data.options.size() - 1) {
                    selectVariantSectionView.setViewDividerVisibility(View.GONE);
                }
                // For a selected option, the row title becomes the selected value's name. If
                // several values are flagged, the last one wins.
                if (options.selected) {
                    for (int j = 0; j < options.values.size(); j++) {
                        Values values = options.values.get(j);
                        if (values.selected) {
                            selectVariantSectionView.setTitle(values.name);
                        }
                    }
                } else if (checkIsSelected) {
                    selectVariantSectionView.titleTypeContainer.setTextColor(getContext().getResources().getColor(R.color.red));
                    selectVariantSectionView.titleContainer.setTextColor(getContext().getResources().getColor(R.color.red));
                }
                linear.addView(selectVariantSectionView);
                selectVariantSectionView.showMore.setVisibility(View.VISIBLE);
                selectVariantSectionView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((DealDetailActivity) getContext()).fromAddTooCartButton = null;
                        // Runs after the host's fromAddTooCartButton is cleared, storing the row
                        // index in clickedSelectView before the select dialog opens.
                        clickedSelectView = (Integer) v.getTag();
                        SortDialogFragment sortDialogFragment = new SortDialogFragment();
                        sortDialogFragment.setVariantListener(getSelectedVariantListener);
                        AppUtil.showDialogFragment((Activity) getContext(), DialogType.select, sortDialogFragment);
                    }
                });
            }
        }
    }

    public boolean validateSelectedLabels() {
        boolean oplachaneLabel = false;
        if (dialogType == DialogType.labels) {
            // Only labels mode consults the adapter; every other mode returns false.
            oplachaneLabel = adapter.validateSelected();
        }
        return oplachaneLabel;
    }

    public void setOptions(ArrayList<Options> options) {
        // Needs a prior setModel, since it writes into that model before redrawing it with
        // checkIsSelected on.
        variantModelsData.data.options = options;
        checkIsSelected = true;
        setModel(variantModelsData);
    }

    private void itemCheckChanged(View v) {
        // The view's tag must be an Integer.
        selectedPosition = (Integer) v.getTag();
    }

    public void setItemBought(String bought) {
        // The bought block is hidden for a null, empty or "0" count, and always in radio or list
        // mode. For example, "1" shows the count with the singular suffix, while "12" shows the
        // count and leaves the suffix text as it is.
        if (bought != null && !TextUtils.isEmpty(bought) && !bought.equals("0") && (dialogType != DialogType.radio && dialogType != DialogType.list)) {
            if (bought.equals("1")) {
                toggleItemBought(true);
                itemBought.setText(bought);
                boughtSuffix.setText(getContext().getString(R.string.bought_bottom_text_singular));
            } else {
                toggleItemBought(true);
                itemBought.setText(bought);
            }
        } else {
            toggleItemBought(false);
        }
    }

    public void toggleItemBought(boolean visible) {
        if (visible) {
            layBought.setVisibility(View.VISIBLE);
            itemBought.setVisibility(View.VISIBLE);
            boughtSuffix.setVisibility(View.VISIBLE);
        } else {
            layBought.setVisibility(View.GONE);
            itemBought.setVisibility(View.GONE);
            boughtSuffix.setVisibility(View.GONE);
        }
    }

    public void setItemRemaining(Deal deal, Variant tag) {
        // Remaining is limit minus buyers: limit 100 with 37 buyers shows 63. If either value is
        // null, or the limit is 0 or less, the block is hidden.
        if (deal.deal_user_count != null && deal.max_limit != null && deal.max_limit > 0) {
            toggleItemRemaining(true);
            itemRemaining.setText("" + (deal.max_limit - deal.deal_user_count));
        } else {
            toggleItemRemaining(false);
        }
    }

    public void toggleItemRemaining(boolean visible) {
        if (visible) {
            layRemaining.setVisibility(View.VISIBLE);
        } else {
            layRemaining.setVisibility(View.GONE);
        }
    }

    public void setItemOriginalPrice(Deal deal, Variant tag) {
        // Visibility first follows whether a variant is given. A positive deal original price then
        // forces it on even without a variant.
        itemOriginalPrice.setVisibility(tag == null ? GONE : VISIBLE);
        if (deal.original_price > 0) {
            itemOriginalPrice.setVisibility(View.VISIBLE);
            // product_type is dereferenced here, so it must be non-null whenever the deal's
            // original price is positive.
            if (deal.product_type.code == ProductTypes.product) {
                itemOriginalPrice.setVisibility(View.VISIBLE);
            }

            // The variant's price wins over the deal's when a variant is given, and US grouping
            // formats 1234.5 as 1,234.5. When the deal price is 0 or less, the text isn't set at
            // all.
            itemOriginalPrice.setText(getContext().getString(
                    R.string.price_text, NumberFormat.getNumberInstance(Locale.US).format(tag != null ? tag.original_price : deal.original_price)));
            // Strike-through is OR-ed into the existing paint flags so other flags survive.
            itemOriginalPrice.setPaintFlags(itemOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    public void setItemDiscountedPrice(Deal deal, Variant tag) {
        // With a variant, its own price uses price_text. Without one, the deal price is cut to int
        // and formatted with price_text_from, so 1999.99 becomes 1,999.
        if (tag != null) {
            itemDiscountedPrice.setText(getContext().getString(
                    R.string.price_text, NumberFormat.getNumberInstance(Locale.US).format(tag.discounted_price)));
        } else {
            itemDiscountedPrice.setText(getContext().getString(
                    R.string.price_text_from, NumberFormat.getNumberInstance(Locale.US).format((int) deal.discounted_price)));
        }
    }

    public static int pxFromDp(final Context context, final int dp) {
        // Multiplies by screen density and truncates: 10 dp at density 2.75 gives 27 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }
}
