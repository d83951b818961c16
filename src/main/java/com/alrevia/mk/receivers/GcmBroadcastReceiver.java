/*
 * Gates incoming GCM broadcasts on the stored GCM-enabled preference. When it is off, the
 * broadcast is aborted. When it is on and the device runs below Android O, the intent is handed to
 * GcmIntentService while a wake lock is held.
 */
package com.alrevia.mk.receivers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.alrevia.mk.gcm.GcmIntentService;
import com.alrevia.mk.util.PreferenceUtil;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!PreferenceUtil.get().getIsGCMEnabledFlag().get()) {
			abortBroadcast();
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				// setComponent retargets the received intent itself, so the service gets its
				// original extras.
				startWakefulService(context,
						intent.setComponent(new ComponentName(context.getPackageName(),
								GcmIntentService.class.getName())));
			}
			// Success is reported on every enabled path, including Android O and later, where no
			// service is started.
			setResultCode(Activity.RESULT_OK);
		}
	}
}
