/*
 * Declares an empty class with no fields or methods.
 */
package com.alrevia.mk.models;

public class PreReservationData {
}
