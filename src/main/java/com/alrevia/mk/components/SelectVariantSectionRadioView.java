/*
 * Builds a row of radio buttons, one per entry in a SearchFilters list, inside a flow container
 * loaded from a layout, and shows the chosen filter's name in a title view. Only the SearchFilters
 * constructor builds this content; the two XML constructors leave the view without children or
 * bound fields. A click clears every other button, flips the clicked one and updates the title, so
 * at most one button stays selected.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.models.filters.SearchFilters;

import org.apmem.tools.layouts.FlowLayout;

public class SelectVariantSectionRadioView extends LinearLayout {

    /**
     * Holds the last button created by the loop in init, not the selected one.
     */
    public RadioButton radioButton;

    @BindView(R.id.title_type)
    public TextView titleTypeContainer;

    @BindView(R.id.title)
    TextView titleContainer;

    @BindView(R.id.variants_container)
    public FlowLayout variantsContainer;

    @BindView(R.id.showmore)
    ImageView showMore;

    public SelectVariantSectionRadioView(Context context, SearchFilters searchFilters) {
        super(context);
        init(searchFilters);
    }

    public SelectVariantSectionRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectVariantSectionRadioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(final SearchFilters searchFilters) {
        LayoutInflater.from(getContext()).inflate(R.layout.select_variant_section_layout, this, true);

        ButterKnife.bind(this);

        // Side margins of 16 dp; at a display density of 2.0 this gives 32 px on the left and on
        // the right.
        int horizontalMargin = 16;
        //convert margins to density based measurement
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins((int) (horizontalMargin * getContext().getResources().getDisplayMetrics().density),
                0,
                (int) (horizontalMargin * getContext().getResources().getDisplayMetrics().density),
                0);
        setLayoutParams(layoutParams);
        // Button i is added at child index i of variantsContainer, and the click handler relies on
        // that to find each sibling by its filter index.
        for (int i = 0; i < searchFilters.filters.size(); i++) {
            final int position = i;
            radioButton = new RadioButton(getContext());
            radioButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //clear the other selected options
                    for (int k = 0; k < searchFilters.filters.size(); k++) {
                        if (k != position) {
                            // The cast assumes the flow container holds only these buttons, in
                            // filter order.
                            View other = ((FlowLayout) v.getParent()).getChildAt(k);
                            other.setSelected(false);
                            ((RadioButton) other).setChecked(false);
                        }
                    }
                    // Clicking a selected button deselects it, and the checked state is then set
                    // to match, so a second click leaves nothing chosen.
                    v.setSelected(!v.isSelected());
                    ((RadioButton) v).setChecked(v.isSelected());
                    if (v.isSelected()) {
                        titleContainer.setText(searchFilters.filters.get(position).getNameMk());
                    } else {
                        // A single space, not empty text, is shown when nothing is selected.
                        titleContainer.setText(" ");
                    }
                }
            });

            radioButton.setTag(i); // Set some data to easier identify each button

            variantsContainer.addView(radioButton);
        }
    }

    private void setTitle(String type, String title) {
        titleTypeContainer.setText(type);
        titleContainer.setText(title);
    }
}
