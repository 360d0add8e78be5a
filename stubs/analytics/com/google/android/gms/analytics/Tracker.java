package com.google.android.gms.analytics;

/**
 * Stand-in for Google Analytics' Tracker (play-services-analytics is not served here): it keeps
 * the tracking id it was made for and sends nothing.
 */
public class Tracker {
    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }
}
