/*
 * Shows only the deals whose featured flag equals 1, either as a grid or as markers on a map, and
 * the map icon switches between the two. isRefresh() picks the layout, decides which populate
 * event is accepted (deals when true, gifts when false) and sets the "is_gift" extra sent to the
 * detail screen. Data arrives through getList() when the view is created or later through the
 * onEvent handlers, and each populate rebuilds the adapter and the list setup. addMarkers runs
 * from both populate and onMapReady, so whichever of the data and the map arrives last draws the
 * markers. The first visible row is tracked and survives recreation through the saved instance
 * state.
 */
package com.alrevia.mk.modules.main.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.alrevia.mk.R;
import com.alrevia.mk.adapters.MainDealsAdapter;
import com.alrevia.mk.app.App;
import com.alrevia.mk.components.EmptyRecyclerView;
import com.alrevia.mk.components.GrouperRefreshView;
import com.alrevia.mk.events.app.OnFavouriteDealChangedEvent;
import com.alrevia.mk.events.deals.OnDealsRefreshEvent;
import com.alrevia.mk.events.deals.PopulateDealsEvent;
import com.alrevia.mk.events.deals.PopulateGiftsEvent;
import com.alrevia.mk.interfaces.OnViewHolderClickListener;
import com.alrevia.mk.models.DealModel;
import com.alrevia.mk.modules.base.BaseFragment;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class FeaturedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    /**
     * Bundle key for lastScrollPosition, written in onSaveInstanceState and read back in onCreate.
     */
    private static final String LAST_POSITION = "last_position";
    @BindView(R.id.recycleView)
    EmptyRecyclerView recycleView;
    @BindView(R.id.emptyView)
    ProgressBar emptyView;
    @BindView(R.id.refreshLayout)
    GrouperRefreshView refreshLayout;
    @BindView(R.id.txt_loading_map)
    TextView txtLoadingMap;
    @BindView(R.id.icon_map)
    ImageView iconMap;
    private Unbinder unbinder;
    private MainDealsAdapter adapter;
    private GoogleMap mMap;

    private List<DealModel> featuredDeals;
    private boolean isMapShown = false;

    /**
     * Index of the first visible grid row. It is updated while scrolling and applied with
     * scrollToPosition on each populate.
     */
    private int lastScrollPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            lastScrollPosition = savedInstanceState.getInt(LAST_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // When this returns null, nothing is shown until a populate event arrives.
        List<DealModel> dealsList = getList();

        if (isRefresh()) {
            rootView = inflater.inflate(R.layout.fragment_featured, container, false);
        } else {
            rootView = inflater.inflate(R.layout.fragment_featured_no_refresh, container, false);
        }

        // Binding must come before populate, which reads recycleView, emptyView and refreshLayout.
        unbinder = ButterKnife.bind(this, rootView);


        if (dealsList != null) {
            populate(dealsList);
        }

        if (getActivity() != null) {
            Tracker tracker = ((App) getActivity().getApplication()).getTracker(App.TrackerName.APP_TRACKER);
            tracker.setScreenName(getActivity().getString(R.string.recommended_deals));
            tracker.send(new HitBuilders.AppViewBuilder().build());
        }

        // The map view and its icon start hidden. onMapIconClicked requests the map asynchronously
        // the first time it runs without one.
        SupportMapFragment mapFragment = (SupportMapFragment)
                getChildFragmentManager().findFragmentById(R.id.map);
        View mapView = mapFragment.getView();
        mapView.setVisibility(View.GONE);
        iconMap.setVisibility(View.GONE);
        if (refreshLayout != null)
            refreshLayout.setOnRefreshListener(this);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(LAST_POSITION, lastScrollPosition);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void onEvent(OnFavouriteDealChangedEvent event) {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void onEvent(PopulateDealsEvent event) {
        // Deals are accepted only in refresh mode, and the gift handler below is the inverse, so
        // each instance populates from exactly one of the two events.
        if (!isRefresh()) {
            return;
        }

        populate(event.getList());
    }

    public void onEvent(PopulateGiftsEvent event) {
        if (isRefresh()) {
            return;
        }
        populate(event.getList());
    }

    public void onEvent(OnDealsRefreshEvent event) {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(event.isRefreshing());
    }

    /**
     * Ends any refreshing state, keeps only deals with getFeatured() == 1 and installs a new
     * adapter, grid layout manager and scroll listener. For deals flagged 1, 0, 1, the adapter
     * gets the first and the third.
     */
    private void populate(List<DealModel> deals) {

        if (getContext() != null) {
            UiUtil.setListTopPadding(recycleView, 8, false);
        }

        setRefreshDone();


        featuredDeals = new ArrayList<>();


        for (DealModel deal : deals) {
            if (deal.getFeatured() == 1) {
                featuredDeals.add(deal);
            }
        }

        adapter = new MainDealsAdapter(getActivity(), featuredDeals);
        recycleView.setLayoutManager(new GridLayoutManager(getContext(), UiUtil.resolveNumberOfColumns(getActivity())));
        recycleView.setAdapter(adapter);
        recycleView.setEmptyView(emptyView);
        // This runs after setAdapter, so the restored index refers to the new featured list.
        recycleView.getLayoutManager().scrollToPosition(lastScrollPosition);
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                lastScrollPosition = manager.findFirstVisibleItemPosition();
            }
        });

        adapter.setOnRecyclerItemClickListener(new OnViewHolderClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), DealDetailActivity.class);
                intent.putExtra("gcm_deal_id", adapter.getItem(position).getId());
                // is_gift is true for the gifts variant (isRefresh false), matching the event this
                // instance accepts.
                intent.putExtra("is_gift", !isRefresh());
                startActivity(intent);
            }
        });

        setAppBarListener();
        addMarkers();
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh stays disabled until setRefreshDone turns it back on during the next
        // populate.
        refreshLayout.setEnabled(false);
    }

    private void setRefreshDone() {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (refreshLayout == null)
            return;

        if (i < 0)
            refreshLayout.setEnabled(false);
        else {
            refreshLayout.setEnabled(true);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Reached after getMapAsync. Markers are drawn now if populate has already filled
        // featuredDeals.
        txtLoadingMap.setVisibility(View.GONE);
        mMap = googleMap;
        addMarkers();
    }

    @OnClick(R.id.icon_map)
    public void onMapIconClicked() {
        SupportMapFragment mapFragment = (SupportMapFragment)
                getChildFragmentManager().findFragmentById(R.id.map);

        // The map is requested only while mMap is null. The visibility toggle below still runs
        // before the map is ready, so the map view can show while the loading text is visible.
        if (mMap == null) {
            mapFragment.getMapAsync(this);
            txtLoadingMap.setVisibility(View.VISIBLE);
        }

        if (isMapShown) {
            // hide the map and show list.
            recycleView.setVisibility(View.VISIBLE);
            View mapView = mapFragment.getView();
            mapView.setVisibility(View.GONE);


        } else {

            // hide the list and show map
            recycleView.setVisibility(View.GONE);
            View mapView = mapFragment.getView();
            mapView.setVisibility(View.VISIBLE);


        }

        // Flips after every click, with false meaning the list is visible.
        isMapShown = !isMapShown;
    }

    private void addMarkers() {
        // With no map yet there is nothing to draw, and onMapReady calls this again once the map
        // arrives.
        if (mMap == null)
            return;

        // Clearing first keeps repeated populates from stacking duplicate markers.
        mMap.clear();
        double lat = 0.0;
        double lon = 0.0;

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (int i = 0; i < featuredDeals.size(); i++) {
            // Coordinates are stored as strings. Double.parseDouble throws on a null or
            // non-numeric value, which ends the loop and propagates out of addMarkers.
            lat = Double.parseDouble(featuredDeals.get(i).getLatitude());
            lon = Double.parseDouble(featuredDeals.get(i).getLongitude());

            // add marker
            LatLng loc = new LatLng(lat, lon);
            builder.include(loc);
            // Each marker's tag holds its deal id, so a click handler can map a marker back to its
            // deal.
            mMap.addMarker(new MarkerOptions().position(loc).title(featuredDeals.get(i).getTitle())).setTag(featuredDeals.get(i).getId());
        }


        mMap.setOnMarkerClickListener(this);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false lets the map run its default marker behaviour, which centres on the
        // marker and opens its title window.
        return false;
    }
}
