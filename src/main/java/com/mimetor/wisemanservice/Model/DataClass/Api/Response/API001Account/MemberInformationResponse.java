/*
 * Adds a member's profile to the shared return code and message: name, phone number, city, town
 * and a gender stored as an int.
 */
package com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account;

import com.mimetor.wisemanservice.Model.DataClass.Api.Response.BaseResponse;

public class MemberInformationResponse extends BaseResponse {

    private String Name;

    private String PhoneNumber;

    private String CityName;

    private String TownName;

    /**
     * Gender is a bare int with no named values here, and it reads 0 when never set.
     */
    private int Gender;

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public void setTownName(String TownName) {
        this.TownName = TownName;
    }

    public void setGender(int Gender) {
        this.Gender = Gender;
    }

    /**
     * Each string getter returns "" for a null field, so a missing name, phone number, city or
     * town is never handed out as null.
     */
    public String getName() {
        return Name == null ? "" : Name;
    }

    public String getPhoneNumber() {
        return PhoneNumber == null ? "" : PhoneNumber;
    }

    public String getCityName() {
        return CityName == null ? "" : CityName;
    }

    public String getTownName() {
        return TownName == null ? "" : TownName;
    }

    public int getGender() {
        return Gender;
    }
}
