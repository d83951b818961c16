package com.alrevia.mk.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.alrevia.mk.R;

/**
 * The help topics of HelpActivity, one row per entry of R.array.help_items. The order must match
 * the page urls in HelpActivity.onItemClick.
 */
public class HelpListAdapter extends ArrayAdapter<String> {

    public HelpListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1,
                context.getResources().getStringArray(R.array.help_items));
    }
}
