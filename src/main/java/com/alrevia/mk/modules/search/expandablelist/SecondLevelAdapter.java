/*
 * Adapter for the list nested inside one ParentLevel child row. Its groups are the given
 * second-level entries, and each group's children are that entry's own children list. Rows are
 * indented with leading spaces and show the product count in brackets. A group with no children,
 * or any child row, opens SearchActivity when tapped. A group with children opens and closes when
 * tapped instead. Before sending an entry, each click stamps it with tabName and the screen key
 * and value.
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
import android.widget.TextView;

import com.alrevia.mk.R;
import com.alrevia.mk.models.tabs.DynamicTabsData;
import com.alrevia.mk.modules.search.SearchActivity;
import com.alrevia.mk.util.CleverTapAppEventsUtil;

import java.util.ArrayList;

public class SecondLevelAdapter extends BaseExpandableListAdapter{

    /**
     * May be null, in which case getGroupCount reports no groups.
     */
    ArrayList<DynamicTabsData> subCategories;
	Context context;
	ExpandableListView expandablelist;
	private LayoutInflater inflater;
	String screenKey,screenValue;
	private final String tabName;

	public SecondLevelAdapter(Context context, ExpandableListView expandableList, ArrayList<DynamicTabsData> subCategories, String screenKey, String screenValue, String _tabName) {
        
		this.context = context;
		expandablelist = expandableList;
        this.subCategories = subCategories;
        this.screenKey = screenKey;
        this.screenValue = screenValue;
        tabName = _tabName;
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
	public View getChildView(int groupPosition, int childPosition, boolean arg2,
							 View convertView, ViewGroup arg4) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_child_row, arg4, false);
		}
        // The child comes from the group's own children list. After ParentLevel's inserts, index 0
        // is the copy of the group entry, so the first row selects the group itself.
        final DynamicTabsData subCategory = subCategories.get(groupPosition).children.get(childPosition);
		TextView childName = (TextView) convertView.findViewById(R.id.childname);
		
	    String filterCount = subCategory.product_filtered_count;
		// Six leading spaces indent third-level rows further than the three used for groups.
		childName.setText("      "+subCategory.getName()+" ("+filterCount+")");
		childName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CleverTapAppEventsUtil.sendSimpleEvent(context, CleverTapAppEventsUtil.SIMPLE_EVENT_CLICKED_MENU_ITEM, null);
				Intent intent = new Intent(context, SearchActivity.class);
				// These fields are written onto the model entry itself before it goes into the
				// intent as "dataSelected".
				subCategory.tabName = tabName;
				subCategory.filter_tab_key = screenKey;
				subCategory.filter_tab_value = screenValue;
				intent.putExtra("dataSelected", subCategory);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int arg0) {
        ArrayList<DynamicTabsData> children = subCategories.get(arg0).children;
        // Null children count as zero. That zero decides in getGroupView whether the group
        // searches or expands.
        if (children != null) {
            return children.size();
        } else {
            return 0;
        }
	}

	@Override
	public Object getGroup(int arg0) {
		return arg0;
	}

	@Override
	public int getGroupCount() {
        // A null list means no groups, so the nested list in ParentLevel renders empty.
        if (subCategories != null) {
            return subCategories.size();
        } else {
            return 0;
        }
	}

	@Override
	public long getGroupId(int arg0) {
		return arg0;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup arg3) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.search_group_row, arg3, false);
		}
        final DynamicTabsData subCategory = subCategories.get(groupPosition);
		TextView groupName = (TextView) convertView.findViewById(R.id.groupname);
		String filterCount = subCategory.product_filtered_count;
		groupName.setText("   "+subCategory.getName()+" ("+filterCount +")");

		final ImageView expandToggle			= (ImageView) convertView.findViewById(R.id.btn_expand_toggle);
		// A group without children acts as a search target and has no expand toggle.
		if(getChildrenCount(groupPosition)==0){
			expandToggle.setVisibility(View.INVISIBLE);
			groupName.setOnClickListener(new View.OnClickListener() {
		                  @Override
		                  public void onClick(View arg0) {
							  CleverTapAppEventsUtil.sendSimpleEvent(context, CleverTapAppEventsUtil.SIMPLE_EVENT_CLICKED_MENU_ITEM, null);
							  Intent intent = new Intent(context, SearchActivity.class);
							  subCategory.tabName = tabName;
							  subCategory.filter_tab_key = screenKey;
							  subCategory.filter_tab_value = screenValue;
							  intent.putExtra("dataSelected", subCategory);
							  context.startActivity(intent);
						  }
		            });

		}else{
			expandToggle.setVisibility(View.VISIBLE);
			expandToggle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// isExpanded is the state at bind time, so each tap requests the opposite
						// state on the nested list passed to the constructor.
						if (isExpanded)
						{  expandablelist.collapseGroup(groupPosition);}
						else
						{expandablelist.expandGroup(groupPosition);}
					} });
			groupName.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isExpanded)
						{ expandablelist.collapseGroup(groupPosition);}
						else
						{expandablelist.expandGroup(groupPosition);}
					} });
		// The icon reflects the bound state: minus when expanded and plus when collapsed.
		if(isExpanded)
			{expandToggle.setImageResource(R.drawable.icon_minus);}
		else
			{expandToggle.setImageResource(R.drawable.icon_plus);}
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are list positions, so they stay stable only while subCategories does not change.
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}
}
