package com.mimetor.wisemanservice;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.mimetor.wisemanservice.Model.Core.API001Account.GetMemberInformationManager;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account.MemberInformationResponse;
import com.mimetor.wisemanservice.Model.UserData.AppData;
import com.mimetor.wisemanservice.Util.DataVerify;
import com.mimetor.wisemanservice.View.Controller.Login.LoginActivity;
import com.mimetor.wisemanservice.View.Controller.Main.MainBaseActivity;
import com.mimetor.wisemanservice.View.Controller.Settings.SettingsPageView;
import com.mimetor.wisemanservice.View.Controller.Settings.Verify.VerifyInfoPageView;
import com.mimetor.wisemanservice.View.Controller.Settings.Verify.VerifyPhoneCodePageView;
import com.mimetor.wisemanservice.View.Controller.Settings.Verify.VerifyPhoneNumberPageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone number, SMS code and member info pages, reached through Settings and verify. */
@RunWith(RobolectricTestRunner.class)
public class VerifyPagesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<Activity> main;

    @After
    public void tearDown() {
        AppHost.finishAll();
    }

    private View page() {
        FrameLayout host = main.get().findViewById(R.id.main_layout);
        return host.getChildAt(host.getChildCount() - 1);
    }

    /** Starts signed in, waits for the stored status, then opens Settings and taps verify. */
    private View verifyPage(String token, int status) {
        main = TestSupport.startApp(token);
        TestSupport.waitFor(() -> AppData.getAccountStatus(app) == status && page() != null);
        main.get().findViewById(R.id.button05).performClick();
        page().findViewById(R.id.Settings_lay_Verify).performClick();
        return page();
    }

    private void click(int id) {
        page().findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((EditText) page().findViewById(id)).setText(text);
    }

    private void waitForToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** From the number page, sends a number and returns the code the SMS carried. */
    private String sendNumber(String input, String number) {
        type(R.id.VerifyPhoneNumber_et_Phone, input);
        click(R.id.VerifyPhoneNumber_btn_Send);
        TestSupport.waitFor(() -> page() instanceof VerifyPhoneCodePageView);
        return TestSupport.lastMessage("sms", number).get("Code").getAsString();
    }

    @Test
    public void convertPhoneNumAcceptsTaiwanMobileFormsOnly() {
        assertEquals("0912345678", DataVerify.convertPhoneNum("0912345678"));
        assertEquals("0912345678", DataVerify.convertPhoneNum("0912-345 678"));
        assertEquals("0912345678", DataVerify.convertPhoneNum("+886912345678"));
        for (String bad : new String[]{"", "912345678", "0812345678", "09123456789", "09-abc-45678"}) {
            assertEquals("", DataVerify.convertPhoneNum(bad));
        }
    }

    @Test
    public void phoneNumberPageRefusesBadOrTakenNumbersAndSendsTheCode() {
        TestSupport.fullyVerifiedAccount("holder@example.com", "0966000001");
        assertTrue(verifyPage(TestSupport.verifiedAccount("phone@example.com"), 1) instanceof VerifyPhoneNumberPageView);

        type(R.id.VerifyPhoneNumber_et_Phone, "12345");
        click(R.id.VerifyPhoneNumber_btn_Send);
        assertEquals(app.getString(R.string.dialog_enter_phone_format_error), ShadowToast.getTextOfLatestToast());

        type(R.id.VerifyPhoneNumber_et_Phone, "0966000001");
        click(R.id.VerifyPhoneNumber_btn_Send);
        waitForToast(app.getString(R.string.dialog_phone_number_isverifyed));

        sendNumber("+886 966-000-002", "0966000002");
        assertTrue(page() instanceof VerifyPhoneCodePageView);
    }

    @Test
    public void codePageChecksTheCodeResendsAndGoesBack() {
        verifyPage(TestSupport.verifiedAccount("code@example.com"), 1);
        String code = sendNumber("0966000003", "0966000003");

        type(R.id.VerifyPhoneCode_et_VerifyCode, "12");
        click(R.id.VerifyPhoneCode_btn_Send);
        assertFalse(ShadowToast.shownToastCount() > 0);
        type(R.id.VerifyPhoneCode_et_VerifyCode, code.equals("0000") ? "1111" : "0000");
        click(R.id.VerifyPhoneCode_btn_Send);
        waitForToast("驗證碼不符");

        click(R.id.VerifyPhoneCode_btn_ReSend);
        assertTrue(page() instanceof VerifyPhoneNumberPageView);
        sendNumber("0966000003", "0966000003");
        main.get().onBackPressed();
        assertTrue(page() instanceof SettingsPageView);
        assertEquals(1, ((FrameLayout) main.get().findViewById(R.id.main_layout)).getChildCount());
    }

    @Test
    public void memberInfoSendsTheChosenTownsZipCodeAndCompletesVerification() {
        String token = TestSupport.verifiedAccount("info@example.com");
        verifyPage(token, 1);
        String code = sendNumber("0966000004", "0966000004");
        type(R.id.VerifyPhoneCode_et_VerifyCode, code);
        click(R.id.VerifyPhoneCode_btn_Send);
        TestSupport.waitFor(() -> page() instanceof VerifyInfoPageView);
        assertEquals("0966000004", ((EditText) page().findViewById(R.id.VerifyInfo_et_Phone)).getText().toString());

        Spinner city = page().findViewById(R.id.VerifyInfo_sp_City);
        Spinner town = page().findViewById(R.id.VerifyInfo_sp_CitySub);
        TestSupport.waitFor(() -> city.getCount() == 4 && town.getCount() == 3);
        city.setSelection(1);
        TestSupport.waitFor(() -> town.getCount() == 2 && "板橋區".equals(town.getItemAtPosition(0)));
        town.setSelection(1);

        click(R.id.VerifyInfo_btn_Send);
        assertEquals(app.getString(R.string.dialog_input_info_error), ShadowToast.getTextOfLatestToast());

        type(R.id.VerifyInfo_et_Name, "陳小華");
        ((RadioButton) page().findViewById(R.id.VerifyInfo_RadioBtn_Woman)).setChecked(true);
        city.setSelection(3);
        TestSupport.waitFor(() -> town.getCount() == 0);
        ShadowToast.reset();
        click(R.id.VerifyInfo_btn_Send);
        assertEquals(app.getString(R.string.dialog_input_info_error), ShadowToast.getTextOfLatestToast());

        city.setSelection(1);
        TestSupport.waitFor(() -> town.getCount() == 2);
        town.setSelection(1);
        click(R.id.VerifyInfo_btn_Send);
        waitForToast(app.getString(R.string.dialog_verify_info_success));

        assertTrue(page() instanceof SettingsPageView);
        assertEquals(3, AppData.getAccountStatus(app));
        assertEquals(View.GONE, main.get().findViewById(R.id.MainBase_img_Setup_Red).getVisibility());
        MemberInformationResponse info = GetMemberInformationManager.getResponse(token);
        assertEquals("新北市", info.getCityName());
        assertEquals("三重區", info.getTownName());
        assertEquals(1, info.getGender());
    }

    @Test
    public void memberInfoOfAFullyVerifiedAccountIsReadOnlyAndItsButtonGoesBack() {
        View info = verifyPage(TestSupport.fullyVerifiedAccount("readonly@example.com", "0966000005"), 3);
        assertTrue(info instanceof VerifyInfoPageView);
        EditText name = info.findViewById(R.id.VerifyInfo_et_Name);
        TestSupport.waitFor(() -> name.getText().toString().equals("王小明"));

        assertEquals("0966000005", ((EditText) info.findViewById(R.id.VerifyInfo_et_Phone)).getText().toString());
        assertEquals("臺北市", ((Spinner) info.findViewById(R.id.VerifyInfo_sp_City)).getItemAtPosition(0));
        assertEquals("大安區", ((Spinner) info.findViewById(R.id.VerifyInfo_sp_CitySub)).getItemAtPosition(0));
        assertTrue(((RadioButton) info.findViewById(R.id.VerifyInfo_RadioBtn_Woman)).isChecked());
        assertFalse(name.isEnabled());
        ImageButton send = info.findViewById(R.id.VerifyInfo_btn_Send);
        assertEquals(R.drawable.ic_back, shadowOf(send.getDrawable()).getCreatedFromResId());

        send.performClick();
        assertTrue(page() instanceof SettingsPageView);
    }

    @Test
    public void unknownTokenOnTheCodePageReturnsToLoginWithTheNotice() {
        verifyPage(TestSupport.verifiedAccount("code-expired@example.com"), 1);
        sendNumber("0966000006", "0966000006");

        AppData.setAccessToken(app, "expired-token");
        type(R.id.VerifyPhoneCode_et_VerifyCode, "1234");
        click(R.id.VerifyPhoneCode_btn_Send);
        TestSupport.waitFor(() -> main.get().isFinishing());
        assertTrue(AppHost.follow(main).get() instanceof LoginActivity);
        assertEquals(app.getString(R.string.dialog_token_fill), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberInfoCallsRouteAnUnverifiedPhoneToTheCodePageAndAnUnknownTokenToLogin() {
        main = TestSupport.startApp(TestSupport.verifiedAccount("unverified@example.com"));
        TestSupport.waitFor(() -> AppData.getAccountStatus(app) == 1 && page() != null);
        AppData.setAccountStatus(app, 3);
        main.get().findViewById(R.id.button05).performClick();
        click(R.id.Settings_lay_Verify);
        TestSupport.waitFor(() -> page() instanceof VerifyPhoneCodePageView);

        AppData.setAccessToken(app, "expired-token");
        main.get().findViewById(R.id.button05).performClick();
        click(R.id.Settings_lay_Verify);
        TestSupport.waitFor(() -> main.get().isFinishing());
        assertEquals(app.getString(R.string.dialog_token_fill), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goToVerifyPhoneNumberPageSelectsSettingsScrollsAndOpensTheNumberPage() {
        main = TestSupport.startApp(TestSupport.verifiedAccount("shortcut@example.com"));
        TestSupport.waitFor(() -> page() != null);
        View bar = main.get().findViewById(R.id.main_horizonral);

        ((MainBaseActivity) main.get()).goToVerifyPhoneNumberPage();
        assertTrue(page() instanceof VerifyPhoneNumberPageView);
        assertEquals(R.drawable.ic_menu_setup_selected, shadowOf(((android.widget.ImageView)
                main.get().findViewById(R.id.MainBase_img_Setup)).getDrawable()).getCreatedFromResId());
        TestSupport.waitFor(() -> {
            View decor = main.get().getWindow().getDecorView();
            decor.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            return bar.getScrollX() > 0;
        });
    }
}
