/*
 * Top-level adapter of the three-level search menu. Its groups are a flat categories list, built
 * either from a DynamicMenuModel or from a list of categories. Both builders add synthetic copies
 * of a category's name, key and value, so the category itself can be picked as a row. A group with
 * non-empty children has exactly one child row. That row is a new CustExpListview running a
 * SecondLevelAdapter over those children, which renders levels two and three. Tapping a pickable
 * row stamps tabName and the screen key and value onto the entry and opens SearchActivity with it
 * as "dataSelected".
 */
package com.alrevia.mk.modules.search.expandablelist;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevia.mk.R;
import com.alrevia.mk.models.search.DynamicMenuModel;
import com.alrevia.mk.models.tabs.DynamicTabsData;
import com.alrevia.mk.modules.search.SearchActivity;
import com.alrevia.mk.util.CleverTapAppEventsUtil;

import java.util.ArrayList;

public class ParentLevel extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    /**
     * Flat list of group rows. Each entry's own children list is what getChildView hands to the
     * nested adapter.
     */
    public ArrayList<DynamicTabsData> categories;
    /**
     * Copied onto an entry's tabName, filter_tab_key and filter_tab_value just before it is sent
     * to SearchActivity.
     */
    String screenKey, screenValue, tabName;
    ExpandableListView expandablelist;
    DynamicMenuModel mod;
    Context context;


    /**
     * Rebuilds categories from mod and modifies the model's child lists in place by inserting
     * copies at index 0. For example, menu item A with children [B(children [C, D]), E] gives
     * categories [A, A-copy with count "all", B, E], and B.children becomes [B-copy, C, D]. B then
     * renders as an expandable second-level group whose first row selects B itself.
     */
    public void setUpCategories(){
        categories = new ArrayList<>();

        // With no model or no data, categories stays empty and the list shows no groups.
        if (mod == null || mod.data  ==  null || mod.data == null){
        return;
    }else{
        for ( int i =0 ;i< mod.data.menu.size();i++){
            // In "section" mode only menu items whose filter_value equals screenValue are kept.
            // Since MainSearchActivity leaves screenValue empty, that means items whose
            // filter_value is "". isRoot is not set in this mode.
            if (screenKey != null && screenValue != null && screenKey.equals("section")) {
                // Top level sub categories

                if ( mod.data.menu.get(i).children != null && mod.data.menu.get(i).filter_value.equals(screenValue)){
                    DynamicTabsData topLevelCategory = mod.data.menu.get(i);
                    categories.add(topLevelCategory);

                    // This copy takes "all" as its product count and null as its deal count. In
                    // getGroupView it shows the name without a count and, if it is a root, gets a
                    // search click listener.
                    DynamicTabsData categoryFilter = new DynamicTabsData(topLevelCategory.getName(),topLevelCategory.filter_key,topLevelCategory.filter_value,"all",null);
                    categories.add(categoryFilter);

                    // Level 2 sub categories
                    ArrayList<DynamicTabsData> level2List = mod.data.menu.get(i).children;
                    for ( int j =0 ; j < level2List.size();j++){
                        DynamicTabsData level2SubCategory = level2List.get(j);
                        if (level2SubCategory.children != null && level2SubCategory.children.size() > 0) {
                            DynamicTabsData categoryFilterLevel2 = new DynamicTabsData(level2SubCategory.getName(), level2SubCategory.filter_key, level2SubCategory.filter_value, level2SubCategory.product_filtered_count, level2SubCategory.deal_filtered_count);
                            // Index 0 puts the parent's own entry first in the list that
                            // SecondLevelAdapter shows as its children.
                            level2SubCategory.children.add(0, categoryFilterLevel2);

                            // Level 3 sub categories
                            ArrayList<DynamicTabsData> level3List = level2SubCategory.children;
                            for (int k = 0; k < level3List.size(); k++) {
                                DynamicTabsData level3SubCategory = level3List.get(k);
                                if (level3SubCategory.children != null && level3SubCategory.children.size() > 0) {
                                    DynamicTabsData categoryFilterLevel3 = new DynamicTabsData(level3SubCategory.getName(), level3SubCategory.filter_key, level3SubCategory.filter_value, level3SubCategory.product_filtered_count, level3SubCategory.deal_filtered_count);
                                    level3SubCategory.children.add(0, categoryFilterLevel3);
                                }
                            }
                        }
                    }

                    // Only the level-two entries are added as groups. Their level-three children
                    // are reached through the nested adapter.
                    categories.addAll(mod.data.menu.get(i).children);
                }
            } else {
                // Top level sub categories
                if (mod.data.menu.get(i).children != null) {
                    DynamicTabsData topLevelCategory = mod.data.menu.get(i);
                    // Root rows get a plain label and, unless their count is "all", no click
                    // action.
                    topLevelCategory.isRoot = true;
                    categories.add(topLevelCategory);

                    DynamicTabsData categoryFilter = new DynamicTabsData(topLevelCategory.getName(), topLevelCategory.filter_key, topLevelCategory.filter_value, "all",null);
                    categories.add(categoryFilter);

                    // Level 2 sub categories
                    ArrayList<DynamicTabsData> level2List = mod.data.menu.get(i).children;
                    for (int j = 0; j < level2List.size(); j++) {
                        DynamicTabsData level2SubCategory = level2List.get(j);
                        if (level2SubCategory.children != null && level2SubCategory.children.size() > 0) {
                            DynamicTabsData categoryFilterLevel2 = new DynamicTabsData(level2SubCategory.getName(), level2SubCategory.filter_key, level2SubCategory.filter_value, level2SubCategory.product_filtered_count, level2SubCategory.deal_filtered_count);
                            level2SubCategory.children.add(0, categoryFilterLevel2);

                            // Level 3 sub categories
                            ArrayList<DynamicTabsData> level3List = level2SubCategory.children;
                            for (int k = 0; k < level3List.size(); k++) {
                                DynamicTabsData level3SubCategory = level3List.get(k);
                                if (level3SubCategory.children != null && level3SubCategory.children.size() > 0) {
                                    DynamicTabsData categoryFilterLevel3 = new DynamicTabsData(level3SubCategory.getName(), level3SubCategory.filter_key, level3SubCategory.filter_value, level3SubCategory.product_filtered_count, level3SubCategory.deal_filtered_count);
                                    level3SubCategory.children.add(0, categoryFilterLevel3);
                                }
                            }
                        }
                    }
                    categories.addAll(mod.data.menu.get(i).children);
                }
            }

        }
    }

    }


    public ParentLevel(Context context, ExpandableListView expandableList, DynamicMenuModel mod, String screenKey, String screenValue, String tabName) {
        this.context = context;
        expandablelist = expandableList;
        this.mod = mod;
        this.screenKey = screenKey;
        this.screenValue = screenValue;
        this.tabName = tabName;
        // Categories must be built before the adapter is used, because getGroupCount reads
        // categories.size().
        setUpCategories();
        inflater = LayoutInflater.from(context);
    }


       /**
        * The list must be non-empty, since get(0) is read unconditionally; MainSearchActivity
        * checks this. The list passed in is modified directly. For [X(children [p, q]), Y], it
        * becomes [X, X-copy, Y] and X.children becomes [X-copy, p, q].
        */
       public ParentLevel(Context context, ExpandableListView expandableList, ArrayList<DynamicTabsData> categories, String screenKey, String screenValue) {
       this.context = context;
        expandablelist = expandableList;
        this.categories = categories;
        this.screenKey = screenKey;
        this.screenValue = screenValue;

        if (categories.get(0) != null){
            this.categories.add(1,new DynamicTabsData(this.categories.get(0).getName(),this.categories.get(0).filter_key,this.categories.get(0).filter_value,this.categories.get(0).product_filtered_count, this.categories.get(0).deal_filtered_count));
        }

        // The loop runs after the index-1 insert, so it also visits that inserted copy.
        for (int i = 0; i < this.categories.size(); i ++) {
            DynamicTabsData sub_category = this.categories.get(i);
            if (sub_category.children != null && sub_category.children.size() > 0)
            sub_category.children.add(0,new DynamicTabsData(sub_category.getName(),sub_category.filter_key, sub_category.filter_value,sub_category.product_filtered_count,sub_category.deal_filtered_count));
        }
        inflater = LayoutInflater.from(context);
    }


    @Override
	public Object getChild(int arg0, int arg1) {
		return arg1;
	}

	@Override
	public long getChildId(int arg0, int arg1) {
		return arg1;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A fresh nested list is built on each call and convertView is ignored. So each bind
        // creates a new SecondLevelAdapter over the current children.
        CustExpListview secondLevelELV = new CustExpListview(context);

        secondLevelELV.setAdapter(new SecondLevelAdapter(context,secondLevelELV, categories.get(groupPosition).children,screenKey,screenValue,tabName));

        // Removing the indicator and consuming group clicks means that second-level groups expand
        // only through SecondLevelAdapter's own listeners.
        secondLevelELV.setGroupIndicator(null);
        //  to make group not clickable
        secondLevelELV.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
        {
             public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id)
             {
                 return true; // This way the expander cannot be collapsed
             }
         });
        return secondLevelELV;
	}

	@Override
	public int getChildrenCount(int arg0) {
        // Exactly one child row when children exist, because the whole subtree is drawn inside the
        // single nested list from getChildView.
        ArrayList<DynamicTabsData> children = categories.get(arg0).children;
        if (children != null && children.size() > 0)
        return  1;
        else
            return 0;
	}

	@Override
	public Object getGroup(int arg0) {
		return arg0;
	}

	@Override
	public int getGroupCount() {
		return categories.size();
	}

	@Override
	public long getGroupId(int arg0) {
		return arg0;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_group_row, parent, false);
        }
        final DynamicTabsData data = categories.get(groupPosition);
        final boolean isRoot = data.isRoot;
        TextView groupName = (TextView) convertView.findViewById(R.id.groupname);

        final LinearLayout mainLayout = (LinearLayout) convertView.findViewById(R.id.mainLayout);

        // A non-root row shows its count in brackets unless the count is null or "all", for
        // example "Shoes (12)". It always gets a white background.
        if (!isRoot) {
            if (data.product_filtered_count != null && !data.product_filtered_count.equalsIgnoreCase("all")) {
                String filterCount = data.product_filtered_count;
            groupName.setText(data.getName() +" (" + filterCount +")");
        } else {
            groupName.setText(data.getName());
        }

        mainLayout.setBackgroundResource(R.color.white);
    }else {
    	groupName.setText(data.getName());
            // A root row always shows the bare name. Its background is white only when its count
            // is "all", and dirty_white otherwise.
            if (data.product_filtered_count != null && data.product_filtered_count.equalsIgnoreCase("all")) {
                mainLayout.setBackgroundResource(R.color.white);
            } else {
                mainLayout.setBackgroundResource(R.color.dirty_white);
            }
    }

        final ImageView expandToggle			= (ImageView) convertView.findViewById(R.id.btn_expand_toggle);
        // The toggle is hidden for rows with nothing to expand and for every root row, so root
        // rows never expand from this view.
        if (getChildrenCount(groupPosition) == 0 || isRoot) {
            expandToggle.setVisibility(View.INVISIBLE);
            if (isRoot && (data.product_filtered_count == null || !data.product_filtered_count.equalsIgnoreCase("all"))) {
                // The listener is cleared explicitly because a recycled convertView may still
                // carry the search listener from an earlier row.
                groupName.setOnClickListener(null);
            } else {
                groupName.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View arg0) {
                          CleverTapAppEventsUtil.sendSimpleEvent(context, CleverTapAppEventsUtil.SIMPLE_EVENT_CLICKED_MENU_ITEM, null);
                          Intent intent = new Intent(context, SearchActivity.class);
                          // The entry itself is modified before it is put in the intent, so these
                          // fields also stay set on the shared model.
                          data.tabName = tabName;
                          data.filter_tab_key = screenKey;
                          data.filter_tab_value = screenValue;
                          intent.putExtra("dataSelected", data);
                          context.startActivity(intent);
                      }
                });
            }
        } else {
            expandToggle.setVisibility(View.VISIBLE);
            expandToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isExpanded is captured when the row is bound. The tap therefore flips the
                    // state the row was drawn with, and the list then redraws the row with the new
                    // state.
                    if (isExpanded) {
                        expandablelist.collapseGroup(groupPosition);
                    } else
                        expandablelist.expandGroup(groupPosition);
                }
            });
            groupName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpanded) {
                        expandablelist.collapseGroup(groupPosition);
                    } else
                        expandablelist.expandGroup(groupPosition);
                }
            });
            if (isExpanded)
                expandToggle.setImageResource(R.drawable.icon_minus);
            else
                expandToggle.setImageResource(R.drawable.icon_plus);
    }

        return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are the positions themselves, so they stay stable only while categories is not
		// changed after the adapter is set.
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}
}
