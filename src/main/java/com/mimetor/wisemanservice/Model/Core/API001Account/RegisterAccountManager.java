/*
 * Registers a new account. Email and PhoneID are sent as a JSON RegisterAccountRequest to
 * WebApiData.RegisterAccount, and the reply is parsed into RegisterAccountResponse.
 */
package com.mimetor.wisemanservice.Model.Core.API001Account;

import com.mimetor.wisemanservice.Common.WebApiData;
import com.mimetor.wisemanservice.Model.DataClass.Api.Request.API001Account.RegisterAccountRequest;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account.RegisterAccountResponse;
import com.mimetor.wisemanservice.Util.WebApiUtils;
import com.google.gson.Gson;

public class RegisterAccountManager {
    public static RegisterAccountResponse getResponse(String Email, String PhoneID){
        RegisterAccountResponse response = null;

        try{
            RegisterAccountRequest request = new RegisterAccountRequest(Email, PhoneID);

            String url = WebApiData.RegisterAccount;
            String post = new Gson().toJson(request);
            String res = WebApiUtils.Post(url, post);
            response = new Gson().fromJson(res, RegisterAccountResponse.class);
        }catch (Exception ex){
            // Any exception is printed and swallowed, so null stands for both a failed post and an
            // unparseable reply.
            ex.printStackTrace();
        }
        return response;
    }
}
