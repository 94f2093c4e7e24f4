/*
 * Holds a phone number and an access token with no accessors, so the fields can be set only
 * through the constructor.
 */
package com.mimetor.wisemanservice.Model.DataClass.Api.Request.API001Account;

public class UpdatePhoneNumberRequest
{
    private String PhoneNumber;
    private String AccessToken;

    public UpdatePhoneNumberRequest(String phoneNumber, String accessToken)
    {
        this.PhoneNumber = phoneNumber;
        this.AccessToken = accessToken;
    }
}
