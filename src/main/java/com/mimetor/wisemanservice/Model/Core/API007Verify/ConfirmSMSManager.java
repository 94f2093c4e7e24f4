/*
 * Posts a verification code with the access token as JSON to the SMS-confirm endpoint and parses
 * the reply into ConfirmSMSResponse, returning null if anything throws.
 */
package com.mimetor.wisemanservice.Model.Core.API007Verify;

import com.mimetor.wisemanservice.Common.WebApiData;
import com.mimetor.wisemanservice.Model.DataClass.Api.Request.API007Verify.ConfirmSMSRequest;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API007Verify.ConfirmSMSResponse;
import com.mimetor.wisemanservice.Util.WebApiUtils;
import com.google.gson.Gson;

public class ConfirmSMSManager
{
    public static ConfirmSMSResponse getResponse(String verifyCode, String accessToken)
    {
        ConfirmSMSResponse response = null;
        try
        {
            String uri = WebApiData.ConfirmSMS;
            // verifyCode comes before accessToken in this call, and both are Strings, so reversing
            // them would compile silently.
            String requestParam = new Gson().toJson(new ConfirmSMSRequest(verifyCode, accessToken));
            String responseBody = WebApiUtils.Post(uri, requestParam);

            // A malformed reply makes Gson throw, and the catch below then leaves response null.
            response = new Gson().fromJson(responseBody, ConfirmSMSResponse.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return response;
    }
}
