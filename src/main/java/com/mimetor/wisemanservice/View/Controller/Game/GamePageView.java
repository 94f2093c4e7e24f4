/*
 * Shows a paged advertisement carousel and opens an ad's link when one of its pages is tapped.
 * onCreate first runs initView through the base class, which inflates the layout and builds the
 * PointViewPager. It then starts a LoaderAsyncTask that shows the progress bar, fetches the
 * advertisement list and hands the result back. A successful, non-empty result is stored in adList
 * and pushed to the pager, and the same list is used to resolve clicks by index. onResume and
 * onPause start and stop the pager's animation.
 */
package com.mimetor.wisemanservice.View.Controller.Game;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.mimetor.wisemanservice.Common.AppCommon;
import com.mimetor.wisemanservice.Common.AppConfig;
import com.mimetor.wisemanservice.Model.Core.API004News.GetAdvertisementManager;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API004News.GetAdvertisementResponse;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API004News.Other.Advertisement;
import com.mimetor.wisemanservice.R;
import com.mimetor.wisemanservice.Util.AsyncTask.LoaderAsyncTask;
import com.mimetor.wisemanservice.Util.View.PointViewPager;
import com.mimetor.wisemanservice.View.Basic.View.BasicLayout;

import java.util.ArrayList;

public class GamePageView extends BasicLayout implements PointViewPager.OnPointViewListener {

    private Context mContext;
    private ProgressBar pbLoading;
    private ViewGroup group;
    private ViewPager viewPager;
    private PointViewPager AdViews;
    ArrayList<Advertisement> adList;

    public GamePageView(Context context) {
        super(context);
        mContext = context;
    }

    public GamePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onCreate() {
        // This must come before the loader starts, because initView sets pbLoading and AdViews.
        // GetAdvertisement_onDataLoaded calls AdViews.updateArrayData without a null check.
        super.onCreate();
        // The three lambdas fill the loader's pre-load, data and loaded roles. The loaded step
        // also receives a connectivity flag that is passed on to CheckResponse.
        new LoaderAsyncTask<GetAdvertisementResponse>
                (() -> GetAdvertisement_onPreDataLoader(), () -> GetAdvertisement_getData(), (data, isConnected) -> GetAdvertisement_onDataLoaded(data, isConnected)).execute();
        AppCommon.SendAnalyticsScreen(getContext(), AppConfig.SCREEN_GAMEADS);
    }

    @Override
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.lay_game, this, true);

        pbLoading = (ProgressBar) findViewById(R.id.GamePage_pb_Loading);
        group = (ViewGroup) findViewById(R.id.GamePage_layViewGroup);
        viewPager = (ViewPager) findViewById(R.id.GamePage_viewpagerPhoto);
        // The pager is given the dot container group and the ViewPager. This view registers itself
        // so that page taps arrive in onItemViewClick.
        AdViews = new PointViewPager(mContext, group, viewPager, null);
        AdViews.setOnPointViewListener(this);
    }

    @Override
    public void onItemViewClick(int index) {
        // Clicks before any ads have loaded, while adList is still null, are ignored. So are
        // indices past the end of the list: with 3 ads, index 3 is dropped.
        if (adList != null && index < adList.size()) {
            // Any exception here is caught and only printed. Examples are a null link, which
            // Uri.parse rejects, or no activity that can handle ACTION_VIEW.
            try {
                String link = adList.get(index).getLinkUrl();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(link));
                mContext.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void updateView() {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void onResume() {
        // AdViews stays null until initView runs, so the animation calls are guarded.
        if (AdViews != null)
            AdViews.startAnimation();
    }

    @Override
    public void onPause() {
        if (AdViews != null)
            AdViews.stopAnimation();
    }

    //-----------------GetAdvertisement-----------------
    public void GetAdvertisement_onPreDataLoader() throws Exception {
        if (pbLoading != null)
            pbLoading.setVisibility(View.VISIBLE);
    }

    final GetAdvertisementResponse GetAdvertisement_getData() {
        return GetAdvertisementManager.getResponse();
    }

    final void GetAdvertisement_onDataLoaded(GetAdvertisementResponse data, boolean isConnected) {
        if (pbLoading != null)
            pbLoading.setVisibility(View.GONE);


        AppCommon.ResponseState responseState = AppCommon.CheckResponse(getContext(), data, isConnected, true);
        // Only a succeed state with at least one ad replaces adList. A failure or an empty list
        // leaves the earlier list and the pager contents unchanged.
        if (responseState == AppCommon.ResponseState.succeed) {
            if (data.getAdvertisementList() != null && data.getAdvertisementList().size() > 0) {
                adList = data.getAdvertisementList();
                AdViews.updateArrayData(adList);
            }
        }
    }

}
