/*
 * Builds a grid of SelectView options, one per variant selector of a VariantsModel, in the shared
 * variant section layout, and labels the section with the color string. Selecting an option clears
 * the others, shows that variant's title and passes the variant to the listener set with
 * setVariantListener. Only the VariantsModel constructor and setVariants build content; the XML
 * constructors do not.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.listeners.GetSelectedVariantListener;
import com.alrevia.mk.models.variants.VariantsModel;
import com.alrevia.mk.models.variants.VariantsSelector;

import org.apmem.tools.layouts.FlowLayout;

public class SelectVariantSectionView extends LinearLayout {

    /**
     * Refers to the last option created in init, not the selected one.
     */
    public SelectView selectView;

    @BindView(R.id.title_type)
    public TextView titleTypeContainer;

    @BindView(R.id.title)
    TextView titleContainer;

    @BindView(R.id.variants_container)
    FlowLayout variantsContainer;

    @BindView(R.id.showmore)
    ImageView showMore;

    @BindView(R.id.viewDivider)
    View viewDivider;

    public SelectVariantSectionView(Context context, VariantsModel variants) {
        super(context);
        init(variants);
    }

    public SelectVariantSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectVariantSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private VariantsModel variants;
    private GetSelectedVariantListener getSelectedVariantListener;

    /**
     * Stored only for callers through setOptionId and getOptionId; nothing in this class reads it.
     */
    private int optionId;

    private void init(final VariantsModel variants) {
        this.variants = variants;
        LayoutInflater.from(getContext()).inflate(R.layout.select_variant_section_layout, this, true);

        ButterKnife.bind(this);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Option i sits at child index i of variantsContainer, matching selector index i, which
        // the click handler uses to clear the others.
        for (int i = 0; i < variants.variant_selectors.size(); i++) {
            final VariantsSelector selector = variants.variant_selectors.get(i);
            final int position = i;
            selectView = new SelectView(getContext());
            selectView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //clear the other selected options
                    for (int k = 0; k < variants.variant_selectors.size(); k++) {
                        if (k != position) {
                            ((FlowLayout) v.getParent()).getChildAt(k).setSelected(false);
                        }
                    }
                    // A click on the selected option deselects it and blanks the title without
                    // calling the listener.
                    v.setSelected(!v.isSelected());
                    if (v.isSelected()) {
                        titleContainer.setText(selector.variant.title);
                        // setVariantListener must have been called before an option is selected;
                        // this view always passes null as the second argument.
                        getSelectedVariantListener.onVariantSelected(selector.variant, null);
                    } else {
                        titleContainer.setText(" ");
                    }
                }
            });

            selectView.setTag(i); // Set some data to easier identify each button

            variantsContainer.addView(selectView);
        }
        titleTypeContainer.setText(getContext().getString(R.string.color));
    }

    public void setVariantListener(GetSelectedVariantListener getSelectedVariantListener) {
        this.getSelectedVariantListener = getSelectedVariantListener;
    }

    public VariantsModel getVariants() {
        return variants;
    }

    /**
     * Runs the same build as the VariantsModel constructor, inflating the layout and adding
     * options for the given model.
     */
    public void setVariants(VariantsModel variants) {
        init(variants);
    }

    public void setTitle(String text) {
        // The colour is set before the text, so the new title appears in green.
        titleContainer.setTextColor(getContext().getResources().getColor(R.color.grouper_green));
        titleContainer.setText(text);
    }

    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }

    public int getOptionId() {
        return optionId;
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setViewDividerVisibility(int visibility) {
        viewDivider.setVisibility(visibility);
    }
}
