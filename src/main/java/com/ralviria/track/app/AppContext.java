/*
 * Application subclass that hands out Google Analytics trackers. Each tracker is created lazily on
 * its first request and cached in a map keyed by TrackerName, so later calls reuse the same
 * instance. getTracker is synchronized, so concurrent first requests for one name still create
 * only one tracker.
 */
package com.ralviria.track.app;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.ralviria.packtrack.R;

import java.io.Serializable;
import java.util.HashMap;

public class AppContext extends Application implements Serializable {
    private static final String PROPERTY_ID = "UA-00000000-0";

    private static final long serialVersionUID = 8970725661064188046L;

    public static int GENERAL_TRACKER=0;

    /**
     * Identifies which analytics tracker to use.
     * Trackers are kept in the Application object so each is created only once.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    synchronized public Tracker getTracker(TrackerName trackerId) {
        // On a cache miss the tracker is built and configured, then stored before the shared
        // return below, so every caller receives the instance held in the map.
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.getLogger().setLogLevel(0);

            Tracker t;
            // APP_TRACKER is configured from PROPERTY_ID and GLOBAL_TRACKER from its XML resource;
            // any other name, ECOMMERCE_TRACKER included, falls to the ecommerce XML resource.
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(PROPERTY_ID);
            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                t = analytics.newTracker(R.xml.global_tracker);
            } else {
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            // 启用广告ID
            t.enableAdvertisingIdCollection(true);

            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }

}
