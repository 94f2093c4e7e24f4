/*
 * Builds a JSON body from a push token, serial id, enable flag and access token, posts it to the
 * push-token-enable endpoint and parses the reply, returning null if any step throws.
 */
package com.mimetor.wisemanservice.Model.Core.API006PushToken;

import com.mimetor.wisemanservice.Common.WebApiData;
import com.mimetor.wisemanservice.Model.DataClass.Api.Request.API006PushToken.UpdatePushTokenRequest;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API006PushToken.UpdatePushTokenResponse;
import com.mimetor.wisemanservice.Util.WebApiUtils;
import com.google.gson.Gson;

public class UpdatePushTokenEnableManager
{
    public static UpdatePushTokenResponse getResponse(String token, String serialID, boolean enable, String accessToken)
    {
        UpdatePushTokenResponse response = null;
        try
        {
            String uri = WebApiData.UpdatePushTokenEnable;
            // Three of the four arguments are Strings, so swapping any of them in this call would
            // still compile and would send the values under the wrong JSON keys.
            String requestParam = new Gson().toJson(new UpdatePushTokenRequest(token, serialID, enable, accessToken));
            String responseBody = WebApiUtils.Post(uri, requestParam);

            // Gson returns null for a null or empty reply, so a null result does not always mean
            // an exception was thrown.
            response = new Gson().fromJson(responseBody, UpdatePushTokenResponse.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return response;
    }
}
