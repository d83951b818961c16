/*
 * Shows the trip deals (type 3) from a deal list in a grid, with a category spinner and a
 * date-range filter above it. populate is the entry point: it keeps the trips, counts their
 * categories, builds a fresh MainDealsAdapter and reapplies any category and date filter still
 * held in fields. Those fields survive configuration changes because the instance is retained.
 * When isRefresh() is true the fragment uses fragment_trips and PopulateDealsEvent, and otherwise
 * the no-refresh layout and PopulateGiftsEvent. Dates come back from CalendarActivity, and filter
 * results return through onDateFilterFinished, which shows or hides the chosen empty view.
 */
package com.alrevia.mk.modules.main.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.appbar.AppBarLayout;
import com.alrevia.mk.R;
import com.alrevia.mk.adapters.CategoriesSpinnerAdapter;
import com.alrevia.mk.adapters.MainDealsAdapter;
import com.alrevia.mk.app.App;
import com.alrevia.mk.components.EmptyRecyclerView;
import com.alrevia.mk.components.GrouperRefreshView;
import com.alrevia.mk.events.app.OnFavouriteDealChangedEvent;
import com.alrevia.mk.events.deals.OnDealsRefreshEvent;
import com.alrevia.mk.events.deals.PopulateDealsEvent;
import com.alrevia.mk.events.deals.PopulateGiftsEvent;
import com.alrevia.mk.interfaces.OnDateFilterFinishedInterface;
import com.alrevia.mk.interfaces.OnViewHolderClickListener;
import com.alrevia.mk.models.CategoryModel;
import com.alrevia.mk.models.DealModel;
import com.alrevia.mk.modules.base.BaseFragment;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.calendar.CalendarActivity;
import com.alrevia.mk.util.DateUtil;
import com.alrevia.mk.util.UiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TripsFragment extends BaseFragment implements OnDateFilterFinishedInterface, SwipeRefreshLayout.OnRefreshListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Request code that onActivityResult matches for both calendar buttons.
     */
    private static final int CALENDAR_ACTIVITY = 1;
    private static final String LAST_POSITION = "last_position";

    private Unbinder unbinder;

    @BindView(R.id.recycleView)
    EmptyRecyclerView recyclerView;
    @BindView(R.id.trips_categories)
    Spinner categoriesSpinner;
    @BindView(R.id.calendarButton)
    TextView calendarSelectText;
    @BindView(R.id.removeDateFilterButton)
    ImageButton removeDateFilterButton;
    @BindView(R.id.emptyListView)
    TextView emptyListView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.retryCalendarButton)
    Button retryCalendarButton;
    @BindView(R.id.refreshLayout)
    GrouperRefreshView refreshLayout;


    private MainDealsAdapter adapter;
    private int numberOfColumns;
    /**
     * selectedPosition is the spinner index and selectedPositionId is the category id at that
     * index. Both change only on a user selection and are reused after the view is rebuilt.
     */
    private int selectedPosition;
    private int selectedPositionId;
    /**
     * Dates returned by CalendarActivity. An empty start means no date filter, and a set start
     * with an empty end means a single date.
     */
    private String filterStartDate;
    private String filterEndDate;
    /**
     * True while the spinner's first onItemSelected, fired by its setup, is still pending; that
     * call is skipped.
     */
    private boolean isCategoriesSpinnerInit = true;

    private List<CategoryModel> tripCategories;
    private CategoryModel defaultTripCategoryModel;
    private List<DealModel> filteredTrips;
    private List<DealModel> allTrips;
    private List<DealModel> allDeals;

    /**
     * First visible grid position. It is updated on each scroll and saved in the bundle, so a
     * restored list scrolls back to it.
     */
    private int lastScrollPosition = 0;
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Either emptyView or emptyListView, chosen in populate; the date filter callbacks toggle this
     * one.
     */
    private View resolvedEmptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps the filter and selection fields across configuration changes,
        // and populate relies on that to reapply them.
        setRetainInstance(true);

        if(savedInstanceState != null) {
            lastScrollPosition = savedInstanceState.getInt(LAST_POSITION);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        allTrips = new ArrayList<>();
        // May be null when the deals are not loaded yet; the populate event then supplies them.
        allDeals = getList();
        View view = null;
        if(isRefresh()){
            view = inflater.inflate(R.layout.fragment_trips, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_trips_no_refresh, container, false);
        }

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tripCategories = new ArrayList<>();

        // Without deals at this point, the grid is filled later by the populate event of the
        // current mode.
        if(allDeals != null) {
            populate(allDeals);
        }

        if(getActivity() != null){
            //Get the tracker object
            Tracker app = ((App) getActivity().getApplication()).getTracker(App.TrackerName.APP_TRACKER);
            //Set and name the screen to be displayed
            app.setScreenName(getActivity().getString(R.string.trips));
            //Send the default screen viewed hit
            app.send(new HitBuilders.AppViewBuilder().build());
        }

        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(LAST_POSITION, lastScrollPosition);
    }

    public void onEvent(PopulateDealsEvent event) {
        if(isRefresh())
            populate(event.getList());
    }

    public void onEvent(PopulateGiftsEvent event) {
        if(!isRefresh())
            populate(event.getList());
    }

    public void onEvent(OnDealsRefreshEvent event) {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(event.isRefreshing());
    }

    private void populate(final List<DealModel> list) {

        if(getContext() != null) {
            UiUtil.setListTopPadding(this.recyclerView, 8, true);
        }

        // Ends any pull-to-refresh spinner because fresh data has arrived.
        setRefreshDone();
        tripCategories = new ArrayList<>();
        allTrips = getAllTrips(list);
        tripCategories = getCategoryList(allTrips);

        // With trips present, a date filter that matches nothing shows emptyView. With no trips at
        // all, emptyListView is shown instead.
        if (allTrips != null && allTrips.size() > 0 && calendarSelectText != null) {
            calendarSelectText.setEnabled(true);
            resolvedEmptyView = emptyView;

        } else {
            resolvedEmptyView = emptyListView;
        }

        if(getActivity() != null) {
            adapter = new MainDealsAdapter(getActivity(), allTrips);
            numberOfColumns = UiUtil.resolveNumberOfColumns(getActivity());
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), numberOfColumns));
            recyclerView.setAdapter(adapter);
            recyclerView.setEmptyView(resolvedEmptyView);
            // Restores the position kept from before the rebuild, which is 0 on a fresh start.
            recyclerView.getLayoutManager().scrollToPosition(lastScrollPosition);
            // populate can run many times on the same RecyclerView, so the old scroll listener is
            // removed before a new one is added.
            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
            }
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int first = ((GridLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    lastScrollPosition = first;
                }
            };
            recyclerView.addOnScrollListener(scrollListener);


            // A category other than index 0 is reapplied first because applyCategoryFilter swaps
            // the adapter. The date filter then runs on that new adapter; in the reverse order it
            // would be lost.
            if(getRetainInstance() && selectedPosition > 0) {
                applyCategoryFilter(selectedPositionId);
            }

            if(!TextUtils.isEmpty(filterStartDate)) {
                applyDateFilter();
            }

            initSpinners();
            initGridViewScrollListener();
            setAppBarListener();
        }
    }


    private void initSpinners() {
        //Category spinner
        addDefaultCategoryItemAndCount();

        // addDefaultCategoryItemAndCount has already added the -1 entry and sorted tripCategories,
        // so index 0 here is the entry with the smallest id.
        CategoriesSpinnerAdapter adapter = new CategoriesSpinnerAdapter(getActivity(),
                android.R.layout.simple_spinner_item, tripCategories);
        categoriesSpinner.setAdapter(adapter);

        // Raised again before each setup so that the first onItemSelected the setup causes is
        // ignored and does not rebuild the adapter.
        isCategoriesSpinnerInit = true;
        categoriesSpinner.setSelection(selectedPosition);

        categoriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //skip the selection fired while the spinner is being set up
                if(isCategoriesSpinnerInit) {
                    isCategoriesSpinnerInit = false;
                } else {
                    // Picking a category builds a new adapter, which drops any date filter, so a
                    // set date range is applied again afterwards.
                    applyCategoryFilter(tripCategories.get(position).getCategoryId());
                    selectedPosition = position;
                    selectedPositionId = tripCategories.get(position).getCategoryId();
                    if(!TextUtils.isEmpty(filterStartDate)) {
                        applyDateFilter();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void initGridViewScrollListener() {
        // Despite its name, this sets the item click listener. It is reattached after every
        // adapter swap, and positions are resolved through the current adapter, so a filtered grid
        // opens the deal that is actually shown.
        adapter.setOnRecyclerItemClickListener(new OnViewHolderClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), DealDetailActivity.class);
                intent.putExtra("gcm_deal_id", adapter.getItem(position).getId());
                // The detail screen is told it shows a gift when the fragment is in the no-refresh
                // mode.
                intent.putExtra("is_gift", !isRefresh());
                startActivity(intent);
            }
        });
    }

    public void onEvent(OnFavouriteDealChangedEvent event) {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.calendarButton)
    public void onCalendarClick(View v) {
        Intent intent = new Intent(getActivity(), CalendarActivity.class);
        this.startActivityForResult(intent, CALENDAR_ACTIVITY);
    }


    @OnClick(R.id.removeDateFilterButton)
    public void onRemoveCalendarClick(View v) {
        // Returns the calendar text to its centred placeholder look before the filter is cleared.
        prepareViewForDatePlaceHolder();
        resetDateFilter();
    }

    @OnClick(R.id.retryCalendarButton)
    public void onRetryCalendarClick(View v) {
        Intent intent = new Intent(getActivity(), CalendarActivity.class);
        this.startActivityForResult(intent, CALENDAR_ACTIVITY);
        // Dates are cleared while the calendar is open. If it is then cancelled they stay empty,
        // and no date filter is reapplied later.
        filterEndDate = filterStartDate = "";
    }

    private void resetDateFilter() {
        // The same adapter is kept, so whichever list applyCategoryFilter gave it stays the base
        // and a category choice is not undone.
        adapter.resetWithOriginalList();
        calendarSelectText.setText(getString(R.string.calendar_button_text));
        removeDateFilterButton.setVisibility(View.GONE);
        resolvedEmptyView.setVisibility(View.GONE);
        filterStartDate = "";
        filterEndDate = "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled calendar leaves the current filter fields unchanged.
        if (resultCode == Activity.RESULT_CANCELED)
            return;

        if(requestCode == CALENDAR_ACTIVITY) {
            if(resultCode == Activity.RESULT_OK && getActivity() != null) {

                if(data != null && data.getExtras() != null) {
                    // end may be absent or empty, and applyDateFilter then shows a single-date
                    // label.
                    filterStartDate = data.getStringExtra("start");
                    filterEndDate = data.getStringExtra("end");
                    applyDateFilter();
                }
            }
        }
    }

    private List<CategoryModel> getCategoryList(List<DealModel> list) {

        boolean isInserted;
        // Overwrites the field as well as returning it, so tripCategories and the result are the
        // same list.
        tripCategories = new ArrayList<>();

        // Counts deals per category in one pass. For ids 5, 5, 7 it makes two entries, and the
        // entry for 5 is incremented once for the second deal, on top of whatever count the
        // constructor sets.
        for(DealModel dealModel:list) {
            isInserted = false;
            for(CategoryModel model:tripCategories) {
                if(model.getCategoryId() == dealModel.getCategoryId()) {
                    model.setCategoryNumber(model.getCategoryNumber() + 1);
                    isInserted = true;
                }
            }
            if(!isInserted) {
                tripCategories.add(new CategoryModel(dealModel.getCategoryId(), dealModel.getCategoryName().toUpperCase()));
            }
        }
        return tripCategories;
    }

    private List<DealModel> getAllTrips(List<DealModel> list) {

        // Also replaces the allTrips field; populate assigns the same list back to it.
        allTrips = new ArrayList<>();

        for(DealModel dealModel:list) {
            //deal type 3 marks a trip
            if(dealModel.getType() == 3) {
                allTrips.add(dealModel);
            }
        }

        return allTrips;
    }

    private void applyCategoryFilter(int id) {

        // -1 is the id of the default all-trips entry; it clears filteredTrips and shows every
        // trip.
        if(id == -1) {
            filteredTrips = null;
            adapter = new MainDealsAdapter(getActivity(), allTrips);
        } else {
            filteredTrips = new ArrayList<>();
            for (DealModel dealModelFiltered : allTrips) {
                if (id == dealModelFiltered.getCategoryId()) {
                    filteredTrips.add(dealModelFiltered);
                }
            }
            adapter = new MainDealsAdapter(getActivity(), filteredTrips);
        }
        // A new adapter carries neither a click listener nor a date filter. The click listener is
        // reattached here, and the callers reapply the date filter.
        recyclerView.setAdapter(adapter);
        initGridViewScrollListener();
    }

    private void applyDateFilter() {
        removeDateFilterButton.setVisibility(View.VISIBLE);
        prepareViewForDate();
        // With no end date the label names one month and year; otherwise it names the months of
        // both ends.
        if(TextUtils.isEmpty(filterEndDate)) {
            calendarSelectText.setText(getString(R.string.selected_date,
                    DateUtil.getLocalizedMonthYearString(getActivity(),
                    DateUtil.getDateStringInMediumFormat(filterStartDate))));
        } else {
            calendarSelectText.setText(getString(R.string.selected_dates,
                DateUtil.getLocalizedMonthString(getActivity(),
                DateUtil.getDateStringInShortFormat(filterStartDate)),
                DateUtil.getLocalizedMonthString(getActivity(),
                        DateUtil.getDateStringInShortFormat(filterEndDate))));
        }


        // Results arrive through onDateFilterFinished, posted back to the main thread or (where
        // filtering runs at once) during this call, so the listener is registered first.
        adapter.setOnDateFilterFinishedInterface(this);
        adapter.getDateFilter(filterStartDate, filterEndDate).filter(null);
    }

    private void addDefaultCategoryItemAndCount() {

        // The default entry carries the total trip count. With no trips it becomes a disabled
        // placeholder whose text depends on the mode: the no-refresh mode shows no categories, and
        // the other mode still waits for deals.
        if(allTrips != null && allTrips.size() > 0) {
            defaultTripCategoryModel = new CategoryModel(-1, getActivity().getString(R.string.all_trips));
            defaultTripCategoryModel.setCategoryNumber(allTrips.size());
            categoriesSpinner.setEnabled(true);
        } else {
            if(!isRefresh()){
                defaultTripCategoryModel = new CategoryModel(-1, getActivity().getString(R.string.no_categories));
                categoriesSpinner.setEnabled(false);
            } else {
                defaultTripCategoryModel = new CategoryModel(-1, getActivity().getString(R.string.please_wait));
                categoriesSpinner.setEnabled(false);
            }
        }

        tripCategories.add(defaultTripCategoryModel);

        CategoriesSpinnerAdapter adapter = new CategoriesSpinnerAdapter(getActivity(),
                android.R.layout.simple_spinner_item, tripCategories);
        categoriesSpinner.setAdapter(adapter);

        // Sorts by ascending id, so the -1 default entry comes before any category with a larger
        // id; ids 7, -1, 5 become -1, 5, 7.
        Collections.sort(tripCategories, new Comparator<CategoryModel>() {
            @Override
            public int compare(CategoryModel lhs, CategoryModel rhs) {
                if (lhs.getCategoryId() < rhs.getCategoryId()) return -1;
                if (lhs.getCategoryId() == rhs.getCategoryId()) return 0;
                return 1;
            }
        });
    }

    @Override
    public void onDateFilterFinished(List<DealModel> list) {
        // An empty filter result shows the resolved empty view, and any match hides it.
        if(list.size() > 0)
            removeEmptyViewImplementation();
        else
            setEmptyViewImplementation();
    }

    @Override
    public void setEmptyViewImplementation() {
        resolvedEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void removeEmptyViewImplementation() {
        resolvedEmptyView.setVisibility(View.GONE);
    }

    private void prepareViewForDate() {
        // A chosen date is left-aligned with 20dp of start padding, converted to pixels for this
        // screen.
        calendarSelectText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        calendarSelectText.setPadding(UiUtil.convertDpToPixel(20, getContext()), 0, 0, 0);
    }

    private void prepareViewForDatePlaceHolder() {
        calendarSelectText.setGravity(Gravity.CENTER);
        calendarSelectText.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onRefresh() {
        // Pulling only disables the layout. setRefreshDone enables it again when populate runs
        // with new data.
        refreshLayout.setEnabled(false);
    }

    private void setRefreshDone() {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (refreshLayout == null) {
            return;
        }

        // AppBarLayout reports 0 when fully expanded and negative values as it collapses, so
        // pull-to-refresh works only while the bar is fully open.
        if (verticalOffset < 0) {
            refreshLayout.setEnabled(false);
        } else {
            refreshLayout.setEnabled(true);
        }
    }
}
