package com.mimetor.wisemanservice.Model.DataClass.Api.Request.API001Account;

/**
 * Carries an account and a phone id for registering an account, with plain getters and setters.
 */
public class RegisterAccountRequest
{
    /**
     * Under Gson's default naming, the JSON keys are Account and PhoneID as written here, so
     * renaming a field changes the key the server receives.
     */
    private String Account;
    private String PhoneID;

    public RegisterAccountRequest(String account, String phoneID)
    {
        this.Account = account;
        this.PhoneID = phoneID;
    }

    public void setAccount(String account)
    {
        this.Account = account;
    }

    public void setPhoneID(String phoneID)
    {
        this.PhoneID = phoneID;
    }

    public String getAccount()
    {
        return this.Account;
    }

    public String getPhoneID()
    {
        return this.PhoneID;
    }
}
