package com.alrevia.mk.interfaces;

import com.alrevia.mk.models.shoppingcart.ShoppingCartModel;

/**
 * Callback that receives the shopping cart model of a validated item.
 */
public interface OnValidateItemListener {
    void onItemValidated(ShoppingCartModel dealClicked);
}
