/*
 * Shows deal search results in a grid and rebuilds the deal request whenever the search text, sort
 * or filters change. Request parameters come from two places: the options map holds base keys
 * (search text, tab key, company slug, order), and arrayOptions holds the user's filter picks plus
 * one offset entry. setOffset writes the page offset into that entry and calls constructQuery,
 * which joins both sources into one query string for getDealsWithFilterArray. Results come back
 * through getDealsSuccessful, which stores dealData and fills the adapter. The scroll listener
 * then asks for the next page using dealData.offset, and the loadMore flag keeps one request
 * pending at a time. Filter chips come from getFilters through getFilterSuccessful into
 * setUpFilters, and dialog choices return through onFilterSelected and onDialogSelected.
 */
package com.alrevia.mk.modules.search;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrirel.android.libs.commons.BaseFragmentUtil;
import com.alrevia.mk.R;
import com.alrevia.mk.adapters.FilterAdapter;
import com.alrevia.mk.adapters.SearchResultsAdapter;
import com.alrevia.mk.api.RestApi;
import com.alrevia.mk.components.EmptyRecyclerView;
import com.alrevia.mk.components.SearchToolbarView;
import com.alrevia.mk.dialogs.SortDialogFragment;
import com.alrevia.mk.events.app.OnFavouriteDealChangedEvent;
import com.alrevia.mk.interfaces.FilterDialogListener;
import com.alrevia.mk.interfaces.GenericDialogListener;
import com.alrevia.mk.interfaces.OnViewHolderClickListener;
import com.alrevia.mk.listeners.GetDealDetailsListener;
import com.alrevia.mk.listeners.GetDealsListener;
import com.alrevia.mk.listeners.GetFiltersClickListener;
import com.alrevia.mk.listeners.GetFiltersListener;
import com.alrevia.mk.models.coupons.CouponItem;
import com.alrevia.mk.models.deals.DealSimple;
import com.alrevia.mk.models.deals.DealSimpleData;
import com.alrevia.mk.models.filters.FilterData;
import com.alrevia.mk.models.filters.FiltersModel;
import com.alrevia.mk.models.filters.SearchFilters;
import com.alrevia.mk.models.tabs.DynamicTabsData;
import com.alrevia.mk.models.variants.Options;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.modules.deal.DealDetailActivity;
import com.alrevia.mk.util.AppUtil;
import com.alrevia.mk.util.BackgroundWorker;
import com.alrevia.mk.util.CleverTapAppEventsUtil;
import com.alrevia.mk.util.DialogType;
import com.alrevia.mk.util.FacebookAppEventsUtil;
import com.alrevia.mk.util.FirebaseAnalyticsUtil;
import com.alrevia.mk.util.UiUtil;
import com.alrevia.mk.util.UtilValidation;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Response;

/**
 * search Activity for search view
 */

