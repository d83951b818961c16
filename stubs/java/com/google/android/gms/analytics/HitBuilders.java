/* Stand-in for Google Analytics (com.google.android.gms:play-services-analytics: its served API AAR
 * holds no GoogleAnalytics/Tracker classes, the -impl AAR is not served, and 8.4.0 needs the
 * Play services internals of its own age): builds the parameter map of one hit. */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    /** A screen view hit; the screen's name is the tracker's. */
    public static class AppViewBuilder {

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
