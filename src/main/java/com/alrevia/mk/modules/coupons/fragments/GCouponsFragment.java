/*
 * Shows a paged list of coupon deals for one screen filter. Pages come from the inherited
 * getCouponsWithFilter and return through the GetCouponsListener callbacks. onCreateView binds the
 * views and requests the first page with an empty offset. A scroll listener then asks for each
 * next page with the last response's offset, but only while loadMore is set. The flag is cleared
 * when a page is requested and set again when a non-empty page is shown or a request fails. A pull
 * clears the adapter and starts again from the first page, and a pull is allowed only while the
 * host's app bar is fully expanded.
 */
package com.alrevia.mk.modules.coupons.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.alrevia.mk.R;
import com.alrevia.mk.components.EmptyRecyclerView;
import com.alrevia.mk.components.GrouperRefreshView;
import com.alrevia.mk.events.coupons.OnCouponsRefreshEvent;
import com.alrevia.mk.events.coupons.PopulateCouponsEvent;
import com.alrevia.mk.listeners.GetCouponsListener;
import com.alrevia.mk.models.coupons.CouponSimpleDealModel;
import com.alrevia.mk.models.coupons.CouponsData;
import com.alrevia.mk.models.coupons.CouponsModel;
import com.alrevia.mk.modules.coupons.activities.CouponActivity;
import com.alrevia.mk.modules.coupons.activities.MyCouponsActivity;
import com.alrevia.mk.modules.coupons.adapters.MyCouponsNewAdapter;
import com.alrevia.mk.modules.coupons.fragments.base.BaseCouponsFragment;
import com.alrevia.mk.services.DividerItemDecoration;
import com.alrevia.mk.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class GCouponsFragment extends BaseCouponsFragment implements SwipeRefreshLayout.OnRefreshListener, GetCouponsListener, AppBarLayout.OnOffsetChangedListener {
    private static final int TYPE_ID = 1 ;
    private static final String LAST_POSITION ="last_position" ;

    @BindView(R.id.refreshLayout)
    GrouperRefreshView refreshLayout;
    @BindView(R.id.emptyViewLayout)
    LinearLayout emptyViewLayout;
    @BindView(R.id.recycleView)
    EmptyRecyclerView recycleView;
    @BindView(R.id.emptyView)
    ProgressBar emptyView;

    private MyCouponsNewAdapter adapter;
    private DividerItemDecoration divider;
    /**
     * The adapter is built on this list, and later pages reach it only through setAdapterList.
     * getCouponsSuccessful repoints this field at the latest page's items for its empty check.
     */
    private List<CouponSimpleDealModel> coupons = new ArrayList<>();
    private String screenFilter = "";
    /**
     * Gate for scroll-triggered paging. It is false until the first non-empty page is shown and is
     * cleared the moment a next-page request goes out. setAdapterList or a failed request sets it
     * again.
     */
    private boolean loadMore = false;

    public static GCouponsFragment newInstance(String s) {
        GCouponsFragment fragment = new GCouponsFragment();
        Bundle b = new Bundle();
        b.putString("screenFilter", s);
        fragment.setArguments(b);
        return fragment;
    }
    private int lastScrollPosition = 0;
    /**
     * Latest response data. Its offset is sent as the cursor for the next page, and while it is
     * null the scroll listener sends no request.
     */
    CouponsData data = new CouponsData();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null)
            lastScrollPosition = (savedInstanceState.getInt(LAST_POSITION));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_coupons, container, false);
        // getArguments() is filled only when the fragment was made by newInstance. A missing key
        // yields an empty filter.
        screenFilter = getArguments().getString("screenFilter", "");
        ButterKnife.bind(this, view);
        ((MyCouponsActivity) getActivity()).getAppBarLayout().addOnOffsetChangedListener(this);
        refreshLayout.setOnRefreshListener(this);
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastScrollPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (adapter.getItemCount() != 0) // skip until data has been populated, i.e. while the list is empty
                {
                    // With 20 items the threshold is 20 - 6 = 14, so a request fires once the last
                    // visible position reaches 15, within the last five rows.
                    if (lastScrollPosition > adapter.getItemCount() - 6 && loadMore) // > because we need to load more before reaching end of list
                    {
                        // Cleared before the request so that scroll events during the load do not
                        // send the same page again.
                        loadMore = false;
                        if(data.offset != null) {

                            getCouponsWithFilter(screenFilter, ""+data.offset, GCouponsFragment.this);
                        }
                        Log.d("sscroll", lastScrollPosition+".."+data.offset);

                    }
                }
            }
        });
        setRecycleView();
        getCouponsWithFilter(screenFilter, "", this);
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

    /**
     * Builds a fresh adapter over the current coupons field, a vertical LinearLayoutManager and
     * one divider. The progress bar becomes the empty view until a response decides otherwise.
     */
    private void setRecycleView() {
        UiUtil.setListTopPadding(recycleView, 8, false);
        adapter = new MyCouponsNewAdapter(getActivity(), coupons);
        adapter.setOnCouponClickListener(new MyCouponsNewAdapter.OnCouponClickListener() {
            @Override
            public void onCouponClick(CouponSimpleDealModel coupon) {
                Intent i = new Intent(getActivity(), CouponActivity.class);
                i.putExtra("coupon", coupon);
                i.putExtra("screenFilter",screenFilter);
                startActivity(i);

            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(manager);
        // Dropping the previous divider keeps repeated calls, such as from PopulateCouponsEvent,
        // from stacking dividers.
        if (divider != null)
            recycleView.removeItemDecoration(divider);
        divider = new DividerItemDecoration(getActivity());
        recycleView.addItemDecoration(divider);
        recycleView.setAdapter(adapter);
        recycleView.setEmptyView(emptyView);
    }

    public void onEvent(PopulateCouponsEvent event) {
        setRecycleView();
    }

    public void onEvent(OnCouponsRefreshEvent event) {
        refreshLayout.setRefreshing(event.isRefreshing());
    }

    /**
     * Blocks another pull until setRefreshDone runs. It puts the progress bar back as the empty
     * view, hides the empty message, empties the adapter and requests the first page again.
     */
    @Override
    public void onRefresh() {
        refreshLayout.setEnabled(false);
        recycleView.setEmptyView(emptyView);
        emptyViewLayout.setVisibility(View.GONE);
        if(adapter!= null)
            adapter.clearList();

        getCouponsWithFilter(screenFilter,"", this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset is 0 with the app bar fully expanded and negative while it collapses. For
        // example, -40 disables the pull and 0 enables it again.
        if (verticalOffset < 0) {
            refreshLayout.setEnabled(false);
        } else {
            refreshLayout.setEnabled(true);
        }
    }

    private void setRefreshDone() {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(true);
            refreshLayout.setRefreshing(false);
        }
    }
    @Override
    public void getCouponsSuccessful(CouponsModel couponsModel) {
        if(couponsModel!= null && couponsModel.data!= null) {
            // A null items list becomes an empty list so the size check below cannot fail. A null
            // model or data keeps the previous list and data.
            coupons = couponsModel.data.items != null ? couponsModel.data.items : new ArrayList<CouponSimpleDealModel>();
            this.data = couponsModel.data;
        }
        setRefreshDone();

        // An empty page swaps the empty view from the progress bar to the message layout and hides
        // the progress bar.
        if (coupons.size() == 0) {
            recycleView.setEmptyView(emptyViewLayout);
            emptyView.setVisibility(View.GONE);
        }
        if(couponsModel != null && couponsModel.data != null) {
            data.offset = couponsModel.data.offset;
        }
        setAdapterList(couponsModel);

        refreshLayout.setRefreshing(false);
        Log.d("getCoupons", "Successful");

    }

    @Override
    public void getCouponsUnsuccessful(Exception e) {
        // Re-enabling loadMore lets the next scroll retry the page. The message layout replaces
        // the progress bar.
        setRefreshDone();
        loadMore = true;
        recycleView.setEmptyView(emptyViewLayout);
        emptyView.setVisibility(View.GONE);
        Log.d("getCoupons", "Unsuccessful");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(LAST_POSITION, lastScrollPosition);
    }

    /**
     * Only a non-empty page reaches the adapter and re-opens paging, so an empty page stops scroll
     * requests. If setList throws, the trace is printed and loadMore is left unchanged.
     */
    public void setAdapterList(CouponsModel couponsModel) {
        if (couponsModel != null && couponsModel.data != null && couponsModel.data.items != null && couponsModel.data.items.size() > 0) {
            try {
                adapter.setList(couponsModel.data.items);
                loadMore = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
