/*
 * Application subclass that owns the single Google Analytics tracker that
 * AppCommon.SendAnalyticsScreen reaches by casting.
 */
package com.mimetor.wisemanservice;

import android.app.Application;

import com.mimetor.wisemanservice.Common.AppConfig;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class WMSApplication extends Application {
	// ***********************
    // Google Analytics 變數
    // ***********************
    private Tracker mTracker;
	
    /**
     * 取得Tracker
     */
	public synchronized Tracker getDefaultTracker() {
		// The tracker is created on first request with GA_PROPERTY_ID; synchronization stops two
		// first calls from building two trackers.
		if (mTracker == null) {
			mTracker = GoogleAnalytics.getInstance(this).newTracker(AppConfig.GA_PROPERTY_ID);
    	}
        return mTracker;
    }
	
}
