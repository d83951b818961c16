/*
 * Configures a GoogleMap to show one marker at a coordinate pair. In one mode the map is a locked
 * preview that opens MapActivity on any tap; in the other it is freely interactive. The
 * constructor stores the coordinates, initializes the Maps SDK and applies the map setup only when
 * Google Play services report success. setCoordinates later moves the marker and camera by
 * re-running the same setup. The click listeners read the fields when tapped, so MapActivity
 * receives the latest coordinates under the LATITUDE and LONGITUDE keys.
 */
package com.alrevia.mk.services;

import android.content.Context;
import android.content.Intent;

import com.solrirel.android.libs.commons.notifications.BaseNotificationUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alrevia.mk.R;
import com.alrevia.mk.modules.map.MapActivity;

public class GrouperMapService {

    /**
     * Intent extra keys under which startMapActivity passes the coordinates.
     */
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    private double latitude;
    private double longitude;

    private GoogleMap map;
    private Context context;
    private boolean hasCustomListeners;

        public GrouperMapService(Context context, GoogleMap map, boolean hasCustomClickListeners) {
            // Falls back to a fixed default coordinate pair when none is given.
            this(context, map, hasCustomClickListeners, 41.995583, 21.428188);
        }

        public GrouperMapService(Context context, GoogleMap map, boolean hasCustomClickListeners,
                                 double latitude, double longitude) {
            this.context = context;
            this.map = map;
            this.hasCustomListeners = hasCustomClickListeners;
            this.latitude = latitude;
            this.longitude = longitude;

            MapsInitializer.initialize(context);
            int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);

            // Only SUCCESS sets up the map, and SERVICE_MISSING shows a toast. Any other status,
            // such as an update being required, leaves the map untouched without notice.
            switch (status) {
                case ConnectionResult.SUCCESS:
                    // Setup errors are printed and swallowed here, so construction still succeeds
                    // with an unconfigured map.
                    try {
                        this.initialize();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case ConnectionResult.SERVICE_MISSING:
                    BaseNotificationUtil.makeSingleShowToast(context.getString(R.string.map_error));
                    break;
            }
        }

        private void initialize() {

            // Clearing first means repeated calls leave a single marker instead of piling them up.
            map.clear();
            map.getUiSettings().setMyLocationButtonEnabled(false);

            map.addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)));
            // Zoom level 15 centres the camera close in on the marker.
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15);
            map.moveCamera(update);

            // Preview mode turns off gestures, zoom controls and the my-location layer so that
            // taps reach the listeners. In interactive mode, setMyLocationEnabled(true) needs
            // location permission, or the Maps API throws SecurityException.
            if (hasCustomListeners) {
                map.setOnMarkerClickListener(new OnGoogleMarkerClickListener());
                map.setOnMapClickListener(new OnGoogleMapClickListener());
                map.getUiSettings().setZoomControlsEnabled(false);
                map.getUiSettings().setAllGesturesEnabled(false);
                map.setMyLocationEnabled(false);
            } else {
                map.getUiSettings().setZoomControlsEnabled(true);
                map.getUiSettings().setAllGesturesEnabled(true);
                map.setMyLocationEnabled(true);
            }
        }

        private void startMapActivity() {
            Intent intent = new Intent(context, MapActivity.class);
            intent.putExtra(LATITUDE, latitude);
            intent.putExtra(LONGITUDE, longitude);
            context.startActivity(intent);
        }

        /**
         * Calls initialize outside any try, so exceptions here reach the caller. It also runs even
         * if Play services were unavailable at construction.
         */
        public void setCoordinates(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
            initialize();
        }

        // HELPERS
        private class OnGoogleMarkerClickListener implements GoogleMap.OnMarkerClickListener {

            @Override
            public boolean onMarkerClick(Marker marker) {
                startMapActivity();
                // Returning true consumes the click, so the map's default marker behaviour, such
                // as showing an info window, does not run.
                return true;
            }
        }

        private class OnGoogleMapClickListener implements GoogleMap.OnMapClickListener {

            @Override
            public void onMapClick(LatLng latLng) {
                startMapActivity();
            }
        }

    }
