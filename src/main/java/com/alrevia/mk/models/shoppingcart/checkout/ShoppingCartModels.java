/*
 * Pairs an error flag with a Messages object that holds a list of message strings.
 */
package com.alrevia.mk.models.shoppingcart.checkout;

import java.io.Serializable;
import java.util.ArrayList;

public class ShoppingCartModels implements Serializable {

    public boolean error;
    public Messages data;


    class Messages{

        public ArrayList<String> messages;

    }
}
