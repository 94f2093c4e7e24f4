/*
 * Holds an SMS verification code together with an access token; the constructor sets both, and
 * each setter or getter handles one of them.
 */
package com.mimetor.wisemanservice.Model.DataClass.Api.Request.API007Verify;

public class ConfirmSMSRequest {

    private String VerifyCode;

    private String AccessToken;

    /**
     * Both values are stored exactly as given, so a null code or token stays null.
     */
    public ConfirmSMSRequest(String verifyCode, String accessToken) {
        VerifyCode = verifyCode;
        AccessToken = accessToken;
    }

    public void setVerifyCode(String VerifyCode) {
        this.VerifyCode = VerifyCode;
    }

    public void setAccessToken(String AccessToken) {
        this.AccessToken = AccessToken;
    }

    public String getVerifyCode() {
        return VerifyCode;
    }

    public String getAccessToken() {
        return AccessToken;
    }
}
