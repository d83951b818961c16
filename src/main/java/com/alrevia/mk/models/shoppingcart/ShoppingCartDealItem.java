/*
 * Describes one cart line: the deal, a sub-deal or variant, quantity, check and validation flags,
 * a seller message, a discount and the chosen shipping type.
 */
package com.alrevia.mk.models.shoppingcart;

import com.alrevia.mk.models.deals.Deal;
import com.alrevia.mk.models.variants.Variant;

import java.io.Serializable;

public class ShoppingCartDealItem implements Serializable {
    /**
     * ShoppingCartData price sums prefer subDeal, then variant, then this deal.
     */
    public Deal deal;
    public Deal subDeal;
    public Variant variant;
    public int quantity;

    public int stickyItemPosition = 0;
    public boolean isChecked;

    public String uuid;
    public boolean is_shipped;
    public boolean is_free_delivery;
    public boolean show_delivery = false;
    public boolean isValidated = true;
    public String message_for_seller;
    public float discount_amount;
    public ShippingTypes shipping_type;
    public int id;
}
