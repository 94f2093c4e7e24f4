/*
 * Checks a user-entered SMS code with the server and moves the settings verification flow forward.
 * Tapping send runs a LoaderAsyncTask. Its pre-step shows a non-cancelable spinner in mDialog, its
 * loader calls ConfirmSMSManager with the code and the stored access token, and its result
 * callback dismisses the spinner and branches on the state AppCommon.CheckResponse returns. The
 * phone number given at construction is never sent here; it is only carried on to the next page.
 * Both back and resend leave the page through MainLayout_UIController.
 */
package com.mimetor.wisemanservice.View.Controller.Settings.Verify;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mimetor.wisemanservice.Common.AppCommon;
import com.mimetor.wisemanservice.Model.Core.API007Verify.ConfirmSMSManager;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API007Verify.ConfirmSMSResponse;
import com.mimetor.wisemanservice.Model.UserData.AppData;
import com.mimetor.wisemanservice.R;
import com.mimetor.wisemanservice.Util.AsyncTask.LoaderAsyncTask;
import com.mimetor.wisemanservice.View.Basic.MainLayout_UIController;
import com.mimetor.wisemanservice.View.Basic.View.BasicLayout;
import com.mimetor.wisemanservice.View.Controller.Settings.SettingsPageView;

/**
 * Page where the user types the 4-digit SMS code sent to mPhoneNumber; a match moves on to
 * VerifyInfoPageView with the same number.
 */
public class VerifyPhoneCodePageView extends BasicLayout implements View.OnClickListener {
    private ProgressDialog mDialog;
    private Context mContext;
    private String mPhoneNumber;
    private EditText etVerifyCode;

    /**
     * This constructor leaves mPhoneNumber null, so a later success would pass null to
     * VerifyInfoPageView.
     */
    public VerifyPhoneCodePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * VerifyPhoneNumberPageView uses this constructor once the server accepts the number, so
     * mPhoneNumber holds the already converted number.
     */
    public VerifyPhoneCodePageView(Context context, String phoneNumber) {
        super(context);
        mContext = context;
        mPhoneNumber = phoneNumber;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void initView() {
        // etVerifyCode is bound here, and onClick reads it, so initView must run before any click.
        LayoutInflater.from(getContext()).inflate(R.layout.lay_verify_phone_code, this, true);
        this.findViewById(R.id.VerifyPhoneCode_btn_Send).setOnClickListener(this);
        this.findViewById(R.id.VerifyPhoneCode_btn_ReSend).setOnClickListener(this);
        etVerifyCode = (EditText)findViewById(R.id.VerifyPhoneCode_et_VerifyCode);
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void updateView() {
    }

    @Override
    public boolean onBack() {
        // Back skips any earlier verification page and asks the controller for a new
        // SettingsPageView.
        MainLayout_UIController.getInstance(null).backTo(new SettingsPageView(getContext()),false);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            // String.matches needs the whole text to fit, so "1234" is sent, while "123", "12345"
            // or " 1234" do nothing and show no message.
            case R.id.VerifyPhoneCode_btn_Send:
                // Only a 4-digit code is sent for confirmation
                if(etVerifyCode.getText().toString().matches("[0-9]{4}")) {
                    // The pre-step runs the progress dialog before the request.
                    new LoaderAsyncTask<ConfirmSMSResponse>(
                            this::ConfirmSMS_onPreDataLoader,
                            () -> ConfirmSMSManager.getResponse(etVerifyCode.getText().toString(), AppData.getAccessToken(mContext)),
                            this::ConfirmSMS_onDataLoaded).execute();
                }
                break;
            case R.id.VerifyPhoneCode_btn_ReSend:
                // Resend sends no request itself; it only steps the controller back one page,
                // where a new number request can be made.
                MainLayout_UIController.getInstance(null).back(false);
                break;
        }
    }

    public void ConfirmSMS_onPreDataLoader() throws Exception {
        // The spinner cannot be cancelled, so it stays on screen until ConfirmSMS_onDataLoaded
        // dismisses it.
        mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Checking...");
        mDialog.setCancelable(false);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.show();
    }

    final void ConfirmSMS_onDataLoaded(ConfirmSMSResponse data,boolean s) {
        // The dismissal comes first, so the spinner is gone whatever state follows; the null check
        // covers a result that arrives when no dialog was created.
        if(mDialog != null && mDialog.isShowing())
            mDialog.dismiss();

        // CheckResponse receives the raw data and the success flag; any state other than the three
        // handled below causes no further action in this method.
        AppCommon.ResponseState responseState = AppCommon.CheckResponse(mContext,data,s, true);
        if(responseState == AppCommon.ResponseState.succeed){
            MainLayout_UIController.getInstance(null).goTo(new VerifyInfoPageView(getContext(),mPhoneNumber),false,true);
        }
        else if(responseState == AppCommon.ResponseState.verifyCodeNotMatch){
            // A wrong code shows the server's ReturnMessage and leaves the user on this page to
            // try again.
            Toast.makeText(mContext,data.ReturnMessage,Toast.LENGTH_SHORT).show();
        }
        else if(responseState == AppCommon.ResponseState.accountNotExist || responseState == AppCommon.ResponseState.accessTokenExpired){
            // Either state sends the user to log in again; the cast needs mContext to be an
            // Activity.
            AppCommon.StartLogin((Activity) mContext, mContext.getString(R.string.dialog_token_fill));
        }
    }
}
