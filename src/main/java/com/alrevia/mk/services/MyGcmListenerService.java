/*
 * Receives legacy GCM messages and passes each straight to the superclass handler without extra
 * handling.
 */
package com.alrevia.mk.services;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

public class MyGcmListenerService extends GcmListenerService {
	@Override
	public void onMessageReceived(String from, Bundle data) {
		super.onMessageReceived(from, data);
	}
}
