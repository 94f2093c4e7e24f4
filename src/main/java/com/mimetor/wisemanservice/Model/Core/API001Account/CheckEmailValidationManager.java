/*
 * Asks the server whether an account's email verification is valid. Account and PhoneID go into a
 * VerificationRequest, Gson turns it into the JSON body posted to WebApiData.CheckEmailValidation,
 * and the reply is parsed into a VerificationResponse.
 */
package com.mimetor.wisemanservice.Model.Core.API001Account;

import com.mimetor.wisemanservice.Common.WebApiData;
import com.mimetor.wisemanservice.Model.DataClass.Api.Request.API001Account.VerificationRequest;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account.VerificationResponse;
import com.mimetor.wisemanservice.Util.WebApiUtils;
import com.google.gson.Gson;

public class CheckEmailValidationManager {
    public static VerificationResponse getResponse(String Account, String PhoneID){
        VerificationResponse response = null;

        try{
            VerificationRequest request = new VerificationRequest(Account, PhoneID);

            String url = WebApiData.CheckEmailValidation;
            String post = new Gson().toJson(request);
            String res = WebApiUtils.Post(url, post);
            response = new Gson().fromJson(res, VerificationResponse.class);
        }catch (Exception ex){
            // Any failure, from building the request through posting to parsing, is only printed
            // and the method returns null; CheckResponse treats null as failed.
            ex.printStackTrace();
        }
        return response;
    }
}
