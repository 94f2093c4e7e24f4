package com.mimetor.wisemanservice.Model.DataClass.Api.Request.API001Account;

/**
 * Holds the access token sent to fetch member information.
 */
public class MemberInformationRequest
{
    private String AccessToken;

    public MemberInformationRequest(String accessToken)
    {
        // This assignment omits "this." but still sets the field, because the parameter's name
        // differs in case.
        AccessToken = accessToken;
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
