/*
 * Shows the user's wish list as a grid of deals that is fetched from the REST API in pages and
 * extended as the user scrolls. The refresh method disables pull-to-refresh, shows the spinner,
 * hides and resets the clear button, and starts getWishList. getWishList checks connectivity and
 * then runs the call on a BackgroundWorker. Its callbacks store the response, clear the adapter on
 * offset 0, set the deals and re-enable refreshing. The loadMore flag and the stored model's
 * offset are shared between the scroll listener and those callbacks, so scrolling does not start
 * another page while one is pending. The edit menu item shows the clear button; clearing asks for
 * confirmation, posts the selected ids and reloads from the first page.
 */
package com.alrevia.mk.modules.wishlist;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrirel.android.libs.commons.BaseFragmentUtil;
import com.solrirel.android.libs.commons.notifications.BaseNotificationUtil;
import com.alrevia.mk.R;
import com.alrevia.mk.adapters.WishListAdapter;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.components.EmptyRecyclerView;
import com.alrevia.mk.components.GrouperRefreshView;
import com.alrevia.mk.dialogs.InfoDialogFragment;
import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.models.wishlist.WishListModel;
import com.alrevia.mk.models.wishlist.WishListRemoveModel;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.UiUtil;
import com.alrevia.mk.util.UtilValidation;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements OnRefreshListener so that the pull gesture on refreshLayout reloads the list from
 * offset 0.
 */
