/*
 * Carries a push-token registration request. The constructor fills every field and always sets the
 * mobile type to 2. The setters can replace any field afterwards, and the getters read the values
 * back.
 */
package com.mimetor.wisemanservice.Model.DataClass.Api.Request.API006PushToken;

public class UpdatePushTokenRequest {

    private String Token;
    private int MobileType;
    private String SerialID;
    private boolean Enable;
    private String AccessToken;

    public UpdatePushTokenRequest(String token, String serialID, boolean enable, String accessToken) {
        Token = token;
        // Mobile type is not a constructor parameter. It starts at 2 and only changes through
        // setMobileType.
        MobileType = 2;
        SerialID = serialID;
        Enable = enable;
        AccessToken = accessToken;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public void setMobileType(int MobileType) {
        this.MobileType = MobileType;
    }

    public void setSerialID(String SerialID) {
        this.SerialID = SerialID;
    }

    public void setEnable(boolean Enable) {
        this.Enable = Enable;
    }

    public void setAccessToken(String AccessToken) {
        this.AccessToken = AccessToken;
    }

    public String getToken() {
        return Token;
    }

    public int getMobileType() {
        return MobileType;
    }

    public String getSerialID() {
        return SerialID;
    }

    public boolean isEnable() {
        return Enable;
    }

    public String getAccessToken() {
        return AccessToken;
    }
}
