/*
 * Shows one tab's deals as a grid and loads them a page at a time through
 * getDealsCatalogWithFilter. newInstance stores the tab settings in the arguments, and
 * onCreateView reads them, builds the query and requests the first page with an empty offset.
 * getDealsSuccessful hands each page to the adapter and keeps the response in data, whose offset
 * the scroll listener sends for the next page. The loadMore flag keeps only one page request open
 * at a time. Tapping a grid item stores it in selectedDeal, and getDealDetails then fetches that
 * deal and opens DealDetailActivity.
 */
package com.alrevia.mk.modules.main.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solrirel.android.libs.commons.BaseFragmentUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.appbar.AppBarLayout;
import com.alrevia.mk.R;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.app.App;
import com.alrevia.mk.components.EmptyRecyclerView;
import com.alrevia.mk.components.GrouperRefreshView;
import com.alrevia.mk.events.app.OnFavouriteDealChangedEvent;
import com.alrevia.mk.events.deals.OnDealsRefreshEvent;
import com.alrevia.mk.events.deals.PopulateDealsEvent;
import com.alrevia.mk.events.deals.PopulateGiftsEvent;
import com.alrevia.mk.interfaces.OnViewHolderClickListener;
import com.alrevia.mk.listeners.GetDealDetailsListener;
import com.alrevia.mk.listeners.GetDealsListener;
import com.alrevia.mk.models.DealModel;
import com.alrevia.mk.models.coupons.CouponItem;
import com.alrevia.mk.models.deals.DealSimple;
import com.alrevia.mk.models.deals.DealSimpleData;
import com.alrevia.mk.models.header.HeaderModel;
import com.alrevia.mk.models.tabs.DynamicTabsData;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.modules.main.adapters.GMainDealsAdapter;
import com.alrevia.mk.modules.search.SearchActivity;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.CleverTapAppEventsUtil;
import com.alrevia.mk.util.UiUtil;
import com.alrevia.mk.util.UtilValidation;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class GDealsFragment extends DealsBaseFragment
        implements
        SwipeRefreshLayout.OnRefreshListener,
        OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener,
        GetDealsListener
         {
    /**
     * Bundle key for the saved scroll position: onSaveInstanceState writes it and onCreate reads
     * it back.
     */
    private static final String LAST_POSITION = "last_position";

    private String screenName;
    private String screenKey;
    private String screenValue;

    private Unbinder unbinder;

    private GMainDealsAdapter dealsAdapter;




    private boolean isMapShown = false;

    @BindView(R.id.recycleView)
    EmptyRecyclerView recycleView;

    @BindView(R.id.emptyView)
    ProgressBar emptyView;

    @BindView(R.id.emptyViewLayout)
    LinearLayout emptyViewLayout;

    @BindView(R.id.refreshLayout)
    GrouperRefreshView refreshLayout;

    @BindView(R.id.txt_loading_map)
    TextView txtLoadingMap;

    @BindView(R.id.icon_map)
    ImageView iconMap;

    /** spinner**/
    @BindView(R.id.categories)
    TextView categories;

    @BindView(R.id.spinnerOverLay)
    View spinnerOverLay;


    private List<DealModel> globalDeals;
    /** end spinner**/
    private String filter;

    @BindView(R.id.progress_bar_wrapper)
    LinearLayout progressBar;
    HeaderModel requestModel;
    GridLayoutManager manager;
    DynamicTabsData dynamicTabsData;

    /**
     * Gate for paging. It starts false, so scrolling does nothing before the first page arrives.
     * The scroll listener clears it when it sends a request; a non-empty page or a failed request
     * sets it again.
     */
    private boolean loadMore = false;
    /**
     * Latest page response. Its offset is the value sent to ask for the next page.
     */
    private DealSimpleData.DealData data;
    /**
     * Index of the last visible grid item, updated on every scroll, saved across recreation and
     * restored in onCreateView.
     */
    private int lastScrollPosition = 0;
    /**
     * Set by the item click listener before getDealDetails runs, because the detail intent reads
     * its id.
     */
    DealSimple selectedDeal;
    private List<DynamicTabsData> productsCategories;


    public GDealsFragment() {
    }

    /**
     * Packs the tab settings under fixed keys that onCreateView reads back. filter is the raw sort
     * value; onCreateView turns it into a query fragment.
     */
    public static GDealsFragment newInstance(String screenName, String screenKey, String screenValue,
                                             DynamicTabsData dynamicTabsData, String filter) {
        GDealsFragment fragment = new GDealsFragment();
        Bundle args = new Bundle();
        args.putString("screenName", screenName);
        args.putString("screenKey", screenKey);
        args.putString("screenValue", screenValue);
        args.putSerializable("dynamicTabsData", dynamicTabsData);
        args.putString("filter", filter);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            this.lastScrollPosition = savedInstanceState.getInt(LAST_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getArguments() is dereferenced directly, so the fragment relies on being created through
        // newInstance.
        screenName = getArguments().getString("screenName", "");
        screenValue = getArguments().getString("screenValue", "");
        screenKey = getArguments().getString("screenKey", "");
        filter = getArguments().getString("filter", "");
        // A non-empty value becomes a query fragment. For example, "price" becomes "order=price&",
        // and null or empty becomes "". The request methods append this to query_string.
        filter = filter != null && !filter.isEmpty() ? "order=" + filter + "&" : "";
        dynamicTabsData = (DynamicTabsData) getArguments().getSerializable("dynamicTabsData");
        View view = inflater.inflate(R.layout.global_fragment_deals, container, false);
        unbinder = ButterKnife.bind(this, view);

        // has_menu is a Boolean, so null counts the same as false and hides the categories label.
        if (dynamicTabsData.has_menu != null && dynamicTabsData.has_menu) {
            categories.setVisibility(View.VISIBLE);
        } else {
            categories.setVisibility(View.GONE);
        }

        populateCategorySpinner(dynamicTabsData.children);


        Tracker tracker;
        if (getActivity() != null) {
            tracker = ((App) getActivity().getApplication()).getTracker(App.TrackerName.APP_TRACKER);
            tracker.setScreenName(this.screenName);
            tracker.send(new HitBuilders.AppViewBuilder().build());
        }


        iconMap.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.refreshLayout.getLayoutParams();
        // convertPixelsToDp(0, ...) always yields 0, so this resets the bottom margin that the
        // scroll listener may have enlarged.
        layoutParams.bottomMargin = convertPixelsToDp(0, getActivity());
        this.refreshLayout.setLayoutParams(layoutParams);

        // refreshLayout is bound as optional, so it may be null when the layout lacks it.
        if (refreshLayout != null) {
            this.refreshLayout.setOnRefreshListener(this);
        }

        if (getContext() != null) {
            UiUtil.setListTopPadding(recycleView, 8, false);
        }
        this.requestModel = this.dynamicTabsData.header;
        // The adapter starts empty; pages are added through setAdapterList.
        this.dealsAdapter = new GMainDealsAdapter(getActivity(), new ArrayList<DealSimple>(), requestModel);

        manager = new GridLayoutManager(getContext(), UiUtil.resolveNumberOfColumns(getActivity()));
        recycleView.setLayoutManager(manager);
        if (dynamicTabsData.header != null) {
            dealsAdapter.setHeaderRequestModel(requestModel);
            if (requestModel != null) {
                final int span = UiUtil.resolveNumberOfColumns(getActivity());
                // The lookup is installed only for 2 or 3 columns. With any other count, every
                // position takes the default single cell.
                if (span == 2 || span == 3) {
                    // the header row spans the full width
                    manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // With 3 columns, position 0 returns 3 and fills the row, so position
                            // 1 starts the next row.
                            return position == 0 ? span : 1;
                        }
                    });
                }
            }
        }


        this.recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastScrollPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (dealsAdapter.getItemCount() == 0) {

                } else {
                    // load the next page when close to the end of the list
                    if ((dealsAdapter.filterList.size() > 0 && lastScrollPosition > dealsAdapter.getItemCount() - 5) && loadMore) {
                        // Cleared before the request so that later scroll events cannot send the
                        // same page twice while the first is in flight.
                        loadMore = false;

                        // A null offset sends no request and leaves loadMore false, so paging
                        // stops there.
                        if (data.offset != null) {

                            Display display = getActivity().getWindowManager().getDefaultDisplay();
                            Point size = new Point();
                            display.getSize(size);
                            final int screenHeight = size.y;

                            progressBar.setVisibility(View.VISIBLE);
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) refreshLayout.getLayoutParams();
                            // Makes room for the footer progress bar using 16% of the screen
                            // height. For example, a 2000 px display gives a 320 px margin.
                            // getDealsSuccessful resets it to 0.
                            int scrollLayout = (screenHeight * 16) / 100;
                            layoutParams.bottomMargin = scrollLayout;
                            refreshLayout.setLayoutParams(layoutParams);

                            // For a tab whose query_string contains "is_side_deal", a non-empty
                            // filter is sent alone. Otherwise the filter is appended to
                            // query_string. The offset is passed as a string.
                            getDealsCatalogWithFilter(dynamicTabsData.query_string.contains("is_side_deal")
                                    && !filter.isEmpty() ? filter : dynamicTabsData.query_string + filter, data.offset + "", GDealsFragment.this);

                        }

                        Log.d("scroll", lastScrollPosition + ".." + data.offset);

                    }
                }

            }
        });

        dealsAdapter.setOnRecyclerItemClickListener(new OnViewHolderClickListener() {
            @Override
            public void onItemClick(int position) {
                ArrayList<Integer> ids = new ArrayList<>();
                for (DealSimple deal : dealsAdapter.filterList) {
                    ids.add(deal.id);
                }
                // Kept in a field because getDealDetails reads selectedDeal.id when it builds the detail
                // intent.
                selectedDeal = dealsAdapter.getItem(position);
                // A no-op listener: opening the detail screen happens inside getDealDetails
                // itself.
                GetDealDetailsListener listener = new GetDealDetailsListener() {
                    @Override
                    public void getDealsSuccessful(CouponItem deals) {
                    }

                    @Override
                    public void getDealsUnsuccessful(Exception ex) {
                    }
                };
                getDealDetails(selectedDeal.id, listener);
            }
        });

        // First page: the same query rule as the scroll listener, with an empty offset.
        getDealsCatalogWithFilter(dynamicTabsData.query_string.contains("is_side_deal") && !filter.isEmpty()
                ? filter : dynamicTabsData.query_string + filter, "", this);

        recycleView.setAdapter(this.dealsAdapter);
        recycleView.setEmptyView(emptyView);
        // Restores the position read in onCreate when the fragment is recreated.
        recycleView.getLayoutManager().scrollToPosition(lastScrollPosition);
        setAppBarListener();


        return view;
    }



    /**
     * Despite the name, this builds no spinner. It stores the child tabs and makes the overlay
     * open SearchActivity with this tab's data, after sending a category-click analytics event.
     */
    private void populateCategorySpinner(List<DynamicTabsData> productsCategories) {
        globalDeals = new ArrayList<>();
        this.productsCategories = productsCategories;

        setAppBarListener();
        spinnerOverLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CleverTapAppEventsUtil.sendSimpleEvent(getActivity(),
                        CleverTapAppEventsUtil.SIMPLE_EVENT_CLICKED_CHOSE_CATEGORY,
                        null);
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("dataSelected", dynamicTabsData);
                getActivity().startActivity(intent);
            }
        });
    }





    public void onSaveInstanceState(Bundle outSate) {
        super.onSaveInstanceState(outSate);

        outSate.putInt(LAST_POSITION, lastScrollPosition);
    }

    /**
     * Mirrors the refreshing state carried by the event onto the pull-to-refresh indicator.
     */
    public void onEvent(OnDealsRefreshEvent event) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(event.isRefreshing());
        }
    }

    public void onEvent(OnFavouriteDealChangedEvent event) {
    }

    public void onEvent(PopulateDealsEvent event) {
    }

    public void onEvent(PopulateGiftsEvent event) {
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null. That is why getDealsSuccessful checks
        // recycleView before touching views.
        unbinder.unbind();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

    }

    /**
     * Pull-to-refresh is disabled until setRefreshDone runs after the response. The list is
     * cleared first, and the page is requested with a single-space offset instead of the empty one
     * used at first load.
     */
    @Override
    public void onRefresh() {
        refreshLayout.setEnabled(false);
        if(this.dealsAdapter!=null){this.dealsAdapter.clearList();}
        recycleView.setEmptyView(emptyView);
        emptyViewLayout.setVisibility(View.GONE);
        getDealsCatalogWithFilter(dynamicTabsData.query_string.contains("is_side_deal") && !filter.isEmpty() ? filter : dynamicTabsData.query_string + filter, " ", this);
    }


    /**
     * Called by both the success and the failure callback, so the refresh gesture is re-enabled
     * either way.
     */
    private void setRefreshDone() {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
            refreshLayout.setRefreshing(false);
        }
    }

    @OnClick(R.id.icon_map)
    public void onMapIconClicked() {

    }

    /**
     * Refresh is allowed only while the app bar is fully expanded. Any negative offset means it is
     * partly collapsed, so pull-to-refresh is turned off.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (refreshLayout == null) {
            return;
        }
        if (verticalOffset < 0) {
            refreshLayout.setEnabled(false);
        } else {
            refreshLayout.setEnabled(true);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The marker's tag is expected to hold the deal id as an Integer. Returning false lets the
        // map also run its default marker handling.
        Intent intent = new Intent(getActivity(), DealDetailActivity.class);
        intent.putExtra("gcm_deal_id", (Integer) marker.getTag());
        intent.putExtra("is_gift", !isRefresh());
        startActivity(intent);
        return false;
    }

    @Override
    public void getDealsSuccessful(DealSimpleData.DealData data) {
        // The refresh state and progress dialog are cleared before the view check, so they are
        // reset even after the view is gone.
        setRefreshDone();
        BaseFragmentUtil.clearProgressDialog(getActivity());
        if (recycleView == null) {
            return;
        }
        this.data = data;
        if (data != null) {
            this.data.offset = data.offset;
        }

        setAdapterList(this.data);
        // A missing or empty page swaps the spinner for the empty-state layout.
        if (this.data == null || this.data.items == null || this.data.items.size() == 0) {
            recycleView.setEmptyView(this.emptyViewLayout);
            emptyView.setVisibility(View.GONE);
        }

        // Undoes the footer spinner and the enlarged margin set by the scroll listener.
        progressBar.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.refreshLayout.getLayoutParams();
        layoutParams.bottomMargin = convertPixelsToDp(0, getActivity());
        this.refreshLayout.setLayoutParams(layoutParams);

    }

    @Override
    public void getDealsUnsuccessful(Exception ex) {
        setRefreshDone();
        BaseFragmentUtil.clearProgressDialog(getActivity());
        recycleView.setEmptyView(this.emptyViewLayout);
        emptyView.setVisibility(View.GONE);
        // Re-armed so that the next scroll near the end tries the page again.
        loadMore = true;

    }

    /**
     * Base Setter for the adapter
     */
    public void setAdapterList(DealSimpleData.DealData data) {
        try {
            if (data != null) {
                if (data.items != null && data.items.size() > 0) {
                    dealsAdapter.setList(data.items);

                    loadMore = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Divides by the system display density and truncates. For example, 48 px at density 2.0 gives
     * 24.
     */
    public static int convertPixelsToDp(float px, Context context){
        return (int) (px / (Resources.getSystem().getDisplayMetrics().density));
    }


    /**
     * Fetches one deal on a background worker, then opens DealDetailActivity with the result. A
     * non-success status shows the error from the response.
     */
    public void getDealDetails(final int dealId, final GetDealDetailsListener listener){
        // The request runs synchronously inside backgroundTask. onComplete then receives the
        // returned Response.
        final RestApi api = new RestApi(getActivity());
        BackgroundWorker.run(getActivity(), " ",
                new BackgroundWorker.TaskHandler() {
                    @Override
                    public Object backgroundTask() throws Exception {
                        return api.getDealsDetails(dealId).execute();
                    }

                    @Override
                    public void onComplete(Object result) {

                        // Unchecked cast: the object is the Response returned by backgroundTask.
                        final retrofit2.Response<CouponItem> response = (Response<CouponItem>) result;

                        if (UtilValidation.isRequestSuccssesfull(response.code())) {
                            try{

                                // The detail screen starts only for a body without the error
                                // flag. The listener is told afterwards.
                                deal = response.body();

                                if (deal != null && !deal.error) {
                                    Intent intent = new Intent(getActivity(), DealDetailActivity.class);
                                    // Reads selectedDeal, so the item click listener must have set
                                    // it before this method is called.
                                    intent.putExtra("ids", selectedDeal.id);
                                    intent.putExtra("dealItem", deal.data);
                                    intent.putExtra("id_deal", 0);
                                    // The gift flag is the inverse of isRefresh(), the same rule
                                    // onMarkerClick uses.
                                    intent.putExtra("is_gift", !isRefresh());
                                    startActivity(intent);

                                    listener.getDealsSuccessful(deal);
                                } else {
                                    listener.getDealsUnsuccessful(new Exception());
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else{
                            // On a non-success status code, the error is shown and the listener is
                            // not called.
                            UiUtil.showError(getActivity(), response);
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        ex.printStackTrace();
                        // A failed request reaches the listener as a failure.
                        listener.getDealsUnsuccessful(ex);
                    }
                });
    }
    /**
     * Holds the latest detail body. It is overwritten whenever a successful response arrives.
     */
    CouponItem deal = new CouponItem();

}
