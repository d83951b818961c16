/*
 * Shows the coupons of one type from a shared coupon list in a vertical list with pull-to-refresh,
 * inside a MyCouponsActivity whose app bar it listens to. onCreateView binds the views, hooks the
 * app bar and refresh listeners and builds the adapter. Each PopulateCouponsEvent filters and
 * groups the list through the base class and rebuilds the adapter. Pull-to-refresh is allowed only
 * while the app bar is fully expanded, and coupon taps are switched off while a refresh runs and
 * back on when an OnCouponsRefreshEvent reports it finished.
 */
package com.alrevia.mk.modules.coupons.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.alrevia.mk.R;
import com.alrevia.mk.adapters.MyCouponsAdapter;
import com.alrevia.mk.components.EmptyRecyclerView;
import com.alrevia.mk.components.GrouperRefreshView;
import com.alrevia.mk.events.coupons.OnCouponsRefreshEvent;
import com.alrevia.mk.events.coupons.PopulateCouponsEvent;
import com.alrevia.mk.models.CouponDbModel;
import com.alrevia.mk.modules.coupons.activities.MyCouponsActivity;
import com.alrevia.mk.modules.coupons.fragments.base.BaseCouponsFragment;
import com.alrevia.mk.services.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class RefundedCouponsFragment extends BaseCouponsFragment implements SwipeRefreshLayout.OnRefreshListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Type id passed to extractCouponsWithType; only coupons with this type reach the list.
     */
    private static final int TYPE_ID = 6;
    @BindView(R.id.refreshLayout)
    GrouperRefreshView refreshLayout;
    @BindView(R.id.recycleView)
    EmptyRecyclerView recycleView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    private MyCouponsAdapter adapter;
    /**
     * Starts empty so the adapter built in onCreateView has a list before any event arrives; each
     * PopulateCouponsEvent replaces it rather than changing it in place.
     */
    private List<CouponDbModel> coupons = new ArrayList<>();

    public RefundedCouponsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_coupons, container, false);
        // Fills the three bound fields, so it must run before any of them is used below.
        ButterKnife.bind(this, view);

        ((MyCouponsActivity) getActivity()).getAppBarLayout().addOnOffsetChangedListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Added here and not in setRecycleView, so rebuilds from later events add no further
        // dividers to this view.
        recycleView.addItemDecoration(new DividerItemDecoration(getActivity()));

        setRecycleView();
        return view;
    }

    @Override
    public void onDestroyView() {
        ((MyCouponsActivity) getActivity()).getAppBarLayout().removeOnOffsetChangedListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setRecycleView() {
        // Builds a new adapter on each call; the earlier adapter and its click listener are
        // dropped.
        adapter = new MyCouponsAdapter(getActivity(), coupons);
        adapter.setOnCouponClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleView.setLayoutManager(linearLayoutManager);
        recycleView.setAdapter(adapter);

        recycleView.setEmptyView(emptyView);
    }

    @Override
    public void onRefresh() {
        // Refresh and taps stay off until an offset change enables the layout again and an
        // OnCouponsRefreshEvent that is not refreshing restores the click listener.
        refreshLayout.setEnabled(false);
        adapter.setOnCouponClickListener(null);
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // The app bar offset is 0 when fully expanded and negative once scrolled up, so a pull
        // only starts a refresh when the bar is fully open.
        if (offset < 0) {
            refreshLayout.setEnabled(false);
        }
        else {
            refreshLayout.setEnabled(true);
        }
    }


    public void onEvent(PopulateCouponsEvent event) {
        // A null event list makes extractCouponsWithType return null, and that null becomes the
        // new adapter's list.
        coupons = extractCouponsWithType(TYPE_ID, event.getList());
        setRecycleView();
    }

    public void onEvent(OnCouponsRefreshEvent event) {
        // The spinner follows the event, and coupon taps are blocked for as long as it reports
        // refreshing.
        refreshLayout.setRefreshing(event.isRefreshing());
        if (event.isRefreshing()) {
            adapter.setOnCouponClickListener(null);
        } else {
            adapter.setOnCouponClickListener(this);
        }
    }
}
