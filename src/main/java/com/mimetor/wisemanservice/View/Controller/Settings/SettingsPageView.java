/*
 * Builds the settings menu, whose rows open the verification, app info and policy pages, plus a
 * push notification switch. The switch shows the stored notify flag on resume. When the user
 * changes it, the code first makes sure a GCM registration ID is stored, then sends the new state
 * to the server through a LoaderAsyncTask that shows a blocking dialog. The stored flag changes
 * only through the result callback, which keeps it matched to what the server accepted.
 */
package com.mimetor.wisemanservice.View.Controller.Settings;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;

import com.mimetor.wisemanservice.Common.AppCommon;
import com.mimetor.wisemanservice.Common.AppConfig;
import com.mimetor.wisemanservice.Model.Core.API006PushToken.UpdatePushTokenEnableManager;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account.AccountStatusResponse;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API006PushToken.UpdatePushTokenResponse;
import com.mimetor.wisemanservice.Model.UserData.AppData;
import com.mimetor.wisemanservice.R;
import com.mimetor.wisemanservice.Util.AsyncTask.LoaderAsyncTask;
import com.mimetor.wisemanservice.Util.GCMRegister;
import com.mimetor.wisemanservice.Util.PhoneInfo;
import com.mimetor.wisemanservice.View.Basic.MainLayout_UIController;
import com.mimetor.wisemanservice.View.Basic.View.BasicLayout;
import com.mimetor.wisemanservice.View.Controller.Settings.Verify.VerifyInfoPageView;
import com.mimetor.wisemanservice.View.Controller.Settings.Verify.VerifyPhoneNumberPageView;

public class SettingsPageView extends BasicLayout implements View.OnClickListener {
    /**
     * Kept from the constructor and used for AppData and GCM calls alongside getContext().
     */
    private Context mContext;

    private ProgressDialog mDialog;

    private Switch switchPush;

    public SettingsPageView(Context context) {
        super(context);

        mContext = context;
    }

    public SettingsPageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppCommon.SendAnalyticsScreen(getContext(), AppConfig.SCREEN_SETTINGS);
    }

    @Override
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.lay_settings, this, true);

        (findViewById(R.id.Settings_lay_Verify)).setOnClickListener(this);
        (findViewById(R.id.Settings_lay_Info)).setOnClickListener(this);
        (findViewById(R.id.Settings_lay_Policy)).setOnClickListener(this);

        (findViewById(R.id.Settings_lay_Push)).setOnClickListener(this);
        switchPush = (Switch) findViewById(R.id.Settings_switch_Push);
        // The listener fires both for user toggles and for the setChecked call in onResume.
        switchPush.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // onResume sets the switch to the stored value, so that change matches the flag and
            // sends no request. Only a real change by the user goes on.
            if (isChecked != AppData.getEnableNotify(mContext)) {
                // With no stored ID, an existing registration is reused if found; otherwise
                // registration is requested.
                if (AppData.getGCMRegID(mContext).equals("")) {
                    String reg_id = GCMRegister.checkIsRegister(mContext);
                    if (!reg_id.equals(""))
                        AppData.setGCMRegID(mContext, AppConfig.GCM_ID, reg_id);
                    else
                        GCMRegister.sendRegister(mContext, AppConfig.GCM_ID);
                }
                // The ID is read again. If it is still empty, no request is sent and the stored
                // flag stays as it was.
                if (!AppData.getGCMRegID(mContext).equals("")) {
                    new LoaderAsyncTask<UpdatePushTokenResponse>(
                            () -> UpdatePushTokenEnable_onPreDataLoader(),
                            () -> UpdatePushTokenEnable_getData(),
                            (data, isConnected) -> UpdatePushTokenEnable_onDataLoaded(data, isConnected)).execute();
                }
            }
        });
    }

    @Override
    public void updateView()
    {

    }

    @Override
    public void refreshView()
    {
        
    }

    @Override
    public void onResume() {
        // switchPush is null until initView runs, so an early resume skips this step.
        if (switchPush != null) {
            switchPush.setChecked(AppData.getEnableNotify(mContext));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Settings_lay_Verify:
                // Accounts that are not FullVerified go to phone number verification. Fully
                // verified accounts go to the info page.
                if (AppData.getAccountStatus(getContext()) != AccountStatusResponse.FullVerified)
                    MainLayout_UIController.getInstance(null).goTo(new VerifyPhoneNumberPageView(getContext()), false, false);
                else
                    MainLayout_UIController.getInstance(null).goTo(new VerifyInfoPageView(getContext()), false, false);
                break;
            case R.id.Settings_lay_Info:
                MainLayout_UIController.getInstance(null).goTo(new AppInfoPageView(getContext()), false, false);
                break;
            case R.id.Settings_lay_Policy:
                MainLayout_UIController.getInstance(null).goTo(new PolicyPageView(getContext()), false, false);
                break;
            case R.id.Settings_lay_Push:
                // Tapping the row toggles the switch, which runs the same listener as a direct
                // tap.
                switchPush.toggle();
                break;
        }
    }

    public void UpdatePushTokenEnable_onPreDataLoader() throws Exception {
        // A new non-cancelable dialog is built for each request, which blocks input until the
        // result callback dismisses it.
        mDialog = new ProgressDialog(getContext());
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.show();
    }

    final UpdatePushTokenResponse UpdatePushTokenEnable_getData() {
        // Returns null without calling the manager when either the registration ID or the serial
        // is empty. Otherwise it sends the switch's current checked state.
        return (AppData.getGCMRegID(mContext).equals("") || PhoneInfo.getSerialID()
                .equals("")) ? null : UpdatePushTokenEnableManager.getResponse(
                AppData.getGCMRegID(mContext), PhoneInfo.getSerialID(),
                switchPush.isChecked(), AppData.getAccessToken(mContext));
    }

    final void UpdatePushTokenEnable_onDataLoaded(UpdatePushTokenResponse res,
                                                  boolean isConnectivity) {
        // Dismisses only a dialog that exists and is still showing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        AppCommon.ResponseState state = AppCommon.CheckResponse(mContext, res,
                isConnectivity, true);
        switch (state) {
            case succeed:
                // On success the GCM ID is marked as sent and the new switch state becomes the
                // stored flag.
                AppData.setGCMIsSend(mContext, true);
                AppData.setEnableNotify(mContext, switchPush.isChecked());
                break;
            default:
                // A request starts only when the switch differs from the stored flag, so the
                // opposite of the switch is the previous stored value. For example, turning the
                // switch on over a stored false writes false back on failure.
                AppData.setEnableNotify(mContext, !switchPush.isChecked());
                break;
        }
    }
}
