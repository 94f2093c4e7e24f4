/*
 * Starts the app's main screen, keeps the GCM push registration current, loads the account status
 * and checks for a newer store version. onCreate first reconciles the stored GCM registration with
 * the configured GCM ID. With a saved access token it runs the account-status load and, if needed,
 * the push-token upload, each through a LoaderAsyncTask given a pre-load step, a fetch and a
 * loaded callback; without a token it starts the login flow. Lifecycle and back-key events are
 * forwarded to the MainLayout_UIController singleton, and the update checker built in onCreate is
 * started from onResume.
 */
package com.mimetor.wisemanservice.View.Controller.Main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.mimetor.wisemanservice.Common.AppCommon;
import com.mimetor.wisemanservice.Common.AppConfig;
import com.mimetor.wisemanservice.Model.Core.API001Account.GetAccountStatusManager;
import com.mimetor.wisemanservice.Model.Core.API006PushToken.UpdatePushTokenEnableManager;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account.AccountStatusResponse;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API006PushToken.UpdatePushTokenResponse;
import com.mimetor.wisemanservice.Model.UserData.AppData;
import com.mimetor.wisemanservice.R;
import com.mimetor.wisemanservice.Util.AsyncTask.LoaderAsyncTask;
import com.mimetor.wisemanservice.Util.GCMRegister;
import com.mimetor.wisemanservice.Util.PhoneInfo;
import com.mimetor.wisemanservice.View.Basic.MainLayout_UIController;
import com.mimetor.wisemanservice.View.Controller.Settings.Verify.VerifyPhoneNumberPageView;
import com.google.android.gcm.GCMRegistrar;
import com.rampo.updatechecker.UpdateChecker;
import com.rampo.updatechecker.UpdateCheckerResult;

import io.fabric.sdk.android.Fabric;

public class MainBaseActivity extends AppCompatActivity {


    /**
     * Created in checkAppVersion during onCreate and started in onResume, so it runs on each
     * resume once the activity exists.
     */
    private UpdateChecker checker;
    /**
     * Spinner shown while account status loads; held here so both the loaded callback and
     * onDestroy can dismiss it.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.lay_main_base);
        String accessToken = AppData.getAccessToken(this);

        Log.d("11111", "getGCMRegID: " + AppData.getGCMRegID(this));
        Log.d("11111", "GCM_ID: " + AppData.getGCMID(this));
        Log.d("11111", "AppConfig.GCM_ID: " + AppConfig.GCM_ID);

        // Re-registration is needed when no registration ID is stored or the stored GCM ID differs
        // from AppConfig.GCM_ID; an existing registration ID is then saved under the current GCM
        // ID, otherwise a new registration is requested.
        if(CheckGCMRegIDIsChange(this)){
            String GCMRegisterID = GCMRegister.checkIsRegister(this);
            if (!GCMRegisterID.equals("")) {
                AppData.setGCMRegID(this, AppConfig.GCM_ID, GCMRegisterID);
            } else {
                GCMRegister.sendRegister(this, AppConfig.GCM_ID);   //註冊GCMServer
            }
        }

        // An empty access token means no signed-in user, so the network loads are skipped and
        // login starts instead.
        if (!accessToken.equals("")) {


            new LoaderAsyncTask<>(this::GetAccountStatus_onPreDataLoader
                    , this::GetAccountStatus_getData
                    , (response, isConnected) -> GetAccountStatus_onDataLoaded(response, isConnected))
                    .execute();

            // Uploads the push token only when it has not been sent yet and a registration ID
            // exists, so a token already accepted by the server is not sent again on every launch.
            if (!AppData.getGCMIsSend(this) && !AppData.getGCMRegID(this).equals("")) {

                new LoaderAsyncTask<>(this::UpdatePushTokenEnable_onPreDataLoader
                        , this::UpdatePushTokenEnable_getData
                        , (response, isConnected) -> UpdatePushTokenEnable_onDataLoaded(response, isConnected))
                        .execute();

            }
        } else {
            AppCommon.StartLogin(this, null);
        }

        // Runs for both signed-in and signed-out users.
        checkAppVersion();

    }


    private void checkAppVersion(){
        // Not cancelable, so the user must either go to the store listing or close this activity.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setCancelable(false)
                .setTitle(getString(R.string.text_suggest_update_msg))
                .setMessage(getString(R.string.text_suggest_update_msg))
                .setPositiveButton(getString(R.string.text_go_update)
                        ,(dialog,which) -> {
                            // Opens this app's own store page via the market scheme, built from
                            // the package name.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        }
                )
                .setNegativeButton(getString(R.string.text_end)
                        ,(dialog,which) -> {
                            finish();
                        }
                );

        final AlertDialog dialog = builder.create();

        checker = new UpdateChecker(this, new UpdateCheckerResult() {
            @Override
            public void foundUpdateAndShowIt(String versionDonwloadable) {
                // The check can run on each resume, so this guard stops the same dialog from being
                // shown twice.
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

            @Override
            public void foundUpdateAndDontShowIt(String versionDonwloadable) {

            }

            @Override
            public void returnUpToDate(String versionDonwloadable) {

            }

            @Override
            public void returnNetworkError() {

            }

            @Override
            public void returnAppUnpublished() {

            }

            @Override
            public void returnStoreError() {

            }

            @Override
            public void returnMultipleApksPublished() {

            }
        });

    }


    /**
     * <p>檢查是否需要向GCM 重新註冊</p>
     *
     * @param con context
     * @return 是否需要重新註冊GCM ID
     */
    private boolean CheckGCMRegIDIsChange(Context con) {
        // Example: stored GCM ID "A" with AppConfig.GCM_ID "B" fails the inner test, so the stored
        // registration is cleared, the sent flag reset and true returned; a non-empty registration
        // ID under a matching GCM ID returns false with nothing changed.
        if (!(!AppData.getGCMRegID(con).equals("") && AppData.getGCMID(this).equals(AppConfig.GCM_ID))) {
            AppData.setGCMRegID(con, "", "");    //清除GCM ID
            // Resetting the flag makes onCreate upload the new token once a registration ID exists
            // again.
            AppData.setGCMIsSend(con, false);
            if (!AppData.getGCMRegID(con).equals("")) {
                GCMRegistrar.unregister(con);
            } else {
                GCMRegister.sendRegister(this, AppConfig.GCM_ID);   //註冊GCMServer
            }
            return true;
        }
        return false;
    }


