/*
 * Holds the one access token sent for an account-status request.
 */
package com.mimetor.wisemanservice.Model.DataClass.Api.Request.API001Account;

public class AccountStatusRequest
{
    /**
     * When serialized with Gson's default naming, the JSON key is exactly AccessToken, so renaming
     * the field changes the key.
     */
    private String AccessToken;

    public AccountStatusRequest(String accessToken)
    {
        this.AccessToken = accessToken;
    }

    public void setAccessToken(String accessToken)
    {
        this.AccessToken = accessToken;
    }

    public String getAccessToken()
    {
        return this.AccessToken;
    }
}
