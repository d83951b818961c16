package com.alrevia.mk.util;

/**
 * Product type codes as the backend sends them; Gson maps them by constant name.
 */
public enum ProductTypes {
    product,
    coupon,
    deal
}
