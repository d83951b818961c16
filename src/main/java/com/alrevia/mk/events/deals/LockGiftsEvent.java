/*
 * Carries no data, so only its type tells it apart from other events.
 */
package com.alrevia.mk.events.deals;

public class LockGiftsEvent {
}
