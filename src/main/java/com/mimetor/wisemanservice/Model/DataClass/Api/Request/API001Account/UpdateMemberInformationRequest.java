/*
 * Carries the name, gender code, zip code and access token sent to update a member's information,
 * with a getter and setter for each field.
 */
package com.mimetor.wisemanservice.Model.DataClass.Api.Request.API001Account;

public class UpdateMemberInformationRequest
{
    private String Name;
    /**
     * Gender is an int code, and nothing here checks its range.
     */
    private int Gender;
    /**
     * ZipCode is a String rather than a number, so leading zeros are kept.
     */
    private String ZipCode;
    private String AccessToken;

    /**
     * Arguments are stored as given, with no null or range checks.
     */
    public UpdateMemberInformationRequest(
            String name,
            int gender,
            String zipCode,
            String accessToken)
    {
        this.Name = name;
        this.Gender = gender;
        this.ZipCode = zipCode;
        this.AccessToken = accessToken;
    }

    public void setName(String name)
    {
        this.Name = name;
    }

    public void setGender(int gender)
    {
        this.Gender = gender;
    }

    public void setZipCode(String zipCode)
    {
        this.ZipCode = zipCode;
    }

    public void setAccessToken(String accessToken)
    {
        this.AccessToken = accessToken;
    }

    public String getName()
    {
        return this.Name;
    }

    public int getGender()
    {
        return this.Gender;
    }

    public String getZipCode()
    {
        return this.ZipCode;
    }

    public String getAccessToken()
    {
        return this.AccessToken;
    }
}
