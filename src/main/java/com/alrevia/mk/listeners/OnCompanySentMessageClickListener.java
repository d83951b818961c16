package com.alrevia.mk.listeners;

import com.alrevia.mk.models.shoppingcart.Order;

/**
 * The int argument is passed along with the order whose message was clicked.
 */
public interface OnCompanySentMessageClickListener {

    /**
     * Invoked when the sent message of an order is clicked.
     */
    void onSentMessageClick(Order order, int clickedCompany);
}
