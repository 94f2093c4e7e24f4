/*
 * Shows the app's about page in a WebView loaded from WebApiData.About. initView inflates the
 * layout and starts the load. The lifecycle, update and click methods are all empty, so the page
 * is loaded once per initView and not reloaded on resume.
 */
package com.mimetor.wisemanservice.View.Controller.Settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.mimetor.wisemanservice.Common.WebApiData;
import com.mimetor.wisemanservice.R;
import com.mimetor.wisemanservice.View.Basic.View.BasicLayout;

public class AppInfoPageView extends BasicLayout implements View.OnClickListener
{
    public AppInfoPageView(Context context)
    {
        super(context);
    }

    public AppInfoPageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public void initView()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.lay_app_info, this, true);

        WebView mWebView = (WebView)findViewById(R.id.AppInfo_WebView);
        // A color value of 0 is fully transparent ARGB, so the layout's background shows behind
        // the page.
        mWebView.setBackgroundColor(0);
        // The address is taken as it stands from WebApiData.About; loading happens asynchronously
        // inside the WebView.
        mWebView.loadUrl(WebApiData.About);
    }

    @Override
    public void onResume()
    {

    }

    @Override
    public void onPause()
    {

    }

    @Override
    public void onStop()
    {
        
    }

    @Override
    public void onDestroy()
    {

    }

    @Override
    public void updateView()
    {

    }

    @Override
    public void refreshView()
    {

    }

    /**
     * The click handler is empty, so nothing reacts to clicks on this page.
     */
    @Override
    public void onClick(View v)
    {

    }
}
