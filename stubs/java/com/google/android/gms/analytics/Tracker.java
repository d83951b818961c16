/* Stand-in for Google Analytics (com.google.android.gms:play-services-analytics: its served API AAR
 * holds no GoogleAnalytics/Tracker classes, the -impl AAR is not served, and 8.4.0 needs the
 * Play services internals of its own age). There is no collection server, so each hit sent is
 * kept in the order sent, with the tracking id and the current screen name. */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> mParams = new HashMap<>();
    private final List<Map<String, String>> mSentHits = new ArrayList<>();

    Tracker(String trackingId) {
        mParams.put("&tid", trackingId);
    }

    public void setScreenName(String screenName) {
        mParams.put("&cd", screenName);
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(mParams);
        hit.putAll(params);
        mSentHits.add(hit);
    }

    /** The hits sent so far, oldest first. */
    public synchronized List<Map<String, String>> getSentHits() {
        return Collections.unmodifiableList(new ArrayList<>(mSentHits));
    }
}
