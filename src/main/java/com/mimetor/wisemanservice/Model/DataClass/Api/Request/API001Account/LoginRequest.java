/*
 * Carries an account and a new phone id for a login request, with plain getters and setters.
 */
package com.mimetor.wisemanservice.Model.DataClass.Api.Request.API001Account;

public class LoginRequest
{
    /**
     * With Gson's default naming, the JSON keys are Account and NewPhoneID, matching these field
     * names exactly, case included, so renaming either field changes the request.
     */
    private String Account;
    private String NewPhoneID;

    public LoginRequest(String account, String newPhoneID)
    {
        this.Account = account;
        this.NewPhoneID = newPhoneID;
    }

    public void setAccount(String account)
    {
        this.Account = account;
    }

    public void setNewPhoneID(String newPhoneID)
    {
        this.NewPhoneID = newPhoneID;
    }

    public String getAccount()
    {
        return this.Account;
    }

    public String getNewPhoneID()
    {
        return this.NewPhoneID;
    }
}
