/*
 * Shows the coupons that extractCouponsWithType selects for TYPE_ID in a pull-to-refresh list
 * inside MyCouponsActivity. Views are bound and the adapter built in onCreateView, and the
 * fragment also follows app bar offsets. Each PopulateCouponsEvent replaces the backing list and
 * rebuilds the adapter. Refresh events show or hide the spinner and detach row clicks during a
 * refresh, then reattach them when it ends.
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

public class ExpiredCouponsFragment extends BaseCouponsFragment implements SwipeRefreshLayout.OnRefreshListener, AppBarLayout.OnOffsetChangedListener {
	private static final int TYPE_ID = 5;
	@BindView(R.id.recycleView)
	EmptyRecyclerView recycleView;
	@BindView(R.id.refreshLayout)
	GrouperRefreshView refreshLayout;
	@BindView(R.id.emptyView)
	LinearLayout emptyView;

	private List<CouponDbModel> coupons = new ArrayList<>();
	
	private MyCouponsAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_coupons, container, false);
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
		adapter = new MyCouponsAdapter(getActivity(), coupons);
		adapter.setOnCouponClickListener(this);
		// Guarded so the layout manager and divider are set once; repeated populate events only
		// replace the adapter instead of stacking more dividers.
		if (recycleView.getLayoutManager() == null) {
			LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
			layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			recycleView.setLayoutManager(layoutManager);
			recycleView.addItemDecoration(new DividerItemDecoration(getActivity()));
		}
		recycleView.setAdapter(adapter);
		recycleView.setEmptyView(emptyView);
	}

	public void onEvent(PopulateCouponsEvent event) {
		coupons = extractCouponsWithType(TYPE_ID, event.getList());
		setRecycleView();
	}

	public void onEvent(OnCouponsRefreshEvent event) {
		refreshLayout.setRefreshing(event.isRefreshing());
		if (event.isRefreshing()) {
			adapter.setOnCouponClickListener(null);
		} else {
			adapter.setOnCouponClickListener(this);
		}
	}

	@Override
	public void onRefresh() {
		// Refresh is disabled until onOffsetChanged sees a non-negative offset, the only place
		// here that enables it again.
		refreshLayout.setEnabled(false);
		adapter.setOnCouponClickListener(null);
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		// A collapsed or collapsing app bar reports a negative offset, for example -40, which
		// blocks the pull; at 0 the bar is fully expanded and refresh is allowed.
		if (verticalOffset < 0) {
			refreshLayout.setEnabled(false);
		} else {
			refreshLayout.setEnabled(true);
		}
	}
}
