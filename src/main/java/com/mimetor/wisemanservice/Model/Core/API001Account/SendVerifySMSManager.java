/*
 * Asks the server to send a verification SMS for the account behind AccessToken. A
 * VerifySMSRequest is posted as JSON to WebApiData.SendVerifySMS, and the reply is parsed into
 * ResendVerifyCodeResponse.
 */
package com.mimetor.wisemanservice.Model.Core.API001Account;

import com.mimetor.wisemanservice.Common.WebApiData;
import com.mimetor.wisemanservice.Model.DataClass.Api.Request.API001Account.VerifySMSRequest;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account.ResendVerifyCodeResponse;
import com.mimetor.wisemanservice.Util.WebApiUtils;
import com.google.gson.Gson;

public class SendVerifySMSManager {
    public static ResendVerifyCodeResponse getResponse(String AccessToken){
        ResendVerifyCodeResponse response = null;

        try{
            VerifySMSRequest request = new VerifySMSRequest(AccessToken);

            String url = WebApiData.SendVerifySMS;
            String post = new Gson().toJson(request);
            String res = WebApiUtils.Post(url, post);
            response = new Gson().fromJson(res, ResendVerifyCodeResponse.class);
        }catch (Exception ex){
            // When anything throws, the method returns null instead of a response.
            ex.printStackTrace();
        }
        return response;
    }
}
