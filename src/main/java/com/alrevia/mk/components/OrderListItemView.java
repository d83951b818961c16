/*
 * Inflates the order row layout into itself and exposes its image and three text views as public
 * fields for the caller to fill; it sets no content itself.
 */
package com.alrevia.mk.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrevia.mk.R;

public class OrderListItemView extends RelativeLayout {

    public ImageView orderListItemImage;
    public TextView orderListItemName;
    public TextView orderListItemVariant;
    public TextView orderListItemSum;

    public OrderListItemView(Context context) {
        super(context);
        init();
    }

    /**
     * Each field is looked up once after inflating into this view, and findViewById leaves it null
     * if the layout has no matching id.
     */
    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.order_list_item_layout, this, true);

        orderListItemImage = findViewById(R.id.orderListitemImage);
        orderListItemName = findViewById(R.id.orderListItemName);
        orderListItemVariant = findViewById(R.id.orderListItemVariant);
        orderListItemSum = findViewById(R.id.orderListItemSum);
    }
}
