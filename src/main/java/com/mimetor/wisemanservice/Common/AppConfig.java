/*
 * Central constants: Domain feeds getUrl and getWebUrl in WebApiData, and Domain_Azure feeds
 * getAzureUrl. GCM_ID is the sender for GCMIntentService and AppData registration, and
 * GA_PROPERTY_ID creates WMSApplication's tracker.
 */
package com.mimetor.wisemanservice.Common;

public class AppConfig {
    //WebApiDomain
    public static final String Domain = "https://203.0.113.20";
    public static final String Domain_Azure = "https://vote-api.example";
    public static final String GCM_ID   = "YOUR_GCM_SENDER_ID";
    public static final String GA_PROPERTY_ID = "YOUR_GA_PROPERTY_ID";

    public static final String SCREEN_LOGIN = "/Login";
    public static final String SCREEN_HOME = "/Home";
    public static final String SCREEN_PREDICTION = "/Prediction";
    public static final String SCREEN_PARTNER = "/Partner";
    public static final String SCREEN_GAMEADS = "/GameAds";
    public static final String SCREEN_SETTINGS = "/Settings";
    public static final String SCREEN_VERIFY = "/Verify";

}
