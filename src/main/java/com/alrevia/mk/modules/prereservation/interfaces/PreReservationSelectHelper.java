/*
 * Lets a host supply its currently selected model of type T.
 */
package com.alrevia.mk.modules.prereservation.interfaces;

public interface PreReservationSelectHelper<T> {

    T getSelectModel();
}
