/*
 * Supplies a spinner-style list of strings and formats integer entries as price bounds. The last
 * entry, if it is an integer, uses the above text; every other integer uses the below text;
 * non-integers appear as given. getView and getDropDownView share one builder that differs only in
 * padding, and rows are reused through a ViewHolder kept in the view's tag.
 */
package com.alrevia.mk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrevia.mk.R;
import com.alrevia.mk.util.StringUtil;
import com.alrevia.mk.util.UiUtil;

import java.util.List;

public class GiftOptionsAdapter extends ArrayAdapter<String> {

    /**
     * The same list object is given to ArrayAdapter's constructor, so changes made through
     * setArray also change what ArrayAdapter counts and returns.
     */
    private List<String> array;

    private LayoutInflater inflater;

    private Context context;

    public GiftOptionsAdapter(Context context, int textViewResourceId, List<String> optionsArray) {

        super(context, textViewResourceId, optionsArray);

        array = optionsArray;
        this.context = context;
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent, false);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent, true);
    }

    public List<String> getArray() {
        return array;
    }

    /**
     * Refills the shared list in place rather than replacing it; passing the adapter's own list
     * empties it, because clear runs before addAll.
     */
    public void setArray(List<String> newArray) {
        array.clear();
        array.addAll(newArray);
        notifyDataSetChanged();
    }

    private View getCustomView(int position, View convertView, ViewGroup parent, boolean isDropDownItem) {
        String item = array.get(position);
        ViewHolder vh;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gift_options, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Example with 1000, 2000, 5000: positions 0 and 1 get text_below_price with their number,
        // and position 2, the last, gets text_above_price.
        if (!StringUtil.isInteger(item)) {
            vh.giftOptionItem.setText(item);
        } else if(position == array.size()-1) { // last item
            vh.giftOptionItem.setText(context.getString(R.string.text_above_price, item));
        } else {
            vh.giftOptionItem.setText(context.getString(R.string.text_below_price, item));
        }


        // Padding is set on both paths, so a reused view never keeps the other mode's padding.
        if (isDropDownItem) {
            vh.giftOptionItem.setPadding(UiUtil.convertDpToPixel(4, context), UiUtil.convertDpToPixel( 8, context), UiUtil.convertDpToPixel(4, context), UiUtil.convertDpToPixel(8, context));
        }  else {
            vh.giftOptionItem.setPadding(0, 0, 0, 0);
        }


        return convertView;
    }

    class ViewHolder {
        @BindView(R.id. gift_option_item)
        TextView giftOptionItem;

        ViewHolder(View view) { ButterKnife.bind(this, view); }
    }

}
