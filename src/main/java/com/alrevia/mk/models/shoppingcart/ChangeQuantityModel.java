/*
 * Carries order ids, a uuid, a quantity held as a string, and a promotion code.
 */
package com.alrevia.mk.models.shoppingcart;

import java.io.Serializable;
import java.util.ArrayList;

public class ChangeQuantityModel implements Serializable {
   public ArrayList<String> order_ids;
   public String quantity;
   public String uuid;
   public String promotion_code;
}
