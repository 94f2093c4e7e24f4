/*
 * Changes the account's phone number. It posts PhoneNumber and AccessToken as a JSON
 * UpdatePhoneNumberRequest to WebApiData.UpdatePhoneNumber and parses the reply into
 * UpdatePhoneNumberResponse.
 */
package com.mimetor.wisemanservice.Model.Core.API001Account;

import com.mimetor.wisemanservice.Common.WebApiData;
import com.mimetor.wisemanservice.Model.DataClass.Api.Request.API001Account.UpdatePhoneNumberRequest;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account.UpdatePhoneNumberResponse;
import com.mimetor.wisemanservice.Util.WebApiUtils;
import com.google.gson.Gson;

public class UpdatePhoneNumberManager {
    public static UpdatePhoneNumberResponse getResponse(String PhoneNumber, String AccessToken){
        UpdatePhoneNumberResponse response = null;

        try{
            UpdatePhoneNumberRequest request = new UpdatePhoneNumberRequest(PhoneNumber, AccessToken);

            String url = WebApiData.UpdatePhoneNumber;
            String post = new Gson().toJson(request);
            String res = WebApiUtils.Post(url, post);
            response = new Gson().fromJson(res, UpdatePhoneNumberResponse.class);
        }catch (Exception ex){
            // Errors yield null; if that null is passed to CheckResponse, it becomes failed with
            // the data-error toast.
            ex.printStackTrace();
        }
        return response;
    }
}
