/*
 * Shows the coupons that extractCouponsWithType returns for type 1 from the list in each
 * PopulateCouponsEvent. Every event replaces the coupons field and rebuilds the adapter with this
 * fragment as its click listener. OnCouponsRefreshEvent drives the spinner and detaches clicks
 * while refreshing, and a pull disables both the swipe layout and clicks. The app bar offset
 * decides whether a pull is possible.
 */
package com.alrevia.mk.modules.coupons.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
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

public class NewCouponsFragment extends BaseCouponsFragment implements SwipeRefreshLayout.OnRefreshListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Type value passed to extractCouponsWithType for this tab.
     */
    private static final int TYPE_ID = 1;

    @BindView(R.id.refreshLayout)
    GrouperRefreshView refreshLayout;
    @BindView(R.id.recycleView)
    EmptyRecyclerView recycleView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    private MyCouponsAdapter adapter;
    private List<CouponDbModel> coupons = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_coupons, container, false);
        ButterKnife.bind(this, view);
        ((MyCouponsActivity)getActivity()).getAppBarLayout().addOnOffsetChangedListener(this);
        refreshLayout.setOnRefreshListener(this);
        setRecycleView();
        return view;
    }

    @Override
    public void onDestroyView() {
        ((MyCouponsActivity)getActivity()).getAppBarLayout().removeOnOffsetChangedListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs at creation and on each PopulateCouponsEvent, creating a fresh adapter over the current
     * coupons field each time.
     */
    private void setRecycleView() {
        adapter = new MyCouponsAdapter(getActivity(), coupons);
        adapter.setOnCouponClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(manager);
        // Adds the divider only when none is present, so repeated rebuilds do not stack dividers.
        if (recycleView.getItemDecorationCount() == 0) {
            recycleView.addItemDecoration(new DividerItemDecoration(getActivity()));
        }
        recycleView.setAdapter(adapter);
        recycleView.setEmptyView(emptyView);
    }

    public void onEvent(PopulateCouponsEvent event) {
        // Filters by type first, so the rebuilt adapter sees only the list returned for type 1.
        coupons = extractCouponsWithType(TYPE_ID, event.getList());
        setRecycleView();
    }

    public void onEvent(OnCouponsRefreshEvent event) {
        refreshLayout.setRefreshing(event.isRefreshing());
        // A running refresh detaches clicks, and the finishing event reattaches this fragment, so
        // taps are ignored while the list may change.
        if (event.isRefreshing()){
            adapter.setOnCouponClickListener(null);
        }else{
            adapter.setOnCouponClickListener(this);
        }
    }

    @Override
    public void onRefresh() {
        // Pulls and taps stay off until an OnCouponsRefreshEvent reports the refresh done.
        refreshLayout.setEnabled(false);
        adapter.setOnCouponClickListener(null);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // 0 means the app bar is fully expanded; any negative offset, e.g. -40, means it is
        // collapsing and disables the pull.
        if (verticalOffset < 0) {
            refreshLayout.setEnabled(false);
        } else {
            refreshLayout.setEnabled(true);
        }
    }

}