    /**
     * <p>設置menu item 右上角紅點</p>
     *
     * @param isShow 是否顯示
     */
    public void setMenuSetupRedVisibility(boolean isShow) {
        // Assumes the main layout holds a BasicHorizontalScrollView with this ID; a different view
        // type would fail the cast.
        BasicHorizontalScrollView scrollView = (BasicHorizontalScrollView) findViewById(R.id.main_horizonral);
        scrollView.setSetupRedVisibility(isShow);
    }

    public void goToVerifyPhoneNumberPage() {

        BasicHorizontalScrollView scrollView = (BasicHorizontalScrollView) findViewById(R.id.main_horizonral);
        // Selects control button 4 and scrolls before the verify page is pushed onto the UI
        // controller.
        scrollView.setControlButtonSelected(4);
        scrollView.scrollNext();

        MainLayout_UIController.getInstance(null).goTo(new VerifyPhoneNumberPageView(this), false, true);

    }


    @Override
    protected void onStop() {
        try {
            MainLayout_UIController.getInstance(null).onStop();
        } catch (NullPointerException ignored) {
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        try {
            MainLayout_UIController.getInstance(null).onPause();
        } catch (NullPointerException ignored) {
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if(checker != null){
                checker.start();
            }
        // Any NullPointerException raised here is ignored, so the activity's resume still
        // completes.
        MainLayout_UIController.getInstance(null).onResume();} catch (NullPointerException ignored) {}
    }


    @Override
    protected void onDestroy() {

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        try {
            MainLayout_UIController.getInstance(null).onDestroy();
        } catch (NullPointerException ignored) {
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        boolean result = false;
        try {
            // The controller returns true when it handled the back press itself; if it returns
            // false or throws, the default back behaviour (finishing the activity) runs.
            result = MainLayout_UIController.getInstance(null).onBack(false);
        } catch (NullPointerException ignored) {}

        if(!result){
            super.onBackPressed();
        }
    }


    public void GetAccountStatus_onPreDataLoader() throws Exception {
        // A new dialog is created on each load, replacing the reference held in mDialog.
        mDialog = new ProgressDialog(this);
        // Set progress dialog style spinner
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // 顯示Dialog
        mDialog.show();
    }

    final AccountStatusResponse GetAccountStatus_getData() {
        // Reads the access token again at fetch time rather than using the value captured in
        // onCreate.
        return GetAccountStatusManager.getResponse(AppData.getAccessToken(this));
    }

    final void GetAccountStatus_onDataLoaded(AccountStatusResponse data, boolean isConnected) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // CheckResponse maps the response and connectivity flag to a state; only succeed,
        // accessTokenExpired and accountNotExist are acted on, and other states leave the screen
        // unchanged.
        AppCommon.ResponseState getAccountInfoState = AppCommon.CheckResponse(this, data, isConnected, false);
        switch (getAccountInfoState) {

            case succeed:
                // Stores the status for later use, then shows the settings red dot unless the
                // account is FullVerified.
                AppData.setAccountStatusResponse(this, data);
                setMenuSetupRedVisibility(data.getAccountStatus() != AccountStatusResponse.FullVerified);
                break;

            case accessTokenExpired:
            case accountNotExist:
                // An expired token or missing account both send the user back to login with the
                // token-failure message.
                AppCommon.StartLogin(this, getString(R.string.dialog_token_fill));
                break;

        }
    }


    public void UpdatePushTokenEnable_onPreDataLoader() throws Exception {

    }

    final UpdatePushTokenResponse UpdatePushTokenEnable_getData() {
        // Needs a registration ID, device serial and access token; if any is empty it returns null
        // without calling the server.
        if (!AppData.getGCMRegID(this).equals("") && !PhoneInfo.getSerialID().equals("") && !AppData.getAccessToken(this).equals("")) {
            return UpdatePushTokenEnableManager.getResponse(AppData.getGCMRegID(this), PhoneInfo.getSerialID(), true, AppData.getAccessToken(this));
        } else {
            return null;
        }
    }

    final void UpdatePushTokenEnable_onDataLoaded(UpdatePushTokenResponse data, boolean isConnected) {
        AppCommon.ResponseState getAccountInfoState = AppCommon.CheckResponse(this, data, isConnected, false);
        switch (getAccountInfoState) {
            case succeed:
                // Marks the token as sent, so later launches skip the upload until
                // CheckGCMRegIDIsChange resets the flag.
                AppData.setGCMIsSend(this, true);
                break;
        }
    }


}
