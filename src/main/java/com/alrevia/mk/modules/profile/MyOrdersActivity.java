/*
 * Shows the user's orders in a sticky-header list, loaded page by page from the REST API and
 * reloaded on swipe. onCreate binds the views, builds the adapter with an order-click listener and
 * a load-more callback, then requests the first page with an empty offset. getOrderList checks
 * connectivity, runs the request through BackgroundWorker and hands a successful body to the
 * adapter. onRefresh disables the swipe control, clears the adapter and reloads from the start,
 * and the swipe control is re-enabled when the request completes or fails.
 */
package com.alrevia.mk.modules.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.adapters.StickyOrderListAdapter;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.components.GrouperRefreshView;
import com.alrevia.mk.events.deals.OnDealsRefreshEvent;
import com.alrevia.mk.listeners.LoadMoreItemsInTheList;
import com.alrevia.mk.listeners.ShoppingCartDealListener;
import com.alrevia.mk.models.shoppingcart.Order;
import com.alrevia.mk.models.shoppingcart.ShoppingCartModel;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.UiUtil;
import com.alrevia.mk.util.UtilValidation;

import retrofit2.Response;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MyOrdersActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.myOrdersRecyclerView)
    StickyListHeadersListView myOrdersRecyclerview;

    @BindView(R.id.orderListSwipeRefresh)
    GrouperRefreshView orderListSwipeRefresh;

    private RestApi api;
    StickyOrderListAdapter adapter;

    /**
     * Reassigned on each successful response, so it holds only the body of the most recent page.
     */
    ShoppingCartModel myOrderListModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        ButterKnife.bind(this);
        api = new RestApi(this);
        this.setupToolbar();
        adapter = new StickyOrderListAdapter(this, new ShoppingCartDealListener() {
            @Override
            public void getShoppingCardDealClick(Order order, int position) {
                checkoutValidatedItem(order.id, null, " ");
            }
        });
        adapter.loadMoreOrders(new LoadMoreItemsInTheList() {
            @Override
            public void loadMore(String offset) {
                // The adapter supplies the offset of the next page, which loads through the same
                // path as the first page.
                getOrderList(offset);

            }
        });
        myOrdersRecyclerview.setAdapter(adapter);
        // An empty offset requests the first page and selects the " " worker argument in
        // getOrderList.
        getOrderList("");
        if (orderListSwipeRefresh != null) {
            orderListSwipeRefresh.setOnRefreshListener(this);
        }

    }
    public void getOrderList(final String offset){
        api.checkInternet(new Runnable() {
            @Override
            public void run() {
                // Only an empty offset passes " " as the worker's second argument, while a null or
                // non-empty offset passes "dialog_bottom_gravity". For example, getOrderList("")
                // gives " " and getOrderList("20") gives "dialog_bottom_gravity".
                BackgroundWorker.run(MyOrdersActivity.this,offset!=null&&offset.equals("")? " ":"dialog_bottom_gravity", new BackgroundWorker.TaskHandler() {

                    @Override
                    public Object backgroundTask() throws Exception {
                        // Retrofit's execute runs the call synchronously inside the background
                        // task, and its Response reaches onComplete.
                        return api.getOrdersList(offset).execute();
                    }

                    @Override
                    public void onComplete(Object res) {
                        Response<ShoppingCartModel> response = (Response<ShoppingCartModel>) res;
                        // Undoes the disable from onRefresh whatever the status code is.
                        orderListSwipeRefresh.setEnabled(true);
                        if (UtilValidation.isRequestSuccssesfull(response.code())) {
                            myOrderListModel = response.body();
                            // A code accepted by UtilValidation but with a null body or the error
                            // flag set leaves the adapter untouched and shows no message.
                            if (myOrderListModel != null && !myOrderListModel.error) {
                                   adapter.setItems(myOrderListModel);
                            }
                        } else {
                            UiUtil.showError(MyOrdersActivity.this, response);
                        }
                    }
                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        orderListSwipeRefresh.setEnabled(true);
                        // Falls back to toString when the exception has no localized message, so
                        // the toast has text.
                        Toast.makeText(MyOrdersActivity.this,
                                e.getLocalizedMessage() != null ? e.getLocalizedMessage() : e.toString(),
                                Toast.LENGTH_LONG).show();

                    }
                });
            }
        },true);
    }
    @Override
    public void onRefresh() {
        // Stays disabled until onComplete or onError re-enables it, so pulling again has no effect
        // while the reload runs.
        orderListSwipeRefresh.setEnabled(false);
        if (adapter != null){
            adapter.clearList();
        }
        getOrderList("");
    }

    /**
     * show or hide the refresh progress
     *
     * @param event OnDealsRefreshEvent
     */
    public void onEvent(final OnDealsRefreshEvent event) {
        if (orderListSwipeRefresh != null) {
            orderListSwipeRefresh.setRefreshing(event.isRefreshing());
        }
    }
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // The action bar's own title is hidden because toolbarTitle shows the text. The up
            // arrow's click is wired to finish() in setToolbarTitle.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setToolbarTitle();
    }
    private void setToolbarTitle() {
        toolbarTitle.setText(getString(R.string.nav_menu_my_orders));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
