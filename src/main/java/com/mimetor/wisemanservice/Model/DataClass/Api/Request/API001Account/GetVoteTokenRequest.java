/*
 * Holds the one access token sent to request a vote token.
 */
package com.mimetor.wisemanservice.Model.DataClass.Api.Request.API001Account;

public class GetVoteTokenRequest
{
    /**
     * Under Gson's default naming, this field name is the JSON key, capital letter included.
     */
    private String AccessToken;

    public GetVoteTokenRequest(String accessToken)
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
