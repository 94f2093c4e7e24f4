/*
 * Receives a link the app was opened with, logs it, and cuts off any target_url query before
 * handing it on. It then brings the main screen to the front and closes itself. When the launch
 * carries no link, nothing is forwarded and the activity stays open.
 */
package com.mimetor.wisemanservice.View.Controller.Other;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;

import com.mimetor.wisemanservice.View.Controller.Main.MainBaseActivity;

/**
 * 解析AndroidManifest所註冊LINK的類別
 * 
 */
public class PushLinkActivity extends FragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        Uri linkUri = intent.getData();
        String clickURL = "";
        // Only a launch that carries a data URI goes on; without one, this activity neither
        // forwards nor finishes.
        if (null != linkUri)
        {
            clickURL = linkUri.toString();
            Log.d("PushLinkActivity", clickURL);
            // Drop everything from the target_url query on
            if (clickURL.contains("?target_url="))
                clickURL = clickURL.substring(0, clickURL.indexOf("?target_url="));
            // For example "a?target_url=b" reaches this call as "a".
            parserPushLink(clickURL);
        }
    }

    /**
     * Brings an existing MainBaseActivity forward, or starts one, then finishes so this screen
     * leaves no entry in the back stack.
     */
    private void parserPushLink(String url)
    {
        Intent busIntent = new Intent(this, MainBaseActivity.class);
        busIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(busIntent);
        this.finish();
    }
}
