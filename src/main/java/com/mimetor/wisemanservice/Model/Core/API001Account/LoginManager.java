/*
 * Logs in by posting Account and PhoneID as a JSON LoginRequest to WebApiData.Login, then maps the
 * reply onto LoginResponse with Gson.
 */
package com.mimetor.wisemanservice.Model.Core.API001Account;

import com.mimetor.wisemanservice.Common.WebApiData;
import com.mimetor.wisemanservice.Model.DataClass.Api.Request.API001Account.LoginRequest;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account.LoginResponse;
import com.mimetor.wisemanservice.Util.WebApiUtils;
import com.google.gson.Gson;

public class LoginManager {
    public static LoginResponse getResponse(String Account, String PhoneID){
        LoginResponse response = null;

        try{
            LoginRequest request = new LoginRequest(Account, PhoneID);

            String url = WebApiData.Login;
            String post = new Gson().toJson(request);
            String res = WebApiUtils.Post(url, post);
            response = new Gson().fromJson(res, LoginResponse.class);
        }catch (Exception ex){
            // Network or parse errors end here, leaving null as the return value for the caller to
            // test.
            ex.printStackTrace();
        }
        return response;
    }
}
