/*
 * Names four payment methods as enum constants, with no other members.
 */
package com.alrevia.mk.util;

public enum PaymentMethods {
    pro_credit,
    halkbank,
    wallet,
    monri
}