public class SearchActivity extends BaseActivity implements
        GenericDialogListener,SearchToolbarView.OnSearchToolbarListener, GetDealsListener, GetFiltersListener, FilterDialogListener {
    /**
     * Its listener is this activity, set in setupToolbar and set again in getDealsSuccessful when
     * the toolbar is retitled.
     */
    @BindView(R.id.searchToolbar)
    SearchToolbarView searchToolbar;
    @BindView(R.id.searchList)
    public EmptyRecyclerView searchList;


    /**
     * Replaced with a new list rather than cleared by onSearchSubmit, onClearClicked and
     * setAdapterList, so each replacement is handed to the adapter again with setList.
     */
    public ArrayList<DealSimple> resultsList = new ArrayList<>();
    /**
     * Index of the last visible grid cell, compared with the item count minus five to decide when
     * to fetch the next page.
     */
    private int lastScrollPosition = 0;
    public SearchResultsAdapter adapter;
    @BindView(R.id.resultsText)
    public TextView resultsText;
    @BindView(R.id.emptyView)
    TextView emptyView;
    @BindView(R.id.reset_sort)
    TextView resetSort;
    @BindView(R.id.sort_btn)
    TextView sortBtn;

    /**
     * Paging gate: set false as soon as a next-page request starts, and set true again after every
     * success (in setAdapterList) and every failure, so scroll events do not send a second request
     * while one is pending.
     */
    boolean loadMore = false;
    private int numberOfColumns;
    /**
     * Tab passed in the intent; stays null for deep links, company VIEW intents and plain
     * searches, and getDealsSuccessful retitles the toolbar only while it is null.
     */
    private DynamicTabsData dataSelected;
    /**
     * With screenKey, the pair the scroll listener writes back into options before each next page;
     * set from a "search" tab, a key/value tab or a submitted query.
     */
    private String screenValue = "";
    private String screenKey = "";
    private String searchQuery = "";
    private String categoryName = "";
    /**
     * Sort key taken from sort_options_keys in onDialogSelected and cleared by onClearClicked; the
     * "order" entry in options is removed separately by the callers.
     */
    private String orderFilter = "";
    public String selectedSortString = "";

    /**
     * Last page response; its offset is the start of the next page that the scroll listener
     * requests.
     */
    private DealSimpleData.DealData dealData;
    /**
     * Base request parameters; constructQuery writes every entry of this map before any filter
     * pick.
     */
    private HashMap<String, String> options = new HashMap<>();
    public FiltersModel modelFilter= new FiltersModel();
    @BindView(R.id.filtersRV)
    public RecyclerView filtersRv;

    /**
     * Chip view of the filter group last clicked, set from the chip click and reread from
     * filtersRv in setUpFilters.
     */
    public TextView filterTextView;
    /**
     * Created once, in the first setUpFilters call, so it stays null until a filters response
     * arrives and on company pages, which request none.
     */
    public FilterAdapter adapterFilters;
    public ArrayList<FilterData> filterData = new ArrayList<>();
    public SearchFilters searchFilters = new SearchFilters();
    /**
     * Index of the last clicked filter chip; -1 until a chip is clicked, and setUpFilters uses it
     * to pick the group whose values fill the sort dialog's radio buttons.
     */
    public int positionText=-1;
    public String optionClicked = "";
    public String filtername;
    public String headerClicked="";
    /**
     * Filter picks sent with each request, seeded in onCreate with a single "offset" entry that
     * setOffset fills and that a reset keeps.
     */
    public ArrayList <Options> arrayOptions = new ArrayList<>();
    /**
     * Last built query without its trailing '&'; while non-empty, scroll paging goes through
     * setOffset so the picks are resent with the next offset.
     */
    private String urlQuery="";
    public ArrayList<String> checkBoxSelected= new ArrayList<>();
    public int minVal = 0;
    public int maxVal =0;
    public boolean originalValues = true;
    public Options optionsRemembered;
    CouponItem deal;
    /**
     * Last path segment of a company link; while non-null and no query has been built, paging goes
     * through getCompanyFromSlug.
     */
    String companySlug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Must run before any bound view is used, since the steps below read the toolbar, list and
        // sort button.
        ButterKnife.bind(this);

        // tab data is passed unless the screen was opened from a deep link
        if (!getIntent().hasExtra("deeplink"))
            dataSelected = (DynamicTabsData) getIntent().getSerializableExtra("dataSelected");

        // Without the extra the query stays "", and analytics below send the search event only for
        // a non-empty query.
        if (getIntent().hasExtra("searchQuery"))
            searchQuery = getIntent().getStringExtra("searchQuery");


        // The sort choice comes back through onDialogSelected.
        sortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.showDialogFragment(SearchActivity.this, DialogType.radio);

            }
        });


        // Both read state set just above; setupRecycleView also creates the adapter that the deep
        // link branch uses.
        setupToolbar();
        setupRecycleView();
        // This local Options hides the options field, which is why the code below writes
        // this.options. The seeded entry has an empty offset; onFilterSelected treats a list of
        // size one as "no picks".
        Options options = new Options();
        options.filter_key="offset";
        options.filter_value= "";
        arrayOptions.add(options);

        FirebaseAnalyticsUtil.sendSearchEvent(this);

        // a VIEW intent opens the deals of a company by its slug
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            try {
                // A missing data URI throws here and lands in the catch, which closes the screen.
                // For a path such as "/shop/some-name/", split drops trailing empty strings, so
                // the slug is "some-name".
                String pat = getIntent().getData().getPath();
                if(pat.contains("/kompanija/")||pat.contains("/company/")||pat.contains("/shop/")){
                    String[] segments = pat.split("/");
                     companySlug= segments[segments.length -1];
                    // Kept with the base options too, so a sort keeps the company's deals.
                    this.options.put("company_slug", companySlug);
                    // offsets is still "" at this point. The return skips the tab and deep link
                    // branches, so no filter chips are requested for a company page.
                    getCompanyFromSlug(this.companySlug,this.offsets,this);
                    return;
                }
                else // if there is something else than a shop
                    finish();

            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        } else if (dataSelected != null) {
            // A search tab files the typed query under its key, here "search".
            if (dataSelected.filter_key != null && dataSelected.filter_key.equalsIgnoreCase("search")) {
                this.options.put(dataSelected.filter_key, searchQuery);
                screenKey=dataSelected.filter_key;
                screenValue=searchQuery;
            } else if (dataSelected.query_string != null && !dataSelected.query_string.isEmpty()) {
                // Only the first '=' splits, so the value keeps any further pairs:
                // "cat=5&sort=new&" becomes key "cat" with value "5&sort=new", which
                // constructQuery writes back as "cat=5&sort=new&".
                String queryStr = dataSelected.query_string;
                if (queryStr.endsWith("&")) {
                    queryStr = queryStr.substring(0, queryStr.length() - 1);
                }

                String[] query = queryStr.split("=", 2);
                this.options.put(query[0], query[1]);
            } else if (dataSelected.filter_key != null && dataSelected.filter_value != null) {
                screenValue = dataSelected.filter_value;
                screenKey = dataSelected.filter_key;
                this.options.put(screenKey, screenValue);
            }

            // The tab's own key is sent beside the main key, so both narrow the results.
            if(dataSelected.filter_tab_key != null && !dataSelected.filter_tab_key.toString().isEmpty()){
                this.options.put(dataSelected.filter_tab_key, dataSelected.filter_tab_value);
            }

            // Used as the Name in the CleverTap event and as the category in the Facebook search
            // event.
            categoryName = dataSelected.getName() != null ? dataSelected.getName() : "";

            // Type is screenKey, which stays "" for a query_string tab. Name falls back to the
            // tab's filter_value when the tab has no name.
            HashMap<String,Object> teyts_map= new HashMap<>();
                teyts_map.put("Type",screenKey);
                    teyts_map.put("Name",!categoryName.toString().isEmpty() ? categoryName : dataSelected.filter_value);
                        CleverTapAppEventsUtil.sendSimpleEvent(this,CleverTapAppEventsUtil.SIMPLE_EVENT_VIEWED_APP_SCREEN,teyts_map);

            // Chips and first page are both requested from the base options with an empty offset;
            // the return skips the deep link branch.
            getFilters(this.options, "",this);
            getDealsWithFilter(this.options, "",this);
            return;

        }

        if (getIntent().hasExtra("deeplink")) {

            // The extra is expected as "key=value", e.g. "category=12" gives key "category" and
            // value "12"; split without a limit keeps only the text up to any second '='.
            String[] query = getIntent().getStringExtra("deeplink").split("=");
            this.options.put(query[0], query[1]);
            searchToolbar.setTextString(getIntent().getStringExtra("title"));
            adapter.setList(new ArrayList<DealSimple>());
            getFilters(this.options, "",this);
            getDealsWithFilter(this.options, "",this);

        }

        //If we search without category
        else
            getDealsWithFilter(new HashMap<String, String>(), "",this);

    }

    /**
     * Clears the shown results and the sort button, drops the order, then reloads from the first
     * page; picks in arrayOptions are resent.
     */
    public void onResetClick(View view) {
        onClearClicked();
        // Removes the sort order so the reload comes back unsorted, with the picks kept.
        if(options.containsKey("order"))
            options.remove("order");
        setOffset("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate may already have called finish for a link it cannot use, and then the toolbar
        // is left alone.
        if (!isFinishing())
            searchToolbar.initAdapterAndShowLast();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupToolbar() {
        // A tab named "Pizza" under tabName "Food" gives the hint "Food: Pizza"; without a tab the
        // hint is the plain search label.
        String category = (dataSelected != null && dataSelected.tabName != null) ? dataSelected.tabName + ": " : "";
        String search = (dataSelected != null && dataSelected.getName() != null) ? dataSelected.getName() : getString(R.string.action_search);

        searchToolbar.setHint(category + search);
        searchToolbar.setTextColor(getResources().getColor(R.color.grouper_green));
        searchToolbar.setHintColor(getResources().getColor(R.color.grouper_green));
        searchToolbar.setClearButtonIcon(getResources().getDrawable(R.drawable.clear));
        searchToolbar.setToolbarButtonIcon(getResources().getDrawable(R.drawable.back));
        searchToolbar.setOnSearchToolbarListener(this);

        searchToolbar.setTextString(searchQuery);
    }

    public void setupRecycleView() {
        // Column count is read from resources, so it can differ by device configuration.
        numberOfColumns = getResources().getInteger(R.integer.number_columns);

        searchList.setLayoutManager(new GridLayoutManager(this, numberOfColumns));

        // The adapter is built over resultsList as it is now; onSearchSubmit calls this method
        // again after replacing the list.
        adapter = new SearchResultsAdapter(this, this, resultsList);
        searchList.setAdapter(adapter);

        searchList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast holds because the layout manager set above is a GridLayoutManager.
                lastScrollPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                // load the next page when nearing the end of the list
                if (adapter.getItemCount() != 0 && lastScrollPosition > adapter.getItemCount() - 5 && loadMore == true) {
                    loadMore = false;
                    // A null offset leaves loadMore false, so paging stops until a later response
                    // sets it again.
                    if (dealData.offset != null) {
                        options.put(screenKey, screenValue);
                        // Three paging routes: a built query is resent with the next offset, a
                        // plain search uses the base options, and a company page asks by slug.
                        if (!urlQuery.toString().isEmpty())
                            setOffset(dealData.offset+"");
                        else if (companySlug == null)
                            getDealsWithFilter(options,dealData.offset+"",SearchActivity.this);
                        else
                            getCompanyFromSlug(companySlug,offsets,SearchActivity.this);

                    }


                    Log.d("scroll", lastScrollPosition + ".." + dealData.offset);

                }
            }
        });

        adapter.setOnRecyclerItemClickListener(new OnViewHolderClickListener() {
            @Override
            public void onItemClick(int position) {
                ArrayList<Integer> deals = new ArrayList<>();
                for (DealSimple dealSimple : adapter.resultList) {
                    deals.add(dealSimple.id);
                }
                // Both callbacks are empty; getDealDetails itself opens the detail screen on
                // success.
                GetDealDetailsListener listener = new GetDealDetailsListener() {
                    @Override
                    public void getDealsSuccessful(CouponItem deal) {
                    }

                    @Override
                    public void getDealsUnsuccessful(Exception error) {
                    }
                };
                DealSimple item = adapter.getItem(position);
                getDealDetails(item.id, listener);

            }
        });
    }

    @Override
    public void onToolbarButtonClick() {
        // The back icon closes the screen.
        SearchActivity.this.finish();
    }

    @Override
    public void onSearchSubmit(String query) {
        // An empty submit leaves the current results and parameters untouched.
        if (TextUtils.isEmpty(query)) {
            return;
        }
        // A fresh list and adapter drop the previous search's results before the new request.
        resultsList= new ArrayList<>(); setupRecycleView();

        searchQuery = query;
        screenValue = query;
        screenKey = "search";
        // The new text replaces any earlier search value, and the order is dropped, so a new
        // search comes back unsorted.
        if (options.containsKey(screenKey))
            options.remove(screenKey);

        options.put(screenKey, screenValue);
        if (options.containsKey("order"))
            options.remove("order");

        onClearClicked();

        // The picks stay, on this page and on the next ones.
        setOffset("");
    }

    @Override
    public void onDropDownClicked() {
        toggleLayouts(true);
    }

    @Override
    public void onEmptyQueryListener() {
        toggleLayouts(false);
    }

    @Override
    public void onClearClicked() {
        // Hands the adapter a new empty list instead of clearing the old one.
        resultsList = new ArrayList<>();
        adapter.setList(resultsList);
        emptyView.setVisibility(View.GONE);
        // Shows a zero count until getDealsSuccessful writes the real total.
        resultsText.setText("0 " + getString(R.string.search_title));
        resetSort.setVisibility(View.GONE);

        // Returns the sort button to its unselected look; only orderFilter is cleared here, not
        // the "order" entry in options.
        sortBtn.setBackgroundResource(R.drawable.border_rounded);
        sortBtn.setTextColor(getResources().getColor(R.color.dark_gray));
        sortBtn.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.filter_down,0);
        sortBtn.setCompoundDrawablePadding(10);
        sortBtn.setText(getString(R.string.filter_adapter_sort)+" ");
        orderFilter= "";

        // The list stays hidden until setAdapterList gets a page with items.
        toggleLayouts(false);
    }

    public void onEvent(OnFavouriteDealChangedEvent event) {
        // A favourite change redraws every row.
        adapter.notifyDataSetChanged();
    }

    /**
     * toggle visibility on recycle view
     *
     * @param state visibleRV
     */
    private void toggleLayouts(boolean state) {

        if (state) {
            searchList.setVisibility(View.VISIBLE);
        } else {
            searchList.setVisibility(View.GONE);
        }
    }

    /**
     * when getDeals is Successful
     *
     * @param dealData
     */

    String offsets ="";
    @Override
    public void getDealsSuccessful(DealSimpleData.DealData dealData) {
        this.dealData = dealData;

        // Without a tab (a company page or a plain search), the toolbar hint becomes the first
        // result's company name.
        if(dataSelected==null && dealData.items != null && !dealData.items.isEmpty()) {
            searchToolbar.setHint(dealData.items.get(0).company_name);
            searchToolbar.setTextColor(getResources().getColor(R.color.grouper_green));
            searchToolbar.setHintColor(getResources().getColor(R.color.grouper_green));
            searchToolbar.setClearButtonIcon(getResources().getDrawable(R.drawable.clear));
            searchToolbar.setToolbarButtonIcon(getResources().getDrawable(R.drawable.back));
            searchToolbar.setOnSearchToolbarListener(this);
        }

        // The offset is kept as text for getCompanyFromSlug paging.
        offsets= String.valueOf(dealData.offset);

        BaseFragmentUtil.clearProgressDialog(this);
        resultsText.setText(dealData.total + " " + this.getString(R.string.search_title));

        // send event that search was completed
        if (!searchQuery.isEmpty())
            FirebaseAnalyticsUtil.sendViewSearchResultsEvent(this, searchQuery);

        FacebookAppEventsUtil.sendSearchedEvent(this, searchQuery, categoryName, dealData.total > 0);
        if (this.dealData != null) {
            this.dealData.offset = dealData.offset;
        }

        setAdapterList(dealData);
    }

    @Override
    public void getDealsUnsuccessful(Exception error) {
        BaseFragmentUtil.clearProgressDialog(this);
        // Re-enables paging so a later scroll can retry after a failed request.
        loadMore = true;
    }

    /**
     * sets list to adapter and shows adapter
     *
     * @param dealData
     */
    public void setAdapterList(DealSimpleData.DealData dealData) {
        // A null or empty page leaves the list and its visibility unchanged but still re-enables
        // paging.
        if (dealData != null && dealData.items != null && dealData.items.size() > 0) {
            try {
                resultsList = dealData.items;
                adapter.setList(resultsList);
                // The empty view is attached only once a page has items.
                searchList.setEmptyView(emptyView);
                toggleLayouts(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        loadMore = true;
    }

    @Override
    public void onDialogSelected(DialogInterface dialog, String text, int item) {

        onClearClicked();

        // Both arrays are indexed by the dialog position: keys give the order value sent, values
        // give the label shown.
        String[] keys = getResources().getStringArray(R.array.sort_options_keys);
        String[] values = getResources().getStringArray(R.array.sort_options_array);

        // A position equal to the key count, one past the last key, clears the sort instead of
        // choosing one.
        if (item == keys.length) {
            onResetClick(resetSort);
            if (adapterFilters != null) {
                adapterFilters.resetOldFilter = false;
                adapterFilters.notifyDataSetChanged();
                orderFilter="";
            }
        } else {
            try {
                  // If reading the key throws, the catch leaves orderFilter empty.
                  String q=keys[item];
                if(q!=null) {
                    orderFilter = q;
                    sortBtn.setBackgroundResource(R.drawable.green_container_rounded);
                    sortBtn.setTextColor(getResources().getColor(R.color.white));
                    sortBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_down_white, 0);
                    sortBtn.setCompoundDrawablePadding(10);
                    // The button shows the sort label followed by the chosen option's label.
                    sortBtn.setText(getString(R.string.filter_adapter_sort) + " " + values[item]);
                }
            } catch (Exception e) {
                orderFilter = "";
                e.printStackTrace();
            }
            // Company pages load no filter chips, so they have no adapterFilters.
            if (adapterFilters != null && values[item] != null) {
                // The flag is true after a sort is chosen and false after the sort is cleared.
                adapterFilters.resetOldFilter = true;
            }
            selectedSortString = values[item];
            if (adapterFilters != null)
                adapterFilters.notifyDataSetChanged();
            if (options.containsKey("order"))
                options.remove("order");
            // The order is kept in the base options map only, which every request path carries,
            // so a new sort replaces the old one; the reload keeps the picks.
            options.put("order", orderFilter);
            // Reloads from the first page with the new order; the reset button is hidden again.
            setOffset("");
            resetSort.setVisibility(View.GONE);

        }


    }

    @Override
    public void getDealDetails(int dealID, final GetDealDetailsListener getDealDetailsListener) {
        // The Retrofit call is run with execute() inside backgroundTask, and its Response is
        // handed to onComplete.
        final RestApi api = new RestApi(this);
        BackgroundWorker.run(this, " ", new BackgroundWorker.TaskHandler() {
            @Override
            public Object backgroundTask() throws Exception {
                return api.getDealsDetails(dealID).execute();
            }

            @Override
            public void onComplete(Object data) {
                Response res = (Response) data;
                // A non-success status shows the error from the response.
                if (UtilValidation.isRequestSuccssesfull(res.code())) {
                    try {
                        deal = (CouponItem) res.body();
                        // A null body throws here and is only printed. On success the deal data
                        // goes to DealDetailActivity with id_deal set to 0.
                        if (!deal.error) {
                            getDealDetailsListener.getDealsSuccessful(deal);
                            Intent intent = new Intent(SearchActivity.this, DealDetailActivity.class);
                            intent.putExtra("dealItem", deal.data);
                            intent.putExtra("id_deal", 0);
                            startActivity(intent);

                        } else {
                            getDealDetailsListener.getDealsUnsuccessful(new Exception());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    UiUtil.showError(SearchActivity.this, res);
                }
            }

            @Override
            public void onError(Exception ex) {
                ex.printStackTrace();
                // Transport failures go to the listener, which is empty for list clicks.
                getDealDetailsListener.getDealsUnsuccessful(ex);
            }
        });
    }


    public void setUpFilters(FiltersModel modelFilter){

        // While the sort dialog is open over this screen, only its radio buttons are refreshed,
        // from the filter group at positionText. That is done only once positionText is set by an
        // earlier filter click, since it starts at -1. The chips' adapter is made once, so a
        // refresh keeps the chosen labels.
        if(SortDialogFragment.getInstance()!=null && SortDialogFragment.getInstance().getActivity() == this && positionText >= 0)
            SortDialogFragment.getInstance().radioButtonSort(modelFilter.filters.get(positionText).filters);
        else if (adapterFilters == null) {
            // A chip click records the group and its values, opens the dialog of that group's
            // type, and remembers the chip and its position.
            adapterFilters = new FilterAdapter(this, new GetFiltersClickListener() {
                @Override
                public void getFilterClick(SearchFilters searchFilter, int position, TextView filterName) {

                    searchFilters=searchFilter;
                    filterData = searchFilter.filters;
                    AppUtil.showDialogFragment(SearchActivity.this,searchFilter.type);
                    filterTextView=filterName;
                    SearchActivity.this.positionText=position;
                }
            });
        }
        // Every filters response replaces the chips in the existing adapter and reattaches it to
        // the list.
        adapterFilters.setItems(modelFilter.filters);
        filtersRv.setHasFixedSize(true);
        filtersRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        filtersRv.setAdapter(adapterFilters);

        // ViewGroup.getChildAt returns null for an index below zero or past the laid-out children,
        // so this is null while positionText is -1.
        filterTextView = (TextView) filtersRv.getChildAt(positionText);



    }

    /**
     * Writes the offset into every entry keyed "offset" (in any letter case), then rebuilds the
     * query; setOffset("20") makes that entry add "offset=20&".
     */
    public void setOffset(String offset) {
        for(int j =0; j<arrayOptions.size();j++) {
            Options opt = arrayOptions.get(j);
            if(opt.filter_key!=null && opt.filter_key.equalsIgnoreCase("offset"))
                opt.filter_value =offset;
        }
        constructQuery(offset);
    }

    @Override
    public void getFilterSuccessful(FiltersModel modelFilter) {

        // The model is kept so later code can read the current filter groups.
        this.modelFilter=modelFilter;
        setUpFilters(modelFilter);

    }

    @Override
    public void getFilterUnsuccessful(Exception ex) {

    }

    @Override
    public void onFilterSelected(Options options) {
        // Cleared when a repeated options or labels value is removed, so that value is not added
        // back.
        boolean isAdd=true;
        // With no value given and only the offset entry present, results are reloaded from the
        // base options alone. A reset always takes its own branch below, which also drops the sort.
        if(options.type != DialogType.reset && options.minPriceValue==null &&options.filter_value==null && arrayOptions.size()<=1){
            onClearClicked();
            getDealsWithFilter(this.options, "",this);

        }
        else {

            // A reset drops every pick but the page offset, and the sort, then reloads from the
            // base options, so later pages come without them too.
            if (options.type == DialogType.reset) {
                // Runs backwards so removing an entry does not skip the next one.
                for (int j = arrayOptions.size() - 1; j >= 0; j--) {
                    if (!"offset".equals(arrayOptions.get(j).filter_key))
                        arrayOptions.remove(j);
                }
                onResetClick(resetSort);
            } else {
                // Keeps at most one price range and one radio (category) entry. A repeated options
                // or labels value toggles that value off instead of adding it again, and an
                // options entry without a value (a group's reset) removes the options entries.
                // Runs backwards, so removing an entry skips none.
                for (int j = arrayOptions.size() - 1; j >= 0; j--) {
                    Options optionsPresent = arrayOptions.get(j);
                    // A new price range replaces the stored one.
                    if (optionsPresent.maxPriceValue != null && options.maxPriceValue != null) {


                        if (options.maxPriceValue==null)
                            getDealsWithFilter(this.options, "",SearchActivity.this);
                        else
                            arrayOptions.remove(optionsPresent);
                    }
                    // A new radio pick replaces the previous radio pick.
                    if (optionsPresent.type == DialogType.radio && options.type == DialogType.radio)
                        arrayOptions.remove(optionsPresent);

                    if (optionsPresent.type == DialogType.options && options.type == DialogType.options) {

                        // Picking a value already present, e.g. "red" twice, removes it and stops
                        // the add, so the second pick unselects it.
                        if (optionsPresent.filter_value != null && options.filter_value != null) {
                            if (optionsPresent.filter_value.equalsIgnoreCase(options.filter_value)) {
                                arrayOptions.remove(optionsPresent);
                                isAdd = false;
                            }
                        } else
                            arrayOptions.remove(optionsPresent);

                    }
                    // Labels toggle the same way as options, matched by value ignoring case.
                    if (optionsPresent.type == DialogType.labels && options.type == DialogType.labels) {
                        if (optionsPresent.filter_value.equalsIgnoreCase(options.filter_value)) {
                            arrayOptions.remove(optionsPresent);
                            isAdd = false;
                        }

                    }


                }

                if (isAdd)
                    arrayOptions.add(options);

                // A radio pick becomes the chip's shown choice, and the filter groups are fetched
                // again for that choice.
                if (options.type == DialogType.radio) {
                    ArrayList<Options> optionsReplaces = new ArrayList<>();
                    optionsReplaces.add(options);
                    adapterFilters.setOptions(optionsReplaces);

                    // Copies the map so the category choice reaches this filters request without
                    // being written into the base options.
                    HashMap<String, String> optionsMap = new HashMap<>(this.options);
                    optionsMap.put(options.filter_key, options.filter_value);

                    // The response arrives in getFilterSuccessful, which may refresh the sort
                    // dialog's radio buttons instead of the chips.
                    getFilters(optionsMap, "",this);

                } else
                    adapterFilters.notifyDataSetChanged();

                // Clears the shown results, then reloads from the first page with the edited
                // picks.
                onClearClicked();

                    setOffset("");
            }
        }



    }

    /**
     * Builds "key=value&" pairs, base options first in HashMap order, then each pick. Options-type
     * picks use "key[]=", so several values of one key can be sent. {search: shoes} with picks
     * color red and color blue gives "search=shoes&offset=&color[]=red&color[]=blue&".
     */
    public void constructQuery(String offset){
        String query="";
        for (String key : options.keySet()) {
            query+=key+"="+options.get(key)+"&";
        }

        for(int j=0;j<arrayOptions.size();j++){
            Options options= arrayOptions.get(j);
            if(options.maxPriceValue!=null)
                query+=options.max_price+"="+options.maxPriceValue+"&"+options.min_price+"="+options.minPriceValue+"&";


            if(options.filter_key!=null)
                if(options.type== DialogType.options)
                    query+=options.filter_key+"[]="+options.filter_value+"&";
                else
                    query+=options.filter_key+"="+options.filter_value+"&";

        }

     if(query.length()>0 ) {

         // Cuts the first "is_side_deal" and the two characters after it, e.g.
         // "a=1&is_side_deal=1&b=2&" becomes "a=1&&b=2&".
         if(query.contains("is_side_deal")) {
             int sideDealStart = query.indexOf("is_side_deal");
             query= query.substring(0, sideDealStart) + query.substring(Math.min(sideDealStart + 14, query.length()));
         }
            // Drops the trailing '&', and urlQuery keeps this string so scroll paging takes the
            // setOffset route.
            urlQuery = query.substring(0, query.length() - 1);
        getDealsWithFilterArray(urlQuery,offset,this);
    }
    else {
         // With no pairs at all, the base options are sent and urlQuery is cleared, so paging
         // falls back to the base-options route.
         getDealsWithFilter(this.options, "",this);
         urlQuery = "";

     }
    }

    public void resetFilters() {
        // Empties the adapter's own list in place and redraws it.
        adapter.resultList.clear();
        adapter.notifyDataSetChanged();

    }
}
