/*
 * Pairs an account with a phone id, and the fields can be set only through the constructor because
 * there are no getters or setters.
 */
package com.mimetor.wisemanservice.Model.DataClass.Api.Request.API001Account;

public class VerificationRequest
{
    private String Account;
    private String PhoneID;

    public VerificationRequest(String account, String phoneID)
    {
        this.Account = account;
        this.PhoneID = phoneID;
    }
}
