/*
 * Shows the registration screen: an email typed in the form, with the device serial, is sent
 * through RegisterAccountManager by a LoaderAsyncTask that starts after a short delay. A succeed
 * result opens EmailVerifyActivity with the register page type. An emailInUse result chains a
 * second loader through LoginManager with the same stored email and serial, and a succeed there
 * opens EmailVerifyActivity with the login page type. The email, serial and progress dialog fields
 * are shared by both request chains. Both the Back button and system back return to LoginActivity.
 */
package com.mimetor.wisemanservice.View.Controller.Login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mimetor.wisemanservice.Common.AppCommon;
import com.mimetor.wisemanservice.Model.Core.API001Account.LoginManager;
import com.mimetor.wisemanservice.Model.Core.API001Account.RegisterAccountManager;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account.LoginResponse;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account.RegisterAccountResponse;
import com.mimetor.wisemanservice.R;
import com.mimetor.wisemanservice.Util.AsyncTask.LoaderAsyncTask;
import com.mimetor.wisemanservice.Util.DataVerify;
import com.mimetor.wisemanservice.Util.PhoneInfo;

public class MemberRegisterActivity extends AppCompatActivity implements View.OnClickListener{

    private EditText etEmail;
    private ImageView imgCheck;
    private ProgressDialog mDialog;
    /**
     * Request inputs set by SendRegisterAccount and read by both data steps and by the success
     * handlers when they fill the Email extra.
     */
    private String email, serialID;
    /**
     * Created together with the activity, so its delayed runnables run on the main thread; it
     * holds at most one pending registration start.
     */
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_member_register);
        initView();
    }


    private void initView(){

        imgCheck = (ImageView)findViewById(R.id.MemberRegister_img_Check);
        etEmail = (EditText)findViewById(R.id.MemberRegister_et_Email);

        findViewById(R.id.MemberRegister_btn_Send).setOnClickListener(this);
        findViewById(R.id.MemberRegister_btn_Back).setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.MemberRegister_btn_Send :

                // Cleared before each attempt so a failed check cannot leave values from an
                // earlier tap.
                email = null;
                serialID = null;
                SendRegisterAccount();

                break;

            case R.id.MemberRegister_btn_Back :

                startActivity(new Intent(this, LoginActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();

                break;

            default: break;
        }
    }

    private void SendRegisterAccount(){

        email = etEmail.getText().toString();
        serialID = PhoneInfo.getSerialID();

        if(email != null && DataVerify.isEmailFormat(email) && serialID != null) {

            // The check mark shows at once, and the request starts 500 ms later on this thread's
            // Handler. A second tap within that time replaces the pending start.
            imgCheck.setVisibility(View.VISIBLE);

            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> {

                new LoaderAsyncTask<>(
                        this::RegisterAccount_onPreDataLoader,

                        this::RegisterAccount_getData,

                        (RegisterAccountResponse data, boolean isDataConnected)
                                -> RegisterAccount_onDataLoaded(data, isDataConnected)

                ).execute();

            }, 500);

        }else {

            // A null serial is tested first, so a device with no serial gets the data error toast
            // even when the email is also bad, and the check mark is left unchanged.
            if(serialID == null)
                Toast.makeText(this, getString(R.string.dialog_data_error), Toast.LENGTH_SHORT).show();

            else{
                // Hides a check mark left visible by an earlier valid tap.
                imgCheck.setVisibility(View.INVISIBLE);
                Toast.makeText(this, getString(R.string.dialog_enter_email_format_error),
                        Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * System back behaves like the Back button: it starts LoginActivity again, since that screen
     * finished itself, instead of leaving the app.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }


    public void RegisterAccount_onPreDataLoader() throws Exception {

        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Sending...");
        mDialog.setCancelable(false);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.show();
    }


    /**
     * Data step of the register loader; it reads the fields captured when Send was pressed, not
     * the current text in the box.
     */
    final RegisterAccountResponse RegisterAccount_getData() {

        return RegisterAccountManager.getResponse(email, serialID);
    }


    final void RegisterAccount_onDataLoaded(RegisterAccountResponse data, boolean isDataConnected){

        if(mDialog != null && mDialog.isShowing())
            mDialog.dismiss();

        AppCommon.ResponseState responseState =
                AppCommon.CheckResponse(this, data, isDataConnected, true);

        // Only succeed and emailInUse lead anywhere; other states stop after CheckResponse.
        if(responseState == AppCommon.ResponseState.succeed){

            Intent intent = new Intent(this, EmailVerifyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("TYPE", EmailVerifyActivity.TYPE_PAGE_REGISTER);
            bundle.putString("Email", email);
            intent.putExtras(bundle);
            startActivity(intent);

            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();

        }else if(responseState == AppCommon.ResponseState.emailInUse){

            Toast.makeText(this, getString(R.string.dialog_email_in_use_and_send_verify_email),
                    Toast.LENGTH_SHORT).show();

            // The register spinner was dismissed above, so Login_onPreDataLoader can put a new
            // dialog in mDialog without leaving the old one on screen. The login request reuses
            // the email and serial already stored.
            new LoaderAsyncTask<>(

                    this::Login_onPreDataLoader,

                    this::Login_getData,

                    (LoginResponse loginData, boolean loginIsDataConnected)
                            -> Login_onDataLoaded(loginData, loginIsDataConnected)

            ).execute();
        }
    }



    /**
     * Same setup as the register spinner, differing only in its message.
     */
    public void Login_onPreDataLoader() throws Exception {

        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Loading...");
        mDialog.setCancelable(false);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.show();
    }


    final LoginResponse Login_getData() {

        return LoginManager.getResponse(email, serialID);
    }


    /**
     * Ends the emailInUse path: on succeed the verify page opens in login mode with the same
     * email, and any other state only dismisses the spinner.
     */
    final void Login_onDataLoaded(LoginResponse data, boolean isDataConnected){

        if(mDialog != null && mDialog.isShowing())
            mDialog.dismiss();

        AppCommon.ResponseState responseState =
                AppCommon.CheckResponse(this, data, isDataConnected, true);

        if(responseState == AppCommon.ResponseState.succeed){

            Intent intent = new Intent(this, EmailVerifyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("TYPE", EmailVerifyActivity.TYPE_PAGE_LOGIN);
            bundle.putString("Email", email);
            intent.putExtras(bundle);
            startActivity(intent);

            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }



}
