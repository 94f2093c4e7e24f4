/*
 * Requests that a verification email be sent. Account and PhoneID go out as a JSON
 * VerificationRequest to WebApiData.SendVerifyEmail, and the reply is read as a
 * ResendVerifyCodeResponse, the same type the SMS resend uses.
 */
package com.mimetor.wisemanservice.Model.Core.API001Account;

import com.mimetor.wisemanservice.Common.WebApiData;
import com.mimetor.wisemanservice.Model.DataClass.Api.Request.API001Account.VerificationRequest;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account.ResendVerifyCodeResponse;
import com.mimetor.wisemanservice.Util.WebApiUtils;
import com.google.gson.Gson;

public class SendVerifyEmailManager {
    public static ResendVerifyCodeResponse getResponse(String Account, String PhoneID){
        ResendVerifyCodeResponse response = null;

        try{
            VerificationRequest request = new VerificationRequest(Account, PhoneID);

            String url = WebApiData.SendVerifyEmail;
            String post = new Gson().toJson(request);
            String res = WebApiUtils.Post(url, post);
            response = new Gson().fromJson(res, ResendVerifyCodeResponse.class);
        }catch (Exception ex){
            // Exceptions are only printed, and null is returned in their place.
            ex.printStackTrace();
        }
        return response;
    }
}