public class WishListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created in onCreate and used both for fetching pages and for posting removals.
     */
    public RestApi api;
    private WishListAdapter adapter;

    /**
     * Index of the last visible grid cell, rewritten on every scroll event and read right after it
     * is written.
     */
    private int lastScrollPosition = 0;
    /**
     * Gate for infinite scrolling: false until a page has arrived, cleared when the next page is
     * requested, and set again by getWishList's callbacks.
     */
    private boolean loadMore = false;

    /**
     * Holds the last page response: data.total feeds the toolbar title and offset is the next page
     * to request; when data is null, setupToolbar shows the plain title.
     */
    WishListModel wishListModelsList = new WishListModel();
    @BindView(R.id.wishList) EmptyRecyclerView wishList;
    @BindView(R.id.emptyView) LinearLayout emptyView;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.refreshLayout) GrouperRefreshView refreshLayout;
    @BindView(R.id.delete_btn) Button deleteBtn;
    @BindView(R.id.backBtn) Button backButton;

    /**
     * Puts the count of selected deals on the clear button, e.g. 3 gives the clear label followed
     * by " (3)" and enables it; zero disables it and greys it out.
     */
    public void changeBtnText(int quantity)
    {
        if(quantity == 0) {
            deleteBtn.setEnabled(false);
            deleteBtn.setText(getString(R.string.clear));
            deleteBtn.setTextColor(getResources().getColor(R.color.gray));
        }
        else
        {
            deleteBtn.setEnabled(true);
            deleteBtn.setText(getString(R.string.clear) + " (" + quantity + ")");
            deleteBtn.setTextColor(getResources().getColor(R.color.grouper_green));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);
        // Must follow setContentView so the bound views exist before setupToolbar and
        // setupRecyclerView use them.
        ButterKnife.bind(this);
        api = new RestApi(this);
        refreshLayout.setOnRefreshListener(this);
        setupToolbar();
        setupRecyclerView();

        // The first load uses offset 0, which also clears the adapter when it completes.
        refresh(0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    /**
     * Runs in onCreate and again after each successful page, e.g. a total of 12 gives the title
     * followed by " (12)"; the cast drops any fraction of total.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if(wishListModelsList != null && wishListModelsList.data != null) {
                int countItems = (int) wishListModelsList.data.total;
                getSupportActionBar().setTitle(getResources().getString(R.string.wish_list_title) + " (" + countItems + ")");
            }
            else {
                getSupportActionBar().setTitle(R.string.wish_list_title);
            }
        }
        // The navigation icon closes the activity directly instead of going through onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void setupRecyclerView() {
        adapter = new WishListAdapter(this);
        int number_columns = getResources().getInteger(R.integer.number_columns);
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the GridLayoutManager that is set on this list below.
                lastScrollPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Fires when the last visible cell is within the final four items: with 20 items,
                // count minus 5 is 15, so positions 16 to 19 qualify. Clearing loadMore first
                // stops later scroll events from sending duplicate requests before the response
                // arrives.
                if ((adapter.getItemCount() != 0) && (lastScrollPosition > adapter.getItemCount() - 5) && loadMore) {
                    loadMore = false;
                    // A null offset requests nothing, and loadMore stays false, so paging stops
                    // until a later load succeeds.
                    if (wishListModelsList.offset != null) {
                        refresh(wishListModelsList.offset);
                    }
                }
            }
        };
        wishList.addOnScrollListener(scrollListener);

        wishList.setLayoutManager(new GridLayoutManager(this, number_columns));
        wishList.setAdapter(adapter);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured by the OK listener below, so the ids gathered at click time are the
                // ones that get posted.
                WishListRemoveModel removeModel = new WishListRemoveModel();
                // Collects the ids of the selected deals of every page shown. Nothing is sent
                // until the user confirms the dialog.
                for(int i = 0; i < adapter.getItemCount(); i++)
                {
                    Deal deal = adapter.getItem(i);
                    if(deal.selected)
                    {
                        removeModel.deal_ids.add(deal.id);
                    }
                }


                final InfoDialogFragment info = InfoDialogFragment.newInstance();
                info.setTitleText(getString(R.string.are_you_sure));
                info.setInfo(getString(R.string.clear_all_wish_prompt));
                info.setPositiveButtonText(getString(R.string.clear));
                info.setNegativeButtonText(getString(R.string.check_internet_cancel));
                info.setOnOkListener(new InfoDialogFragment.OnOkListener() {
                    @Override
                    public void onOkClick() {
                        // Removal starts only from the OK button; cancelling leaves the selections
                        // as they are.
                        removeFromWishList(removeModel, WishListActivity.this);
                    }
                });
                BaseFragmentUtil.showDialogFragment(info, InfoDialogFragment.TAG, getFragmentManager());

            }

        });
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes the toolbar background fully opaque on every resume; 255 is the maximum alpha.
        toolbar.getBackground().setAlpha(255);
        toolbar.invalidate();

    }

    @Override
    public void onBackPressed() {
        // Tries parent navigation first; navigateUpFromSameTask throws when no parent activity is
        // declared, and the catch then falls back to the default back behaviour.
        try {
            NavUtils.navigateUpFromSameTask(this);
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    /**
     * Fetches one page at the given offset; the call runs synchronously inside backgroundTask and
     * the Response is handed to onComplete. The comparison with 0 below unboxes offset.
     */
    private void getWishList(final Integer offset) {
        api.checkInternet(new Runnable() {
            @Override public void run()
            {
                BackgroundWorker.run(WishListActivity.this, "", new BackgroundWorker.TaskHandler() {
                    @Override
                    public Object backgroundTask() throws Exception {
                        Call<WishListModel> call = api.getWishlist(offset);
                        return call.execute();
                    }

                    @Override
                    public void onComplete(Object result) {
                        BaseFragmentUtil.clearProgressDialog(getFragmentManager());
                        // backgroundTask returns the Retrofit Response, so this unchecked cast
                        // matches what it produced.
                        Response<WishListModel> response = (Response<WishListModel>) result;

                        if (UtilValidation.isRequestSuccssesfull(response.code())) {
                            // Replaces the stored model with this page, so offset and total follow
                            // the latest response.
                            wishListModelsList = response.body();
                            // Offset 0 is a full reload, so existing deals are dropped before this
                            // page is set.
                            if(offset == 0)
                                adapter.clearDeals();
                            // Each loaded page leaves the adapter out of edit mode.
                            adapter.setEditable(false);
                            adapter.setDeals(wishListModelsList.data.items);
                            setupToolbar();
                            setRefreshDone();
                            // The empty view is attached only once a load has succeeded.
                            wishList.setEmptyView(emptyView);
                            // Paging is re-armed after a page, and after a failed one so a later scroll retries.
                            loadMore = true;
                        }
                        else
                        {
                            // Shows the error carried by the response and stops the spinner.
                            UiUtil.showError(WishListActivity.this, response);
                            setRefreshDone();
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        ex.printStackTrace();
                        BaseNotificationUtil.makeSingleShowToast(getString(R.string.check_internet_message));
                        loadMore = true;
                        setRefreshDone();
                    }
                });
            }
        });

    }

    /**
     * Posts the collected ids; context is used for the worker and the toast. A success without an
     * error flag, a parse failure and a network error each reload the list from offset 0.
     */
    private void removeFromWishList(final WishListRemoveModel removeModel, final Context context)
    {
        api.checkInternet(new Runnable() {
            @Override public void run()
            {
                BackgroundWorker.run(context, "", new BackgroundWorker.TaskHandler() {
                    @Override
                    public Object backgroundTask() throws Exception {
                        Call<ResponseBody> call = api.removeFromWishlist(removeModel);
                        return call.execute();
                    }

                    @Override
                    public void onComplete(Object result) {

                        Response<ResponseBody> response = (Response<ResponseBody>) result;
                        if (UtilValidation.isRequestSuccssesfull(response.code()))
                        {
                            try {
                                // The body is parsed as JSON. An "error" flag set to true means
                                // failure, and the first entry of "data" is shown as the message.
                                // A parse failure is logged and the list reloads from the first page.
                                JSONObject json = new JSONObject(response.body().string());
                                if(json.has("error") && json.getBoolean("error"))
                                {
                                    Toast.makeText(context,json.getJSONArray("data").get(0).toString(),Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    refresh(0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                refresh(0);
                            }

                        }
                        else
                        {
                            // For an unsuccessful status the list is not reloaded, so the current
                            // selections stay on screen.
                            UiUtil.showError(WishListActivity.this, response);
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        ex.printStackTrace();
                        BaseNotificationUtil.makeSingleShowToast(getString(R.string.check_internet_message));
                        // Even after a failed request the list reloads from the first page, which
                        // also hides and resets the clear button.
                        refresh(0);
                    }
                });
            }
        });

    }


    @Override
    public void onRefresh()
    {
        // A pull gesture always reloads from the first page.
        refresh(0);

    }

    /**
     * Disabling refreshLayout while loading blocks a second pull until setRefreshDone runs; hiding
     * the clear button and resetting its count means each load returns the screen to its non-edit
     * state.
     */
    private void refresh(Integer offset)
    {
        refreshLayout.setEnabled(false);
        refreshLayout.setRefreshing(true);
        getWishList(offset);
        deleteBtn.setVisibility(View.GONE);
        changeBtnText(0);
    }
    /**
     * Called on every completion path of getWishList to stop the spinner and re-enable pulling.
     */
    private void setRefreshDone()
    {
        refreshLayout.setEnabled(true);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cache, menu);
        return true;
    }
    /**
     * The edit item toggles by its current title: the change label enters edit mode and relabels
     * the item as cancel; any other title leaves edit mode and restores the change label.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_edit) {
            if(item.getTitle().equals(getString(R.string.change)))
            {
                adapter.setEditable(true);
                item.setTitle(getString(R.string.check_internet_cancel));
                deleteBtn.setVisibility(View.VISIBLE);
            }
            else
            {
                adapter.setEditable(false);
                item.setTitle(getString(R.string.change));
                deleteBtn.setVisibility(View.GONE);
            }
        }
        // Every item, handled here or not, is still passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
