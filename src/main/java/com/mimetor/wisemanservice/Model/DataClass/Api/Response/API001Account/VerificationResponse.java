/*
 * Reports a verification flag and an access token on top of the shared return code and message; it
 * declares getters but no setters.
 */
package com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account;

import com.mimetor.wisemanservice.Model.DataClass.Api.Response.BaseResponse;

public class VerificationResponse extends BaseResponse {

    private String AccessToken;

    private boolean IsVerified;

    public boolean isIsVerified() {
        return IsVerified;
    }

    public String getAccessToken() {
        // A null token is returned as "".
        return AccessToken == null ? "" : AccessToken;
    }
}
