/*
 * Collects a phone number, asks the server to update the account's number, and on success opens
 * VerifyPhoneCodePageView for the SMS code step. The send button normalises the input with
 * DataVerify.convertPhoneNum into mPhoneNumber and rejects an empty result with a toast. Otherwise
 * it runs a LoaderAsyncTask whose pre-step shows a non-cancelable spinner, whose loader calls
 * UpdatePhoneNumberManager with mPhoneNumber and the stored access token, and whose result
 * callback dismisses the spinner and branches on AppCommon.CheckResponse. Opening the page also
 * logs an analytics screen event.
 */
package com.mimetor.wisemanservice.View.Controller.Settings.Verify;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mimetor.wisemanservice.Common.AppCommon;
import com.mimetor.wisemanservice.Common.AppConfig;
import com.mimetor.wisemanservice.Model.Core.API001Account.UpdatePhoneNumberManager;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account.UpdatePhoneNumberResponse;
import com.mimetor.wisemanservice.Model.UserData.AppData;
import com.mimetor.wisemanservice.R;
import com.mimetor.wisemanservice.Util.AsyncTask.LoaderAsyncTask;
import com.mimetor.wisemanservice.Util.DataVerify;
import com.mimetor.wisemanservice.View.Basic.MainLayout_UIController;
import com.mimetor.wisemanservice.View.Basic.View.BasicLayout;
import com.mimetor.wisemanservice.View.Controller.Settings.SettingsPageView;

public class VerifyPhoneNumberPageView extends BasicLayout implements View.OnClickListener {
    private ProgressDialog mDialog;
    private EditText etPhone;
    private String mPhoneNumber;
    private Context mContext;

    public VerifyPhoneNumberPageView(Context context) {
        super(context);
        mContext = context;
    }

    public VerifyPhoneNumberPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The verification screen is reported each time onCreate runs.
        AppCommon.SendAnalyticsScreen(getContext(),AppConfig.SCREEN_VERIFY);
    }

    @Override
    public void initView() {
        // etPhone is bound here, and onClick reads it, so initView must have run before the send
        // button is used.
        LayoutInflater.from(getContext()).inflate(R.layout.lay_verify_phone_number, this, true);
        this.findViewById(R.id.VerifyPhoneNumber_btn_Send).setOnClickListener(this);
        etPhone = (EditText)findViewById(R.id.VerifyPhoneNumber_et_Phone);
    }

    @Override
    public void refreshView() {
    }

    @Override
    public void updateView() {
    }

    @Override
    public boolean onBack() {
        // As on the code page, back goes to a new SettingsPageView rather than to any earlier
        // page.
        MainLayout_UIController.getInstance(null).backTo(new SettingsPageView(getContext()),false);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.VerifyPhoneNumber_btn_Send:
                // mPhoneNumber holds the converted number, and it is both sent to the server and
                // handed to the next page.
                mPhoneNumber = DataVerify.convertPhoneNum(etPhone.getText().toString());
                // An empty result means the entered number has an invalid format
                if(mPhoneNumber.equals("")){
                    Toast.makeText(mContext,mContext.getString(R.string.dialog_enter_phone_format_error),Toast.LENGTH_SHORT).show();
                    break;
                }

                // The loader lambda reads mPhoneNumber when it runs, so the request carries the
                // converted value set above, not the raw text in etPhone.
                new LoaderAsyncTask<UpdatePhoneNumberResponse>(
                        this::UpdatePhoneNumber_onPreDataLoader,
                        () -> UpdatePhoneNumberManager.getResponse(mPhoneNumber, AppData.getAccessToken(mContext)),
                        this::UpdatePhoneNumber_onDataLoaded).execute();
                break;
        }
    }

    public void UpdatePhoneNumber_onPreDataLoader() throws Exception {
        // The spinner cannot be cancelled, so the user can't dismiss it while the request is in
        // flight; UpdatePhoneNumber_onDataLoaded closes it.
        mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("Sending...");
        mDialog.setCancelable(false);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.show();
    }

    final void UpdatePhoneNumber_onDataLoaded(UpdatePhoneNumberResponse data,boolean s) {
        // The spinner is closed before the response is checked, so no branch leaves it on screen;
        // the null check covers a result that arrives with no dialog created.
        if(mDialog != null && mDialog.isShowing())
            mDialog.dismiss();

        AppCommon.ResponseState responseState = AppCommon.CheckResponse(mContext,data, s,true);
        if(responseState == AppCommon.ResponseState.succeed){
            // This uses the constructor that stores the number, so the code page can pass the same
            // converted number on to VerifyInfoPageView.
            MainLayout_UIController.getInstance(null).goTo(new VerifyPhoneCodePageView(getContext(),mPhoneNumber),false,false);
        }
        else if(responseState == AppCommon.ResponseState.phoneNumberHasTaken){
            // A number that is already taken shows a fixed localized message instead of server
            // text, and the user stays here; other states get no handling beyond CheckResponse.
            Toast.makeText(mContext,mContext.getString(R.string.dialog_phone_number_isverifyed),Toast.LENGTH_SHORT).show();
        }
    }
}
