/*
 * Builds a home-screen header from a HeaderModel with three optional sections: an image carousel
 * of sliders, a row of equally weighted icons, and two columns of banner tiles. populateViewHolder
 * sizes each section from the screen width and shows or hides it by whether its list is non-empty.
 * It wires every slide, icon image and banner through headerClickListener. That listener routes a
 * tap by the item's type_id and href to search, an external browser, a deep-linked search, a deal
 * detail screen or a tab switch. It uses the context and two listeners captured during population,
 * so clicks depend on populateViewHolder having run first.
 */
package com.alrevia.mk.viewholders;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.components.SmallIconHeaderView;
import com.alrevia.mk.interfaces.HeaderViewTabListener;
import com.alrevia.mk.interfaces.StartSeacrhActivityListener;
import com.alrevia.mk.models.deals.DealSimple;
import com.alrevia.mk.models.header.HeaderItem;
import com.alrevia.mk.models.header.HeaderModel;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.search.SearchActivity;
import com.alrevia.mk.viewholders.base.BaseDealViewHolder;
import com.squareup.picasso.Picasso;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import timber.log.Timber;

public class HeaderViewHolder extends BaseDealViewHolder implements StartSeacrhActivityListener, HeaderViewTabListener {

    @BindView(R.id.iconLayout)
    public LinearLayout iconLayout;
    @BindView(R.id.mainLayout)
    public LinearLayout mainLayout;
    @BindView(R.id.tileLayoutMain)
    public LinearLayout tileLayoutMain;
    @BindView(R.id.tileLayout1)
    public LinearLayout tileLayout1;
    @BindView(R.id.tileLayout2)
    public LinearLayout tileLayout2;

    public RestApi api;

    @BindView(R.id.carouselView)
    public CarouselView carouselView;
    @BindView(R.id.sliderMainLayout)
    public RelativeLayout sliderMainLayout;

    /**
     * Context saved by populateViewHolder and read later by the click handlers to start activities
     * and show toasts.
     */
    public Context context;
    /**
     * Screen width in pixels; populateViewHolder overwrites it on each call and halves it before
     * sizing banners.
     */
    int width;

    /**
     * Activity callback for opening search, taken from the context in populateViewHolder.
     */
    private StartSeacrhActivityListener startSeacrhActivityListener;
    private int type;
    /**
     * Activity callback for switching tabs, taken from the context the same way.
     */
    private HeaderViewTabListener headerViewTabListener;


    /**
     * Binds the annotated views from the row view and stores type as given.
     */
    public HeaderViewHolder(View view, int type) {
        super(view);
        ButterKnife.bind(this, view);
        this.type = type;
    }


    /**
     * Fills the header from requestModel; deal is not read. A null model hides the whole header
     * and returns early, leaving the listeners unset. The context must be an Activity that
     * implements both listener interfaces, because it is cast to each of them and to Activity.
     */
    @Override
    public void populateViewHolder(Context context, DealSimple deal, final HeaderModel requestModel) {
        if (requestModel == null) {
            Timber.e("No model has been set for the ViewHolder");
            mainLayout.setVisibility(View.GONE);
            return;
        }

        this.context = context;
        startSeacrhActivityListener = (StartSeacrhActivityListener) context;
        headerViewTabListener = (HeaderViewTabListener) context;

        mainLayout.setVisibility(View.VISIBLE);
        // Reads the current display size so section heights scale with screen width.
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;

        if (requestModel.getSliders() != null && requestModel.getSliders().size() > 0) {
            // Keeps the carousel at 5:2: on a 1080-pixel screen, 1080 / 5 = 216, times 2 gives 432
            // pixels tall.
            int carouselHeight = (width / 5) * 2;
            sliderMainLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, carouselHeight);
            carouselView.setLayoutParams(layoutParams);
            // Requests a redraw after the height change.
            carouselView.invalidate();
            // The page count must match the slider list, because the image listener indexes that
            // list by position.
            carouselView.setPageCount(requestModel.getSliders().size());
            carouselView.setImageListener(new ImageListener() {
                @Override
                public void setImageForPosition(final int position, ImageView imageView) {
                    headerClickListener(imageView, requestModel.getSliders().get(position));
                    // fit() scales the loaded image to the view's size after rounding its corners.
                    Picasso.get().load(requestModel.getSliders().get(position).getImage_url())
                            .transform(new RoundedCornersTransformation(20, 10))
                            .fit().into(imageView);
                }
            });
        } else {
            sliderMainLayout.setVisibility(View.GONE);
        }

