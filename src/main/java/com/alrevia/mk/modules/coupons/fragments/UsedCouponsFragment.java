/*
 * Lists the coupons of one type from a shared coupon list with pull-to-refresh, hosted by a
 * MyCouponsActivity whose app bar offset it tracks. onCreateView binds views and registers the app
 * bar and refresh listeners before building the list. Each PopulateCouponsEvent hands the event
 * list to the base class for filtering and grouping, then rebuilds adapter and layout manager.
 * Pulling is enabled only when the app bar is fully expanded, and coupon taps are cut off during a
 * refresh and restored once an OnCouponsRefreshEvent says it ended.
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

public class UsedCouponsFragment extends BaseCouponsFragment implements SwipeRefreshLayout.OnRefreshListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Type id this fragment keeps when extractCouponsWithType filters the shared list.
     */
    private static final int TYPE_ID = 2;

    @BindView(R.id.refreshLayout)
    GrouperRefreshView refreshLayout;
    @BindView(R.id.recycleView)
    EmptyRecyclerView recycleView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    private MyCouponsAdapter adapter;
    /**
     * Empty until the first PopulateCouponsEvent, which swaps in a new list instead of editing
     * this one.
     */
    private List<CouponDbModel> coupons = new ArrayList<>();

    public UsedCouponsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_coupons, container, false);
        // Binds the fields used in the following lines, so it has to come first.
        ButterKnife.bind(this, view);

        ((MyCouponsActivity) getActivity()).getAppBarLayout().addOnOffsetChangedListener(this);
        refreshLayout.setOnRefreshListener(this);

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
        // Each call creates a fresh adapter, leaving the previous one and its listener unused.
        adapter = new MyCouponsAdapter(getActivity(), coupons);
        adapter.setOnCouponClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleView.setLayoutManager(linearLayoutManager);
        // Only the first call adds a divider; without this check every rebuild from an event would
        // stack one more.
        if (recycleView.getItemDecorationCount() == 0) {
            recycleView.addItemDecoration(new DividerItemDecoration(getActivity()));
        }
        recycleView.setAdapter(adapter);

        recycleView.setEmptyView(emptyView);
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // A negative offset means the app bar has scrolled up, so pull-to-refresh is off until it
        // is back at 0.
        if (offset < 0) {
            refreshLayout.setEnabled(false);
        }
        else {
            refreshLayout.setEnabled(true);
        }
    }


    public void onEvent(PopulateCouponsEvent event) {
        // If the event list is null, the grouped result is null too and is handed to the new
        // adapter as is.
        coupons = extractCouponsWithType(TYPE_ID, event.getList());
        setRecycleView();
    }

    @Override
    public void onRefresh() {
        // Stays disabled until the app bar offset changes, and taps return only with an
        // OnCouponsRefreshEvent that is not refreshing.
        refreshLayout.setEnabled(false);
        adapter.setOnCouponClickListener(null);
    }

    public void onEvent(OnCouponsRefreshEvent event) {
        // Keeps the spinner in step with the event and turns coupon taps off while it is
        // refreshing.
        refreshLayout.setRefreshing(event.isRefreshing());
        if (event.isRefreshing()) {
            adapter.setOnCouponClickListener(null);
        } else {
            adapter.setOnCouponClickListener(this);
        }
    }
}
