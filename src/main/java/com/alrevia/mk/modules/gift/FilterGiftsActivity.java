package com.alrevia.mk.modules.gift;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrirel.android.libs.commons.BaseFragmentUtil;
import com.dg.libs.rest.callbacks.HttpCallback;
import com.dg.libs.rest.domain.ResponseStatus;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.alrevia.mk.R;
import com.alrevia.mk.adapters.SwipeCollectionPagerAdapter;
import com.alrevia.mk.api.requests.deals.GetAllDealsRequest;
import com.alrevia.mk.dialogs.SortDialogFragment;
import com.alrevia.mk.events.deals.GetAllGiftsEvent;
import com.alrevia.mk.events.deals.PopulateGiftsEvent;
import com.alrevia.mk.interfaces.GenericDialogListener;
import com.alrevia.mk.models.DealModel;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.modules.base.BaseFragment;
import com.alrevia.mk.services.SnackBarCustomizer;
import com.alrevia.mk.util.ListUtil;
import com.alrevia.mk.util.PreferenceUtil;
import com.alrevia.mk.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists gifts for the tag and price filter passed in the intent. A chosen sort is kept across
 * recreation and shown in a snackbar.
 */
public class FilterGiftsActivity extends BaseActivity implements GenericDialogListener, SnackBarCustomizer.OnSnackBarDismissListener {
    private static final String PARCEL_SORT_ID = "grouper_sort_id";
    private static final String PARCEL_SORT_NAME = "grouper_sort_name";
    @BindView(R.id.toolbar)
    Toolbar               toolbar;
    @BindView(R.id.tabs)
    TabLayout             tabs;
    @BindView(R.id.appBar)
    AppBarLayout          appBar;
    @BindView(R.id.viewpager)
    ViewPager             viewpager;
    @BindView(R.id.fab)
    FloatingActionButton  fab;
    @BindView(R.id.mainContent)
    CoordinatorLayout     mainContent;
    private List<DealModel>               giftsList;
    private List<DealModel>               sortedList;
    private Snackbar                      sortSnackBar;
    private SwipeCollectionPagerAdapter   adapter;
    private int                           selectedSort;
    private String                        selectedSortString;
    private String tagFilter = "";
    private String priceFilter = "";
    private boolean isAbove = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifts_filter);
        ButterKnife.bind(this);

        // The tag filter also becomes the toolbar title in setupToolbar, so this must run before
        // it. Keys missing from the extras give null strings and false.
        Bundle extras = getIntent().getExtras();
        if (extras != null && !extras.isEmpty()) {

            tagFilter = extras.getString("tags");
            priceFilter = extras.getString("prices");
            isAbove = extras.getBoolean("price_direction");
        }

        // Only the sort id and name travel in the Bundle. The list itself is read back from
        // preferences, where onSaveInstanceState stored it.
        if (savedInstanceState != null) {
            // if the activity is being recreated,
            // we recover the state of the sort values
            selectedSort = savedInstanceState.getInt(PARCEL_SORT_ID);
            selectedSortString = savedInstanceState.getString(PARCEL_SORT_NAME);

            // A first start loads giftsList instead (onEvent(GetAllGiftsEvent)); until it is
            // there, onDialogSelected ignores sort choices.
            giftsList = PreferenceUtil.get().getGiftList();

            // show sort snack bar if we were in "offers sorted" mode
            if (selectedSort > 0)
                showSortSnackBar();
        }

        setupToolbar();
        setupViewPager();
        setupTabs();
        setupFab();
        if (savedInstanceState == null) {
            onEvent(new GetAllGiftsEvent());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored here so that onCreate can restore it after recreation.
        PreferenceUtil.get().setGiftList(giftsList);

        outState.putInt(PARCEL_SORT_ID, selectedSort);
        outState.putString(PARCEL_SORT_NAME, selectedSortString);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        // 255 is full opacity, restored on every resume before the toolbar redraws.
        toolbar.getBackground().setAlpha(255);
        toolbar.invalidate();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick (R.id.fab)
    public void onSortClick(View v) {
        SortDialogFragment sortDialogFragment = new SortDialogFragment();
        BaseFragmentUtil.showDialogFragment(sortDialogFragment, SortDialogFragment.TAG, getFragmentManager() );
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(tagFilter);
        }
    }

    private void setupViewPager() {
        if (viewpager != null) {
            adapter = new SwipeCollectionPagerAdapter(this, null, getSupportFragmentManager(), "", true);
            viewpager.setAdapter(adapter);
            // Keeps up to 5 pages on each side of the current one alive instead of recreating
            // them.
            viewpager.setOffscreenPageLimit(5);
        }
    }

    private void setupTabs() {
        tabs.setupWithViewPager(viewpager);

        // set the custom font on all TabLayout tabs
        UiUtil.changeTabsFont(this, tabs);
    }

    private void setupFab() {
        fab.setBackgroundTintList(getResources().getColorStateList(R.color.grouper_green));
    }

    public AppBarLayout getAppBarLayout() {
        return appBar;
    }

    /**
     * Pages read their data through this method. Once any sort has run, including resetSort with
     * id 0, the sorted list wins.
     */
    public List<DealModel> requestList() {
        if (sortedList != null)
            return sortedList;
        else
            return giftsList;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // if the user previously chose to sort offers,
        // re-sort the list with that option
        if (selectedSort != 0)
            sortedList = ListUtil.sortAllDeals(giftsList, selectedSort);

        // we resolve all the icons in the view for drawables
        UiUtil.resolveViewIcons(this, menu);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onDialogSelected(DialogInterface dialog, String tag, int checkedItem) {

        // if there is no gift list,
        // return immediately
        if (giftsList == null)
            return;

        // the "reset" type clears the sort, just as dismissing the sort bar does
        if (tag.equalsIgnoreCase("reset")) {
            onDismiss();
            return;
        }

        // get the selected sort option and save it
        selectedSort = checkedItem;

        // also save the string of the sort for saving it
        selectedSortString = ListUtil.getTextFromSortCategory(this, checkedItem);

        // sort the gift list with the given option
        sortedList = ListUtil.sortAllDeals(giftsList, selectedSort);
        populatePages();

        // if the sort notification bar is visible, hide it and show it again
        if (sortSnackBar != null)
            sortSnackBar.dismiss();

        showSortSnackBar();
    }

    /**
     * Called when the sort snackbar is dismissed and on the sort dialog's reset, where no sort bar
     * may have been shown yet.
     */
    @Override
    public void onDismiss() {
        viewpager.setPadding(0, 0, 0, 0);

        if (sortSnackBar != null)
            sortSnackBar.dismiss();
        resetSort();
    }

    /**
     * The 100 dp bottom padding keeps the last items visible above the snackbar. onDismiss removes
     * it again.
     */
    public void showSortSnackBar() {
        SnackBarCustomizer sb = new SnackBarCustomizer(this, mainContent);

        sortSnackBar = sb.showSortSnackBar(selectedSortString);

        sb.setOnSnackBarDismissListener(this);

        // set bottom padding for ViewPager
        viewpager.setPadding(0, 0, 0, UiUtil.convertDpToPixel(100, this));
    }

    /**
     * Sort id 0 means no sort. sortedList is still rebuilt with that id, so requestList keeps
     * returning it.
     */
    public void resetSort() {
        selectedSort = 0;
        sortedList = ListUtil.sortAllDeals(giftsList, selectedSort);
        populatePages();
    }

    /**
     * Loads the deals and keeps as gifts those with the chosen tag whose price lies under the
     * chosen price (above it for the last price step), then hands them on to the pages.
     */
    public void onEvent(GetAllGiftsEvent event) {
        new GetAllDealsRequest(new HttpCallback<List<DealModel>>() {
            @Override
            public void onSuccess(List<DealModel> response, ResponseStatus responseStatus) {
                int price = Integer.parseInt(priceFilter);
                giftsList = new ArrayList<>();
                for (DealModel deal : response) {
                    if (deal.getDealTags().contains(tagFilter) && (deal.getPrice() > price) == isAbove) {
                        giftsList.add(deal);
                    }
                }
                populatePages();
            }

            @Override
            public void onHttpError(ResponseStatus responseStatus) {
            }
        }).executeAsync();
    }

    /**
     * Hands the list of requestList to the pages that are up; pages made later read it themselves.
     */
    private void populatePages() {
        PopulateGiftsEvent event = new PopulateGiftsEvent(requestList());
        for (int i = 0; i < adapter.getCount(); i++) {
            BaseFragment page = (BaseFragment) adapter.getItem(i);
            if (page.getView() != null) {
                page.onEvent(event);
            }
        }
    }
}
