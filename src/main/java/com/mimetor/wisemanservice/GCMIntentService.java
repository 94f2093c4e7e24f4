/*
 * Receives GCM callbacks for the app's sender ID. Registration stores the ID locally and flags it
 * as registered on the server, and unregistration clears that flag. Each incoming message becomes
 * a system notification whose tap opens PushLinkActivity with the message's routeLink as its data
 * URI. Messages lacking the alert or routeLink extra produce no notification.
 */
package com.mimetor.wisemanservice;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.NotificationCompat;

import com.mimetor.wisemanservice.Common.AppConfig;
import com.mimetor.wisemanservice.Model.UserData.AppData;
import com.mimetor.wisemanservice.View.Controller.Other.PushLinkActivity;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.util.Random;

public class GCMIntentService extends GCMBaseIntentService {
    /**
     * The base class is given AppConfig.GCM_ID as the sender to register with.
     */
    public GCMIntentService(){
        super(AppConfig.GCM_ID);
    }

    @Override
    protected void onError(Context context, String msg) {

    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        // "alert" becomes the notification text and "routeLink" the URI it opens; either may be
        // null, which generateNotification treats as nothing to show.
        String Title = intent.getStringExtra("alert");
        String Link = intent.getStringExtra("routeLink");
        generateNotification(context, Title, Link);
    }

    @Override
    protected void onRegistered(Context context, String regId) {
        System.out.println("onRegistered");
        GCMRegistrar.setRegisteredOnServer(context, true);
        // The registration ID is saved through AppData together with the sender ID it was issued
        // for.
        AppData.setGCMRegID(context, AppConfig.GCM_ID, regId);
    }

    @Override
    public void onUnregistered(Context context, String regId) {
        GCMRegistrar.setRegisteredOnServer(context, false);
    }
    
    
    private static void generateNotification(Context context, String title, String link){
    	if(context!=null && title!=null && link!=null){
    		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    	NotificationCompat.Builder notification = new NotificationCompat.Builder(context);
	    	
	    	// The link is the intent's data, so different links yield distinct PendingIntents even
	    	// with request code 0. A repeated link reuses one, with FLAG_UPDATE_CURRENT refreshing
	    	// it. CLEAR_TOP with SINGLE_TOP delivers to a PushLinkActivity already on top instead
	    	// of stacking a new one.
	    	Intent notificationIntent = new Intent(context, PushLinkActivity.class);
            notificationIntent.setData(Uri.parse(link));
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	    	
            notification.setContentIntent(intent);
	        notification.setContentTitle(context.getString(R.string.app_name)).setContentText(title)
	                .setSmallIcon(R.mipmap.ic_launcher).setDefaults(NotificationCompat.DEFAULT_ALL).setAutoCancel(true);
	        // Each notification gets a random ID from 1 to 1000, so separate pushes normally show
	        // side by side; an ID that repeats replaces the earlier notification.
	        notificationManager.notify(new Random().nextInt(1000)+1, notification.build());
    	}
    }
}
