/*
 * Adapts a list of CategoryModel items for a spinner. The closed spinner shows only the category
 * name from the spinner_item layout, while each drop-down row uses spinner_item_drop to show the
 * name and its count. getView, getDropDownView, getCount and getItem all read the adapter's own
 * list field rather than ArrayAdapter's storage, so setList can swap the data in one step.
 */
package com.alrevia.mk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alrevia.mk.R;
import com.alrevia.mk.models.CategoryModel;

import java.util.List;

public class CategoriesSpinnerAdapter extends ArrayAdapter<CategoryModel> {

    private List<CategoryModel> list;
    private LayoutInflater inflater;
    private Context context;

    /**
     * The same list reference goes to ArrayAdapter and to the field, but after setList only the
     * field follows the new list.
     */
    public CategoriesSpinnerAdapter(Context context, int textViewResourceId, List<CategoryModel> objects) {
        super(context, textViewResourceId, objects);
        this.list = objects;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent)
    {
        // Drop-down rows are recycled through convertView. A fresh one is inflated only when no
        // old row is offered.
        if (convertView == null)
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.spinner_item_drop, parent, false);

        TextView tvCatName = (TextView) convertView.findViewById(android.R.id.text1);
        TextView tvCatNumber = (TextView) convertView.findViewById(R.id.categories_count);
        tvCatName.setText(list.get(position).getCategoryName());
        // Appending "" turns the count into a String, since setText with a bare int would be read
        // as a string resource id.
        tvCatNumber.setText(list.get(position).getCategoryNumber()+"");



        return convertView;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call without reuse. The layout's root must be a TextView
        // or the cast fails.
        TextView tv = (TextView) inflater.inflate(R.layout.spinner_item, parent, false);

        // For a position past the list's end, the row keeps the layout's default text and only a
        // stack trace is printed.
        try {
            tv.setText(list.get(position).getCategoryName());
        } catch(IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }

        return tv;
    }

    @Override
    public int getCount() {
        // Reads the field, so the count follows whatever list setList last installed.
        return list.size();
    }

    @Override
    public CategoryModel getItem(int position) {
        return list.get(position);
    }

    public List<CategoryModel> getList() {
        return list;
    }

    /**
     * Counts and rows then come from the new list, and the spinner is redrawn.
     */
    public void setList(List<CategoryModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
