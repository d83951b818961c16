/*
 * Shows one image URL in a full-size ImageView filled by Picasso, in one of two modes chosen by
 * type. In ITEM mode the image is fitted and centred, and a tap opens GalleryActivity with the
 * item model and this slide's position. In GALLERY mode it loads without fit or centerInside, and
 * a tap toggles the host GalleryActivity's action bar through its hide and show. The URL and type
 * come from the four-argument constructor and are carried across recreation in the saved state, so
 * onCreate refills them before onCreateView reads them.
 */
package com.alrevia.mk.modules.gallery.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.alrevia.mk.R;
import com.alrevia.mk.models.deals.Images.DealImagesModel;
import com.alrevia.mk.modules.gallery.activities.GalleryActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public final class PlaceSlideFragment extends Fragment {

    /**
     * Values of type. Any other value, including the default 0, leaves the view empty with no
     * click handler.
     */
    private static final int ITEM = 1;
    private static final int GALLERY = 2;
    private ImageView image;
    private int type;
    private int id;
    /**
     * Null until the constructor or the saved state sets it. onCreateView loads nothing while it
     * is null or empty.
     */
    private String imageResourceURL = null;
    private DealImagesModel itemModel;

    /**
     * Used when the fragment is recreated. The fields then start at their defaults, and onCreate
     * restores the URL and type from saved state; id and itemModel are not part of that state, so
     * they keep their defaults.
     */
    public PlaceSlideFragment() {
    }

    public PlaceSlideFragment(String imageResource, int imageType, int position, DealImagesModel item) {
        this.imageResourceURL = imageResource;
        type = imageType;
        this.id = position;
        this.itemModel = item;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A URL from the constructor wins over saved state. Only a null field is refilled,
            // from the "slika" key written in onSaveInstanceState.
            if (imageResourceURL == null)
                imageResourceURL = savedInstanceState.getString("slika");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A zero type is refilled from the "type" key saved by onSaveInstanceState.
        if (type == 0)
            type = savedInstanceState.getInt("type");
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        outState.putString("slika", imageResourceURL);
        outState.putInt("type", type);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        image = new ImageView(getActivity());
        // Sizes the view to the container's width and height in pixels at the moment the view is
        // created.
        image.setLayoutParams(new ViewGroup.LayoutParams(container.getWidth(),
                container.getHeight()));
        if (imageResourceURL != null && !TextUtils.isEmpty(imageResourceURL)) {
            if (type == ITEM) {
                loadImage(false);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), GalleryActivity.class);
                        intent.putExtra("item", itemModel);
                        intent.putExtra("selected", id);
                        startActivity(intent);
                    }
                });
            } else if (type == GALLERY) {
                loadImage(true);

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cast requires the host to be a GalleryActivity. A missing or hidden
                        // action bar counts as hidden, so the tap then calls show.
                        ActionBar actionBar = ((GalleryActivity) getActivity()).getSupportActionBar();
                        if (actionBar != null && actionBar.isShowing()) {
                            ((GalleryActivity) getActivity()).hide();
                        } else {
                            ((GalleryActivity) getActivity()).show();
                        }
                    }
                });
            }
        }
        return image;
    }

    /**
     * With true, the image loads at its decoded size. With false, fit and centerInside wait until
     * the view is measured, then scale the image to lie inside it while keeping its aspect ratio.
     */
    public void loadImage(boolean fullscreen) {
        if (fullscreen) {
            Picasso.get().load(imageResourceURL).placeholder(R.drawable.placeholder).config(Bitmap.Config.ARGB_8888).into(image);
        } else {
            Picasso.get()
                    .load(imageResourceURL)
                    .placeholder(R.drawable.placeholder)
                    .config(Bitmap.Config.ARGB_8888)
                    .fit()
                    .centerInside()
                    .into(image, new Callback() {
                        @Override
                        public void onSuccess() {
                            image.invalidate();
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
        }
    }
}
