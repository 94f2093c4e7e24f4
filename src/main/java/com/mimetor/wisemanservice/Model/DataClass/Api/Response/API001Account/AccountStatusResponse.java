/*
 * Adds an account verification status and a notification flag to the shared return code and
 * message. The status is a plain int that callers compare against the class constants.
 */
package com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account;

import com.mimetor.wisemanservice.Model.DataClass.Api.Response.BaseResponse;

public class AccountStatusResponse extends BaseResponse {

    /**
     * 帳號驗證狀態 0:尚未完成註冊 1:完成電子郵件確認 2:完成電子郵件與手機確認  3:完成電子郵件與手機確認與OTP確認
     */
    public static final int None = 0;
    public static final int EmailVerified = 1;
    public static final int SMSVerified = 2;
    public static final int FullVerified = 3;

    /**
     * Nothing here checks the range, so any int passed to the setter is kept, even outside 0 to 3.
     */
    private int AccountStatus;

    private boolean EnableNotify;

    public AccountStatusResponse() {
        super();
    }

    public void setAccountStatus(int AccountStatus) {
        this.AccountStatus = AccountStatus;
    }

    public int getAccountStatus() {
        return AccountStatus;
    }

    public void setEnableNotify(boolean EnableNotify) {
        this.EnableNotify = EnableNotify;
    }

    public boolean getEnableNotify() {
        return EnableNotify;
    }

}
