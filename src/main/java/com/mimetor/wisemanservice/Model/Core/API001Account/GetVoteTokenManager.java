/*
 * Obtains the token needed for voting. It posts the access token, wrapped in a
 * GetVoteTokenRequest, to WebApiData.GetVoteToken and parses the JSON reply into a
 * GetVoteTokenResponse.
 */
package com.mimetor.wisemanservice.Model.Core.API001Account;

import com.mimetor.wisemanservice.Common.WebApiData;
import com.mimetor.wisemanservice.Model.DataClass.Api.Request.API001Account.GetVoteTokenRequest;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account.GetVoteTokenResponse;
import com.mimetor.wisemanservice.Util.WebApiUtils;
import com.google.gson.Gson;

public class GetVoteTokenManager {
    public static GetVoteTokenResponse getResponse(String AccessToken){
        GetVoteTokenResponse response = null;

        try{
            GetVoteTokenRequest request = new GetVoteTokenRequest(AccessToken);

            String url = WebApiData.GetVoteToken;
            String post = new Gson().toJson(request);
            String res = WebApiUtils.Post(url, post);
            response = new Gson().fromJson(res, GetVoteTokenResponse.class);
        }catch (Exception ex){
            // Failures are not rethrown; the caller sees null and has to check it before reading
            // any field.
            ex.printStackTrace();
        }
        return response;
    }
}
