package com.mimetor.wisemanservice.Model.DataClass.Api.Request.API001Account;

/**
 * Holds the access token for an SMS verification request.
 */
public class VerifySMSRequest
{
    /**
     * Under Gson's default naming, the JSON key is exactly AccessToken.
     */
    private String AccessToken;

    public VerifySMSRequest(String accessToken)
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
