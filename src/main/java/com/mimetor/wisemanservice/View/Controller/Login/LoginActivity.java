/*
 * Shows the login screen, where one button opens member registration and the other opens an email
 * dialog. A valid email, together with the device serial from PhoneInfo, is sent through
 * LoginManager by a LoaderAsyncTask. The email and serial are kept in fields between the dialog
 * click and the loader's data step, and the progress dialog field is shared by the pre-load and
 * loaded steps. A succeed state moves the user to EmailVerifyActivity with the login page type,
 * while an accountNotExist state shows the server's message and leaves the screen open.
 */
package com.mimetor.wisemanservice.View.Controller.Login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mimetor.wisemanservice.Common.AppCommon;
import com.mimetor.wisemanservice.Common.AppConfig;
import com.mimetor.wisemanservice.Model.Core.API001Account.LoginManager;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account.LoginResponse;
import com.mimetor.wisemanservice.R;
import com.mimetor.wisemanservice.Util.AsyncTask.LoaderAsyncTask;
import com.mimetor.wisemanservice.Util.DataVerify;
import com.mimetor.wisemanservice.Util.PhoneInfo;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Progress spinner created by Login_onPreDataLoader and dismissed by Login_onDataLoaded; null
     * until the first login attempt.
     */
    private ProgressDialog mDialog;
    /**
     * Inputs to the login request, written in the dialog's click handler and read later by
     * Login_getData and, for email, by Login_onDataLoaded.
     */
    private String email, serialID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_login);
        initView();
        AppCommon.SendAnalyticsScreen(getApplication(), AppConfig.SCREEN_LOGIN);
    }


    private void initView(){
        findViewById(R.id.Login_btn_Login).setOnClickListener(this);
        findViewById(R.id.Login_btn_Register).setOnClickListener(this);

        TextView tvPrivacyCheckMsg = (TextView)findViewById(R.id.Login_tv_PrivacyCheckMsg);
        // The privacy string resource is parsed as HTML, so any markup in it shows as styled text.
        tvPrivacyCheckMsg.setText(Html.fromHtml(getString(R.string.text_login_privacy_check_msg)));
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.Login_btn_Register : //直接註冊

                startActivity(new Intent(this, MemberRegisterActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // Finishing takes the login screen off the back stack; MemberRegisterActivity
                // starts it again itself when the user goes back.
                finish();

                break;

            case R.id.Login_btn_Login : //登入

                ShowLoginDialog();

                break;

            default: break;
        }
    }


    private void ShowLoginDialog(){

        View dialogView =
                LayoutInflater.from(this).inflate(R.layout.dialog_login_email, null);

        // The positive button gets a null listener here and is rewired after show, because the
        // stock handler dismisses the dialog on any press; the custom listener keeps it open when
        // the email is rejected. The dialog is not cancelable, so only Cancel or a valid login
        // closes it.
        final AlertDialog mAlertDialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setTitle(R.string.text_user_login).setCancelable(false)
                .setPositiveButton(R.string.text_login, null)
                .setNeutralButton(R.string.text_cancel, null)
                .create();

        mAlertDialog.setOnShowListener(dialogInterface -> {

            // The dialog's buttons exist only once it is shown, so the lookup runs in the show
            // listener rather than before show().
            Button buttonOk = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);

            buttonOk.setOnClickListener(v -> {

                EditText etEmail =
                        (EditText)dialogView.findViewById(R.id.DialogLogin_etEmail);

                email = etEmail.getText().toString();
                serialID = PhoneInfo.getSerialID();

                // Both conditions must hold: an email that fails DataVerify, or a null serial,
                // takes the toast branch and keeps the dialog open for another try.
                if (DataVerify.isEmailFormat(email) && serialID != null) {

                    new LoaderAsyncTask<>(

                            this::Login_onPreDataLoader,

                            this::Login_getData,

                            (LoginResponse data, boolean isDataConnected)
                                    -> Login_onDataLoaded(data, isDataConnected)

                    ).execute();

                    // Once the request has been handed to the loader the email dialog closes, and
                    // the loader's progress spinner covers the wait.
                    mAlertDialog.dismiss();

                }else {

                    email = null;
                    Toast.makeText(this, getString(R.string.dialog_enter_email_format_error),
                            Toast.LENGTH_SHORT).show();
                }

            });
        });

        mAlertDialog.show();
    }



    public void Login_onPreDataLoader() throws Exception {

        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.show();
    }


    /**
     * Runs as the loader's data step, so it uses the field values captured when the dialog's login
     * button was pressed.
     */
    final LoginResponse Login_getData() {

        return LoginManager.getResponse(email, serialID);
    }


    final void Login_onDataLoaded(LoginResponse data, boolean isDataConnected){

        // The null and showing checks let this run safely even if the pre-load step never showed
        // the spinner.
        if(mDialog != null && mDialog.isShowing())
            mDialog.dismiss();

        AppCommon.ResponseState responseState =
                AppCommon.CheckResponse(this, data, isDataConnected, true);

        // Only succeed and accountNotExist are acted on here; any other state leaves the screen as
        // it is after CheckResponse.
        if(responseState == AppCommon.ResponseState.succeed){

            Intent intent = new Intent(this, EmailVerifyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("TYPE", EmailVerifyActivity.TYPE_PAGE_LOGIN);
            bundle.putString("Email", email);
            intent.putExtras(bundle);
            startActivity(intent);

            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();

        }else if (responseState == AppCommon.ResponseState.accountNotExist){

            // Shows the server's ReturnMessage rather than a local string resource.
            Toast.makeText(this, data.ReturnMessage, Toast.LENGTH_SHORT).show();
        }
    }


}
