/*
 * Shows a deal's images in a swipeable pager with a text overlay: toolbar, title, description,
 * bought count and an image counter. onCreate reads the image model ("item") and the start index
 * ("selected") from the intent extras. Without extras nothing is wired and the layout stays as
 * inflated. Tapping the holder switches the overlay between hide and show. Page scrolling keeps
 * selectedPosition and the counter text in step. Landscape starts with the overlay hidden and
 * skips setupToolbar, while portrait installs the toolbar as the action bar.
 */
package com.alrevia.mk.modules.gallery.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.models.deals.Images.DealImagesModel;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.modules.deal.ImageSlidingAdapterNew;

public class GalleryActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.item_image_pager)
    ViewPager pager;

    @BindView(R.id.gallery_bought)
    TextView boughtView;

    @BindView(R.id.gallery_image_number)
    TextView imageNumberView;

    @BindView(R.id.gallery_title)
    TextView nameView;

    @BindView(R.id.gallery_description)
    TextView descriptionView;

    @BindView(R.id.gallery_holder)
    RelativeLayout galleryHolder;

    private ImageSlidingAdapterNew adapter;
    /**
     * Zero-based pager index; the counter displays it plus one.
     */
    private int selectedPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            DealImagesModel imagesModel = (DealImagesModel) bundle.getSerializable("item");
            adapter = new ImageSlidingAdapterNew(getSupportFragmentManager(), imagesModel, 2);
            // getInt returns 0 when "selected" is absent, so the gallery then opens on the first
            // image.
            selectedPosition = bundle.getInt("selected");
            galleryHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the action bar's showing state when an action bar exists. Otherwise the
                    // title view's visibility decides, since hide and show change both together.
                    if (getSupportActionBar() != null ? getSupportActionBar().isShowing() : nameView.getVisibility() == View.VISIBLE) {
                        GalleryActivity.this.hide();
                    } else {
                        GalleryActivity.this.show();
                    }
                }
            });
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // onPageScrolled reports the leftmost visible page while a swipe is in
                    // progress, so the counter follows the drag, not only the settled page.
                    selectedPosition = position;
                    // For example, position 2 with 5 images gives the image label followed by
                    // "3/5".
                    imageNumberView.setText(getString(R.string.image_colon) + (selectedPosition + 1) + "/" + adapter.getCount());
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The adapter is set before setCurrentItem so that the requested index exists in the
            // pager.
            pager.setAdapter(adapter);
            pager.setCurrentItem(selectedPosition);
            // Sets the counter for the starting page directly, rather than waiting for a scroll
            // callback.
            imageNumberView.setText(getString(R.string.image_colon) + (selectedPosition + 1) + "/" + adapter.getCount());

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape setupToolbar is never called, so the toolbar is not installed as
                // the action bar here.
                hide();
            } else {
                setupToolbar();
            }
        }
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.gallery_title);
        }
    }

    public void hide() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        nameView.setVisibility(View.GONE);
        descriptionView.setVisibility(View.GONE);
        boughtView.setVisibility(View.GONE);
        imageNumberView.setVisibility(View.GONE);
    }

    public void show() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
        nameView.setVisibility(View.VISIBLE);
        descriptionView.setVisibility(View.VISIBLE);
        boughtView.setVisibility(View.VISIBLE);
        imageNumberView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        // Every menu item reports as handled; only the home item finishes the screen.
        return true;
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }
}