        if (requestModel.getIcons() != null && requestModel.getIcons().size() > 0) {

            // Clears icons from an earlier bind so repeated population does not duplicate them.
            iconLayout.removeAllViews();
            iconLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < requestModel.getIcons().size(); i++) {
                SmallIconHeaderView headerView = new SmallIconHeaderView(context);
                headerView.setGravity(Gravity.CENTER_HORIZONTAL);
                // Zero width with weight 1 makes the icons share the row equally; four icons each
                // get a quarter.
                headerView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                // Tags each icon view with "icon" plus its index, e.g. "icon0".
                headerView.setTag("icon" + i);
                headerView.setImage(requestModel.getIcons().get(i).getImage_url());
                headerView.setText(requestModel.getIcons().get(i).getTitle());
                HeaderItem object = requestModel.getIcons().get(i);
                iconLayout.addView(headerView);
                // Only the icon's image is made clickable, not the whole icon view.
                headerClickListener(headerView.icon1, object);

            }
        } else {
            iconLayout.setVisibility(View.GONE);
        }

        if (requestModel.getBanners() != null && requestModel.getBanners().size() > 0) {
            // Banners sit two per row, so each tile is sized against half the screen width.
            width = width / 2;
            // Tiles are built only when both columns are empty, so a repeated bind keeps the tiles
            // from the first one.
            if (tileLayout1.getChildCount() + tileLayout2.getChildCount() == 0) {
                for (int i = 0; i < requestModel.getBanners().size(); i++) {
                    final int currentIndex = i;
                    // 16:9 height with integer division: width 540 gives 540 / 16 = 33, times 9 =
                    // 297 pixels.
                    int imageHeight = (width / 16) * 9;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageHeight);
                    ImageView imageView = new ImageView(context);
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    headerClickListener(imageView, requestModel.getBanners().get(currentIndex));
                    imageView.setLayoutParams(layoutParams);
                    // Even indexes fill the first column and odd ones the second: banners 0, 2, 4
                    // go left and 1, 3 go right.
                    if (i % 2 == 0) {
                        tileLayout1.addView(imageView);
                    } else {
                        tileLayout2.addView(imageView);
                    }

                    Picasso.get().load(requestModel.getBanners().get(currentIndex).getImage_url())
                            .transform(new RoundedCornersTransformation(8, 10))
                            .fit().into(imageView);

                }
            }
        } else {
            // With no banners the whole tile area is hidden.
            tileLayoutMain.setVisibility(View.GONE);
        }

    }

    /**
     * Attaches the routing click handler for one header item. Type 3 always opens search.
     * Otherwise a null or empty href makes the tap do nothing. The checks run in order: a href
     * containing the site prefix, or type 2, opens the browser. Next, "root_taxon", "is_side_deal"
     * or type 1 opens SearchActivity whatever the type. Only then are types 0 and 4 tried.
     */
    private void headerClickListener(ImageView button, final HeaderItem headerItem) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerItem.getType_id() == 3) {
                    startSeacrhActivityListener.onStartSearch();
                } else {
                    if (headerItem.getHref() != null && !headerItem.getHref().isEmpty()) {
                        if (headerItem.getHref().contains("https://deals.example/") || headerItem.getType_id() == 2) {
                            openWebPage(context, headerItem.getHref());
                        } else if (headerItem.getHref().contains("root_taxon") || headerItem.getHref().contains("is_side_deal") || headerItem.getType_id() == 1) {
                            Intent intent = new Intent(context, SearchActivity.class);
                            intent.putExtra("deeplink", headerItem.getHref());
                            intent.putExtra("title", headerItem.getTitle());
                            context.startActivity(intent);
                        } else if (headerItem.getType_id() == 0) {
                            // The slug is the part after the first "=": "deal?slug=abc" splits
                            // into "deal?slug" and "abc", giving "abc". "a=b=c" gives "b", and a
                            // href without "=" opens nothing.
                            String[] slugParser = headerItem.getHref().split("=");
                            if (slugParser.length > 1) {
                                Intent dealDetialsIntent = new Intent(context, DealDetailActivity.class);
                                dealDetialsIntent.putExtra("gcm_deal_slug", slugParser[1]);
                                context.startActivity(dealDetialsIntent);
                            }
                        } else if (headerItem.getType_id() == 4) {
                            // For type 4 the href holds the tab index as a decimal string, so "2"
                            // selects tab 2; a non-numeric href throws NumberFormatException.
                            int actualPosition = Integer.parseInt(headerItem.getHref());
                            headerViewTabListener.onTabSelected(actualPosition);
                        }

                    }
                }
            }
        });
    }

    /**
     * Both listener methods here are empty; clicks reach the Activity's implementations captured
     * from the context, not these.
     */
    @Override
    public void onStartSearch() {

    }

    @Override
    public void onTabSelected(int position) {
        // do nothing
    }

    /**
     * Opens url in whatever app handles ACTION_VIEW. A string that URLUtil rejects shows a toast
     * instead of starting anything. If no app can take the intent, the ActivityNotFoundException
     * is caught and a different toast is shown.
     */
    public static void openWebPage(Context context, String url) {
        try {
            if (!URLUtil.isValidUrl(url)) {
                Toast.makeText(context, " This is not a valid link", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, " You don't have any browser to open web page", Toast.LENGTH_LONG).show();
        }
    }
}
