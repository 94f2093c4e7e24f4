/*
 * Shows cooperator groups in a list filled by a background load. initView inflates the layout,
 * finds the spinner and list, and attaches the adapter. onCreate starts a LoaderAsyncTask with
 * three callbacks: one shows the spinner, one asks GetCooperatorManager for the response, and one
 * hides the spinner, checks the result and passes the group list to the adapter. Nothing in this
 * view refreshes the list after that first load.
 */
package com.mimetor.wisemanservice.View.Controller.Partner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.mimetor.wisemanservice.Common.AppCommon;
import com.mimetor.wisemanservice.Common.AppConfig;
import com.mimetor.wisemanservice.Model.Core.API005Cooperator.GetCooperatorManager;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API005Cooperator.GetCooperatorResponse;
import com.mimetor.wisemanservice.R;
import com.mimetor.wisemanservice.Util.AsyncTask.LoaderAsyncTask;
import com.mimetor.wisemanservice.View.Adapter.PartnerPageAdapter;
import com.mimetor.wisemanservice.View.Basic.View.BasicLayout;

public class PartnerPageView extends BasicLayout {
    private ProgressBar pbLoading;
    private ListView lvMain;

    private PartnerPageAdapter mAdapter;

    public PartnerPageView(Context context) {
        super(context);
    }

    public PartnerPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {
        // The parent's onCreate runs first, before the load and analytics.
        super.onCreate();

        // Do load data
        new LoaderAsyncTask<GetCooperatorResponse>(() -> GetCooperator_onPreDataLoader(),
                () -> GetCooperator_getData(),
                (data, isConnected) -> GetCooperator_onDataLoaded(data, isConnected)).execute();

        // The screen is reported each time onCreate runs, whatever the load returns.
        AppCommon.SendAnalyticsScreen(getContext(), AppConfig.SCREEN_PARTNER);
    }

    @Override
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.lay_partner, this, true);

        pbLoading = (ProgressBar) findViewById(R.id.PartnerPage_pb_Loading);
        lvMain = (ListView) findViewById(R.id.PartnerPage_lv_Main);

        mAdapter = new PartnerPageAdapter(getContext());
        lvMain.setAdapter(mAdapter);
    }

    @Override
    public void updateView() {

    }

    @Override
    public void refreshView() {

    }

    /**
     * Guards against a null spinner, because this callback may run when initView has not yet set
     * the field.
     */
    public void GetCooperator_onPreDataLoader() throws Exception {
        if (pbLoading != null)
            pbLoading.setVisibility(View.VISIBLE);
    }

    final GetCooperatorResponse GetCooperator_getData() {
        return GetCooperatorManager.getResponse();
    }

    /**
     * Hides the spinner before checking the response. This relies on initView having created
     * mAdapter.
     */
    final void GetCooperator_onDataLoaded(GetCooperatorResponse res, boolean isConnectivity) {
        if (pbLoading != null)
            pbLoading.setVisibility(View.GONE);

        AppCommon.ResponseState state = AppCommon.CheckResponse(getContext(), res, isConnectivity, true);
        // Only the succeed state touches the list. Every other state leaves the adapter's current
        // contents in place.
        switch (state) {
            case succeed:
                // A successful response with a null group list also leaves the list unchanged.
                if (res.getCooperatorGroupList() != null)
                    mAdapter.updateArrayData(res.getCooperatorGroupList());
                break;
            default:
                break;
        }
    }
}
