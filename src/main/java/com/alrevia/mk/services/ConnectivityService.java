/*
 * Reports whether the device has a connected network by scanning every NetworkInfo from
 * ConnectivityManager and matching type names case-insensitively. A connected WIFI, MOBILE or
 * CELLULAR network yields true; other types, such as ethernet, count for nothing.
 */
package com.alrevia.mk.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityService
{
	public static boolean haveNetworkConnection(Context _context)
	{
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo)
		{
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
			if (ni.getTypeName().equalsIgnoreCase("CELLULAR"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		// An empty network array leaves both flags false.
		return haveConnectedWifi || haveConnectedMobile;
	}
}
