/*
 * Calls account model managers directly, with no screen involved, against the backend TestSupport
 * reaches, and checks the ReturnCode and fields each one parses from the answer. The SMS tests
 * first set a phone number with UpdatePhoneNumberManager, which sends a code message to the outbox
 * TestSupport reads; the send and check calls then act on that number. The last test passes
 * hand-built BaseResponse objects to AppCommon.CheckResponse to show which state each ReturnCode
 * leads to.
 */
package com.mimetor.wisemanservice;

import android.app.Application;

import com.mimetor.wisemanservice.Common.AppCommon;
import com.mimetor.wisemanservice.Model.Core.API001Account.CheckSMSValidationManager;
import com.mimetor.wisemanservice.Model.Core.API001Account.SendVerifySMSManager;
import com.mimetor.wisemanservice.Model.Core.API001Account.UpdatePhoneNumberManager;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account.VerificationResponse;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.BaseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The model calls no screen uses reach the backend and parse its answer. */
@RunWith(RobolectricTestRunner.class)
public class ModelCallsTest {

    @Test
    public void sendVerifySmsPutsANewCodeInTheOutbox() {
        String token = TestSupport.verifiedAccount("sms-send@example.com");
        // The number is set before the outbox is counted, so the message this call sends is not
        // part of the count.
        UpdatePhoneNumberManager.getResponse("0911000001", token);
        int before = TestSupport.outboxSize();

        // 0000 is the success code, and a resend adds exactly one message to the outbox.
        assertEquals("0000", SendVerifySMSManager.getResponse(token).ReturnCode);
        assertEquals(before + 1, TestSupport.outboxSize());
        // An unknown token gets 0109, the code that CheckResponse maps to an expired token.
        assertEquals("0109", SendVerifySMSManager.getResponse("unknown-token").ReturnCode);
    }

    @Test
    public void checkSmsValidationAcceptsOnlyTheSentCode() {
        String token = TestSupport.verifiedAccount("sms-check@example.com");
        UpdatePhoneNumberManager.getResponse("0911000002", token);
        // Reads the code from the last sms message sent to this number.
        String code = TestSupport.lastMessage("sms", "0911000002").get("Code").getAsString();
        // Picks a code that is sure to differ from the one sent: 1111 when the sent code is 0000,
        // otherwise 0000.
        String wrong = code.equals("0000") ? "1111" : "0000";

        VerificationResponse refused = CheckSMSValidationManager.getResponse(token, wrong);
        // 0110 is the refusal for a wrong code, and the answer is marked not verified.
        assertEquals("0110", refused.ReturnCode);
        assertFalse(refused.isIsVerified());

        VerificationResponse accepted = CheckSMSValidationManager.getResponse(token, code);
        assertEquals("0000", accepted.ReturnCode);
        assertTrue(accepted.isIsVerified());
        // On success the answer carries back the same access token.
        assertEquals(token, accepted.getAccessToken());
    }

    @Test
    public void checkResponseGoesByTheReturnCodeWhateverTheMessage() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(AppCommon.ResponseState.succeed, AppCommon.CheckResponse(app, new BaseResponse("0000", null), true, true));
        assertEquals(AppCommon.ResponseState.accessTokenExpired, AppCommon.CheckResponse(app, new BaseResponse("0109", null), true, false));
        // A null ReturnCode counts as a failure even when a message is present, and it shows the
        // data-error toast.
        assertEquals(AppCommon.ResponseState.failed, AppCommon.CheckResponse(app, new BaseResponse(null, "訊息"), true, true));
        assertEquals(app.getString(R.string.dialog_data_error), ShadowToast.getTextOfLatestToast());
    }
}
