/*
 * Fetches the account's status for an access token. It posts an AccountStatusRequest as JSON to
 * WebApiData.GetAccountStatus and parses the reply with Gson into an AccountStatusResponse.
 */
package com.mimetor.wisemanservice.Model.Core.API001Account;

import com.mimetor.wisemanservice.Common.WebApiData;
import com.mimetor.wisemanservice.Model.DataClass.Api.Request.API001Account.AccountStatusRequest;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account.AccountStatusResponse;
import com.mimetor.wisemanservice.Util.WebApiUtils;
import com.google.gson.Gson;

public class GetAccountStatusManager {
    public static AccountStatusResponse getResponse(String AccessToken){
        AccountStatusResponse response = null;

        try{
            AccountStatusRequest request = new AccountStatusRequest(AccessToken);

            String url = WebApiData.GetAccountStatus;
            String post = new Gson().toJson(request);
            String res = WebApiUtils.Post(url, post);
            response = new Gson().fromJson(res, AccountStatusResponse.class);
        }catch (Exception ex){
            // Errors are printed and swallowed, and the result is then null, which CheckResponse
            // reports as a data error.
            ex.printStackTrace();
        }
        return response;
    }
}
