/*
 * Lets a user resend the verification email or check whether their address is now verified. The
 * activity needs the launch extras TYPE and Email; without them it shows an error toast and
 * finishes. Each button starts a LoaderAsyncTask. Its pre-step shows a non-cancelable progress
 * dialog, its data step calls the account API with the stored email and the device serial ID, and
 * its result step dismisses the dialog and checks the response. A verified result with a token
 * saves the token and opens the main screen. Back navigation reopens the login or register screen
 * chosen by TYPE.
 */
package com.mimetor.wisemanservice.View.Controller.Login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.mimetor.wisemanservice.Common.AppCommon;
import com.mimetor.wisemanservice.Model.Core.API001Account.CheckEmailValidationManager;
import com.mimetor.wisemanservice.Model.Core.API001Account.SendVerifyEmailManager;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account.ResendVerifyCodeResponse;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account.VerificationResponse;
import com.mimetor.wisemanservice.Model.UserData.AppData;
import com.mimetor.wisemanservice.R;
import com.mimetor.wisemanservice.Util.AsyncTask.LoaderAsyncTask;
import com.mimetor.wisemanservice.Util.PhoneInfo;
import com.mimetor.wisemanservice.View.Controller.Main.MainBaseActivity;

public class EmailVerifyActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These are the values expected in the TYPE extra, and they pick which screen goToBackPage
     * opens.
     */
    public static final int TYPE_PAGE_LOGIN = 1;
    public static final int TYPE_PAGE_REGISTER = 2;
    /**
     * A value of -1 means no TYPE has been stored yet.
     */
    private int typePage = -1;
    private ProgressDialog mDialog;
    private String mEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_email_verify);
        initView();

        Bundle bundle = getIntent().getExtras();
        // A TYPE of -1 counts as missing. After finish(), onCreate still returns normally, with
        // typePage at -1 and mEmail null. A TYPE of 3 passes this check but matches neither
        // constant.
        if (bundle == null || bundle.getInt("TYPE", -1) == -1 || bundle.getString("Email") == null) {
            Toast.makeText(this, getString(R.string.dialog_data_error), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            typePage = bundle.getInt("TYPE");
            mEmail = bundle.getString("Email");
        }
    }

    private void initView() {
        findViewById(R.id.EmailVerify_btn_Back).setOnClickListener(this);
        findViewById(R.id.EmailVerify_btn_CheckVerify).setOnClickListener(this);
        findViewById(R.id.EmailVerify_btn_ReSend).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.EmailVerify_btn_Back:
                goToBackPage();
                break;
            case R.id.EmailVerify_btn_CheckVerify:
                new LoaderAsyncTask<VerificationResponse>
                        (() -> CheckEmailValidation_onPreDataLoader(),
                                ()-> CheckEmailValidation_getData(),
                                (data, isConnected)-> CheckEmailValidation_onDataLoaded(data, isConnected)).execute();
                break;
            case R.id.EmailVerify_btn_ReSend:
                new LoaderAsyncTask<ResendVerifyCodeResponse>
                        (() -> SendVerifyEmail_onPreDataLoader(),
                                ()-> SendVerifyEmail_getData(),
                                (data, isConnected)-> SendVerifyEmail_onDataLoaded(data, isConnected)).execute();
                break;
        }
    }

    private void goToBackPage(){
        Intent intent = null;
        // Only the two known TYPE values lead anywhere. For any other value, intent stays null and
        // the activity stays open.
        if (typePage == TYPE_PAGE_LOGIN) {
            intent = new Intent(this, LoginActivity.class);
        } else if (typePage == TYPE_PAGE_REGISTER) {
            intent = new Intent(this, MemberRegisterActivity.class);
        }

        if (intent != null) {
            startActivity(intent);
            // A fade replaces the default transition, and finish removes this screen from the back
            // stack.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through goToBackPage instead of the default pop, so the earlier screen is
        // started explicitly. For an unknown type, back does nothing.
        goToBackPage();
    }

    //---------- SendVerifyEmailManager ----------------
    public void SendVerifyEmail_onPreDataLoader() throws Exception {
        // A new dialog is built for each request and stored in mDialog, replacing any earlier
        // reference. The result step dismisses whichever dialog mDialog holds at that moment.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Sending...");
        mDialog.setCancelable(false);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.show();
    }

    final ResendVerifyCodeResponse SendVerifyEmail_getData() {
        // Sends the email from the launch extras together with the device serial ID.
        return SendVerifyEmailManager.getResponse(mEmail, PhoneInfo.getSerialID());
    }

    final void SendVerifyEmail_onDataLoaded(ResendVerifyCodeResponse data, boolean isConnected) {
        // The dialog is dismissed before the response is checked, so it closes whether the request
        // succeeded or not.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Only the succeed state shows the confirmation toast; any other state ends here.
        AppCommon.ResponseState responseState = AppCommon.CheckResponse(this, data, isConnected, true);
        if (responseState == AppCommon.ResponseState.succeed) {
            Toast.makeText(this, getString(R.string.dialog_resend_email_success), Toast.LENGTH_SHORT).show();
        }
    }

    //---------- CheckEmailValidationManager ----------------
    public void CheckEmailValidation_onPreDataLoader() throws Exception {
        // The setup matches the resend flow and shares the same mDialog field.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Sending...");
        mDialog.setCancelable(false);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.show();
    }

    final VerificationResponse CheckEmailValidation_getData() {
        // Uses the same email and serial ID pair as the resend request.
        return CheckEmailValidationManager.getResponse(mEmail, PhoneInfo.getSerialID());
    }

    final void CheckEmailValidation_onDataLoaded(VerificationResponse data, boolean isConnected) {
        // The dialog is dismissed first, so it closes on every outcome, including failures.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        AppCommon.ResponseState responseState = AppCommon.CheckResponse(this, data, isConnected, true);
        if (responseState == AppCommon.ResponseState.succeed) {
            // Logging in needs both a true verification flag and a non-empty token. A verified
            // result with an empty token gets the same not-verified toast as an unverified one.
            if (data.isIsVerified() && !data.getAccessToken().equals("")) {
                // The token is stored before MainBaseActivity starts. The finish that follows
                // keeps this screen out of the back stack.
                AppData.setAccessToken(this, data.getAccessToken());

                startActivity(new Intent(this, MainBaseActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            } else {
                Toast.makeText(this, getString(R.string.dialog_email_not_verify), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
