/*
 * Opens the search menu screen and chooses its content from the intent extras. If "dataSelected"
 * has a query_string, the screen logs a viewed-screen event and requests the dynamic menu keyed by
 * that string. Otherwise, a "productsCategories" entry with children is shown directly. In any
 * other case the full menu is requested with no parameters. A fetched menu arrives in
 * getMenuSuccessful, and both paths end in a ParentLevel adapter on searchCategoriesList.
 * Submitting text in the toolbar opens SearchActivity with a new search entry.
 */
package com.alrevia.mk.modules.search.expandablelist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alrevia.mk.R;
import com.alrevia.mk.components.SearchToolbarView;
import com.alrevia.mk.listeners.GetSearchMenuListener;
import com.alrevia.mk.models.search.DynamicMenuModel;
import com.alrevia.mk.models.tabs.DynamicTabsData;
import com.alrevia.mk.modules.base.BaseActivity;
import com.alrevia.mk.modules.search.SearchActivity;
import com.alrevia.mk.util.CleverTapAppEventsUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MainSearchActivity extends BaseActivity implements GetSearchMenuListener, SearchToolbarView.OnSearchToolbarListener {

    /**
     * Read from the "dataSelected" extra and may be null. Its name becomes the toolbar hint and
     * the tab name passed to ParentLevel.
     */
    private DynamicTabsData dataSelected;
    /**
     * Both start empty. Only the query_string branch in onCreate sets screenKey, and screenValue
     * stays empty there too. Both values go to every ParentLevel built here.
     */
    private String screenValue ="", screenKey="";
    @BindView(R.id.searchToolbar)
    SearchToolbarView searchToolbar;
    @BindView(R.id.main_list)
    ExpandableListView searchCategoriesList;
    @BindView(R.id.emptyView)
    TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_main_expandable_list);
        ButterKnife.bind(this);

        // Consuming the group click stops the default expand and collapse. Top-level groups then
        // open only through the toggle and name listeners that ParentLevel sets.
        searchCategoriesList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id)
            {
                return true; // This way the expander cannot be collapsed
            }
        });

        dataSelected =  (DynamicTabsData) getIntent().getSerializableExtra("dataSelected");
        DynamicTabsData productsCategories =  (DynamicTabsData) getIntent().getSerializableExtra("productsCategories");

        setupToolbar();
        
        // The three branches are exclusive. A non-empty query_string takes priority, then a
        // productsCategories entry that has a filter key, a filter value and at least one child,
        // then the unfiltered menu.
        if(dataSelected != null &&dataSelected.query_string != null && !dataSelected.query_string.isEmpty()){
            screenValue = "";
            screenKey = dataSelected.query_string;
            HashMap<String, String> searchParams = new HashMap<>();
            // The value is the empty string, so the request sends only the key, for example
            // {"section" -> ""}.
            searchParams.put(screenKey, screenValue);

            HashMap<String, Object> clickedProps = new HashMap<>();
            clickedProps.put("Type", screenKey);
            clickedProps.put("Name",dataSelected.getName() );
            CleverTapAppEventsUtil.sendSimpleEvent(this, CleverTapAppEventsUtil.SIMPLE_EVENT_VIEWED_APP_SCREEN, clickedProps);

            // This activity is passed as the GetSearchMenuListener, so a result comes back through
            // getMenuSuccessful or getMenuUnsuccessful.
            getDynamicMenu(searchParams, this,true);
        } else if (productsCategories != null && productsCategories.filter_key != null && productsCategories.filter_value != null && productsCategories.children != null && productsCategories.children.size() > 0){
            // Only the first child is flagged. ParentLevel's list constructor then inserts a copy
            // of that same first entry at index 1.
            productsCategories.children.get(0).fake_filter_key_section = true;
            setUpExpandableList(productsCategories.children);
        }  else {
            getDynamicMenu(new HashMap<String, String>(), this,false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        searchToolbar.initAdapterAndShowLast();
    }

    private void setupToolbar() {
        // With a selected entry the hint reads as its name plus a colon, for example "Shoes:".
        // Otherwise it is the generic search string.
        if (dataSelected != null)
        searchToolbar.setHint(dataSelected.getName() + ":");
        else
            searchToolbar.setHint(getString(R.string.action_search));
        searchToolbar.setTextColor(getResources().getColor(R.color.grouper_green));
        searchToolbar.setHintColor(getResources().getColor(R.color.grouper_green));
        searchToolbar.setClearButtonIcon(getResources().getDrawable(R.drawable.clear));
        searchToolbar.setToolbarButtonIcon(getResources().getDrawable(R.drawable.back));
        searchToolbar.setOnSearchToolbarListener(this);
    }

    /*CUSTOM LISTENER OF SEARCH LAYOUT*/
    @Override
    public void onToolbarButtonClick() {
        finish();
    }
    @OnClick(R.id.searchToolbar)
    public void onSearchClicked(View view) {
    }

    @Override
    public void onSearchSubmit(String query) {
        // A null or empty query does nothing: no event is sent and no screen opens.
        if (TextUtils.isEmpty(query))
            return;
        // The arguments follow the order that ParentLevel uses (name, filter key, filter value,
        // product count, deal count). That gives an unnamed entry with filter key "search" and the
        // query as its filter value.
        DynamicTabsData data = new DynamicTabsData("", "search",query,"",null);

        Intent intent = new Intent(this, SearchActivity.class);
        intent.putExtra("dataSelected", data);
        intent.putExtra("searchQuery", query);

        HashMap<String, Object> clickedProps = new HashMap<>();
        clickedProps.put("Search string", query);
        CleverTapAppEventsUtil.sendSimpleEvent(this, CleverTapAppEventsUtil.SIMPLE_EVENT_SEARCHED, clickedProps);

        this.startActivity(intent);
    }

    @Override
    public void onEmptyQueryListener() {
    }

    @Override
    public void onClearClicked() {
        // Clearing the toolbar text hides the empty-state view.
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onDropDownClicked() {
    }

    /******   API Callbacks      ******/
    @Override
    public void getMenuSuccessful(DynamicMenuModel mod) {
        setUpExpandableList(mod);
    }
    @Override
    public void getMenuUnsuccessful(Exception reason) {
    }

    private void setUpExpandableList(DynamicMenuModel mod) {
        // A null model leaves the list without a new adapter. The tab name is null when no
        // "dataSelected" extra was given.
        if(mod  ==  null)    return;
        searchCategoriesList.setAdapter(new ParentLevel(MainSearchActivity.this,searchCategoriesList, mod, screenKey, screenValue, dataSelected != null ? dataSelected.getName() : null));
    }


    private void setUpExpandableList(ArrayList<DynamicTabsData> mod) {
        // A null list leaves the current adapter in place. This overload passes no tab name, so
        // ParentLevel's tabName stays null for these rows.
        if(mod  ==  null)    return;
        searchCategoriesList.setAdapter(new ParentLevel(MainSearchActivity.this,searchCategoriesList, mod, screenKey, screenValue));
    }
}
