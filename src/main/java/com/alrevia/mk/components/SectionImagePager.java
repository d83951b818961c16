/*
 * Compound view holding a ViewPager of deal images and an underline page indicator, both inflated
 * and bound in init. addImageSlider builds the adapter from a DealImagesModel, sizes the pager's
 * height from its current width, then sets the adapter and links the indicator. The getters expose
 * the pager and the adapter, which stays null until addImageSlider runs.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.models.deals.Images.DealImagesModel;
import com.alrevia.mk.modules.deal.ImageSlidingAdapterNew;
import com.viewpagerindicator.UnderlinePageIndicator;

public class SectionImagePager extends LinearLayout {

    private ImageSlidingAdapterNew adapter;
    @BindView(R.id.itemImagePager)
    ViewPager itemImagePager;
    @BindView(R.id.imageLines)
    UnderlinePageIndicator imageLines;
    /**
     * Height-to-width ratio of the pager; for example, a width of 1000 px gives a height of 600
     * px.
     */
    private float aspect_ratio = 0.6f;


    public SectionImagePager(Context context) {
        super(context);
        init();
    }

    public SectionImagePager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SectionImagePager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_image_pager_section, this, true);
        ButterKnife.bind(this);

    }

    public void addImageSlider(FragmentManager fragmentManager, DealImagesModel dealImagesModel) {
        adapter = new ImageSlidingAdapterNew(fragmentManager, dealImagesModel, 1);

        // getWidth returns 0 before the pager is laid out, which would give a height of 0. The new
        // LinearLayout params replace any set in XML.
        itemImagePager.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (itemImagePager.getWidth() * aspect_ratio)));
        itemImagePager.setAdapter(adapter);
        // Linked after setAdapter, because the indicator reads its pages from the pager's adapter.
        imageLines.setViewPager(itemImagePager);
    }

    public ViewPager getItemImagePager() {
        return itemImagePager;
    }

    public ImageSlidingAdapterNew getAdapter() {
        return adapter;
    }
}
