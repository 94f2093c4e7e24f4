/*
 * Reads the member's profile. The access token is wrapped in a MemberInformationRequest,
 * serialized by Gson and posted to WebApiData.GetMemberInformation, and the JSON reply is mapped
 * onto MemberInformationResponse.
 */
package com.mimetor.wisemanservice.Model.Core.API001Account;

import com.mimetor.wisemanservice.Common.WebApiData;
import com.mimetor.wisemanservice.Model.DataClass.Api.Request.API001Account.MemberInformationRequest;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account.MemberInformationResponse;
import com.mimetor.wisemanservice.Util.WebApiUtils;
import com.google.gson.Gson;

public class GetMemberInformationManager {
    public static MemberInformationResponse getResponse(String AccessToken){
        MemberInformationResponse response = null;

        try{
            MemberInformationRequest request = new MemberInformationRequest(AccessToken);

            String url = WebApiData.GetMemberInformation;
            String post = new Gson().toJson(request);
            String res = WebApiUtils.Post(url, post);
            response = new Gson().fromJson(res, MemberInformationResponse.class);
        }catch (Exception ex){
            // On any exception the stack trace is printed and null is returned, so a null result
            // means either the request or its parsing failed.
            ex.printStackTrace();
        }
        return response;
    }
}
