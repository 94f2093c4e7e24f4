package com.mimetor.wisemanservice;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mimetor.wisemanservice.Model.Core.API001Account.RegisterAccountManager;
import com.mimetor.wisemanservice.Model.UserData.AppData;
import com.mimetor.wisemanservice.View.Controller.Login.EmailVerifyActivity;
import com.mimetor.wisemanservice.View.Controller.Login.LoginActivity;
import com.mimetor.wisemanservice.View.Controller.Login.MemberRegisterActivity;
import com.mimetor.wisemanservice.View.Controller.Main.MainBaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start routing, login, register and e-mail verification, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppHost.finishAll();
    }

    private static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks a view, waits until its activity hands over to another, and follows it. */
    private static ActivityController<Activity> clickAndFollow(ActivityController<Activity> screen, int id) {
        screen.get().findViewById(id).performClick();
        TestSupport.waitFor(() -> screen.get().isFinishing());
        return AppHost.follow(screen);
    }

    private static void loginDialog(Activity login, String email) {
        login.findViewById(R.id.Login_btn_Login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.DialogLogin_etEmail)).setText(email);
        dialog.getButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void startWithKnownTokenStoresStatusAndShowsRedDot() {
        String token = TestSupport.verifiedAccount("routing@example.com");
        ActivityController<Activity> main = TestSupport.startApp(token);

        assertTrue(main.get() instanceof MainBaseActivity);
        View redDot = main.get().findViewById(R.id.MainBase_img_Setup_Red);
        TestSupport.waitFor(() -> redDot.getVisibility() == View.VISIBLE);
        assertEquals(1, AppData.getAccountStatus(app));
    }

    @Test
    public void startWithFullyVerifiedAccountHidesRedDot() {
        String token = TestSupport.fullyVerifiedAccount("routing-full@example.com", "0922000001");
        ActivityController<Activity> main = TestSupport.startApp(token);

        TestSupport.waitFor(() -> AppData.getAccountStatus(app) == 3);
        assertEquals(View.GONE, main.get().findViewById(R.id.MainBase_img_Setup_Red).getVisibility());
    }

    @Test
    public void startWithUnknownTokenReturnsToLoginWithNotice() {
        ActivityController<Activity> main = TestSupport.startApp("stale-token");
        TestSupport.waitFor(() -> main.get().isFinishing());

        assertTrue(AppHost.follow(main).get() instanceof LoginActivity);
        assertEquals(text(R.string.dialog_token_fill), ShadowToast.getTextOfLatestToast());
        assertEquals("", AppData.getAccessToken(app));
    }

    @Test
    public void loginWithRegisteredEmailOpensVerificationAndSendsMail() {
        RegisterAccountManager.getResponse("login@example.com", "serial");
        ActivityController<Activity> login = TestSupport.startLoggedOut();
        TextView privacy = login.get().findViewById(R.id.Login_tv_PrivacyCheckMsg);
        assertTrue(((Spanned) privacy.getText()).getSpans(0, privacy.length(), StyleSpan.class).length > 0);
        int mails = TestSupport.outboxSize();

        loginDialog(login.get(), "login@example.com");
        TestSupport.waitFor(() -> login.get().isFinishing());
        ActivityController<Activity> verify = AppHost.follow(login);

        assertTrue(verify.get() instanceof EmailVerifyActivity);
        assertEquals(1, verify.get().getIntent().getIntExtra("TYPE", -1));
        assertEquals("login@example.com", verify.get().getIntent().getStringExtra("Email"));
        assertEquals(mails + 1, TestSupport.outboxSize());
    }

    @Test
    public void loginDialogRefusesBadFormatAndToastsUnknownAccount() {
        ActivityController<Activity> login = TestSupport.startLoggedOut();

        loginDialog(login.get(), "not-an-email");
        assertEquals(text(R.string.dialog_enter_email_format_error), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.getLatestDialog().dismiss();
        loginDialog(login.get(), "nobody@example.com");
        TestSupport.waitFor(() -> "帳號不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!login.get().isFinishing());

        TestSupport.network(false);
        try {
            ShadowDialog.getLatestDialog().dismiss();
            loginDialog(login.get(), "nobody@example.com");
            TestSupport.waitFor(() -> text(R.string.dialog_network_error).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestSupport.network(true);
        }
    }

    @Test
    public void registerNewEmailOpensVerificationAsRegistration() {
        ActivityController<Activity> register = clickAndFollow(TestSupport.startLoggedOut(), R.id.Login_btn_Register);
        assertTrue(register.get() instanceof MemberRegisterActivity);

        type(register.get(), R.id.MemberRegister_et_Email, "new@example.com");
        register.get().findViewById(R.id.MemberRegister_btn_Send).performClick();
        ActivityController<Activity> verify = clickAndFollow(register, R.id.MemberRegister_btn_Send);

        java.util.List<Dialog> spinners = ShadowDialog.getShownDialogs();
        assertEquals(1, spinners.size());
        assertFalse(spinners.get(0).isShowing());
        assertEquals(View.VISIBLE, register.get().findViewById(R.id.MemberRegister_img_Check).getVisibility());
        assertTrue(verify.get() instanceof EmailVerifyActivity);
        assertEquals(2, verify.get().getIntent().getIntExtra("TYPE", -1));
    }

    @Test
    public void registerRefusesBadEmailAndLogsInWithEmailInUse() {
        RegisterAccountManager.getResponse("taken@example.com", "serial");
        ActivityController<Activity> register = clickAndFollow(TestSupport.startLoggedOut(), R.id.Login_btn_Register);

        type(register.get(), R.id.MemberRegister_et_Email, "bad@");
        register.get().findViewById(R.id.MemberRegister_btn_Send).performClick();
        assertEquals(text(R.string.dialog_enter_email_format_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, register.get().findViewById(R.id.MemberRegister_img_Check).getVisibility());

        type(register.get(), R.id.MemberRegister_et_Email, "taken@example.com");
        ActivityController<Activity> verify = clickAndFollow(register, R.id.MemberRegister_btn_Send);
        assertTrue(ShadowToast.showedToast(text(R.string.dialog_email_in_use_and_send_verify_email)));
        assertEquals(1, verify.get().getIntent().getIntExtra("TYPE", -1));

        ActivityController<Activity> again = clickAndFollow(clickAndFollow(verify, R.id.EmailVerify_btn_Back), R.id.Login_btn_Register);
        assertTrue(clickAndFollow(again, R.id.MemberRegister_btn_Back).get() instanceof LoginActivity);
    }

    private ActivityController<Activity> openVerify(int type, String email) {
        AppHost.backend();
        Intent intent = new Intent(app, EmailVerifyActivity.class).putExtra("TYPE", type).putExtra("Email", email);
        return AppHost.launch(intent);
    }

    @Test
    public void emailVerificationStoresTokenOnceTheLinkIsFollowed() {
        RegisterAccountManager.getResponse("verify@example.com", "serial");
        ActivityController<Activity> verify = openVerify(2, "verify@example.com");

        verify.get().findViewById(R.id.EmailVerify_btn_CheckVerify).performClick();
        TestSupport.waitFor(() -> text(R.string.dialog_email_not_verify).equals(ShadowToast.getTextOfLatestToast()));

        TestSupport.followMailLink("verify@example.com");
        ActivityController<Activity> main = clickAndFollow(verify, R.id.EmailVerify_btn_CheckVerify);
        assertTrue(main.get() instanceof MainBaseActivity);
        assertTrue(AppData.getAccessToken(app).length() > 0);
    }

    @Test
    public void emailVerificationResendsMailAndGoesBackByType() {
        RegisterAccountManager.getResponse("resend@example.com", "serial");
        ActivityController<Activity> verify = openVerify(2, "resend@example.com");
        int mails = TestSupport.outboxSize();

        verify.get().findViewById(R.id.EmailVerify_btn_ReSend).performClick();
        TestSupport.waitFor(() -> text(R.string.dialog_resend_email_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(mails + 1, TestSupport.outboxSize());

        verify.get().onBackPressed();
        assertEquals(MemberRegisterActivity.class.getName(), shadowOf(verify.get()).getNextStartedActivity().getComponent().getClassName());
        ActivityController<Activity> fromLogin = openVerify(1, "resend@example.com");
        fromLogin.get().onBackPressed();
        assertEquals(LoginActivity.class.getName(), shadowOf(fromLogin.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emailVerificationWithoutExtrasToastsAndCloses() {
        ActivityController<Activity> verify = AppHost.launch(new Intent(app, EmailVerifyActivity.class));

        assertEquals(text(R.string.dialog_data_error), ShadowToast.getTextOfLatestToast());
        assertTrue(verify.get().isFinishing());
    }
}
