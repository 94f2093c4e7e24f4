/*
 * Saves profile changes. Name, the int Gender, RegionId and the access token are packed in that
 * order into an UpdateMemberInformationRequest. The request is sent as JSON to
 * WebApiData.UpdateMemberInformation, and the reply is parsed into
 * UpdateMemberInformationResponse.
 */
package com.mimetor.wisemanservice.Model.Core.API001Account;

import com.mimetor.wisemanservice.Common.WebApiData;
import com.mimetor.wisemanservice.Model.DataClass.Api.Request.API001Account.UpdateMemberInformationRequest;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account.UpdateMemberInformationResponse;
import com.mimetor.wisemanservice.Util.WebApiUtils;
import com.google.gson.Gson;

public class UpdateMemberInformationManager {
    public static UpdateMemberInformationResponse getResponse(String Name, int Gender, String RegionId,
                                                              String AccessToken){
        UpdateMemberInformationResponse response = null;

        try{
            UpdateMemberInformationRequest request = new UpdateMemberInformationRequest(Name, Gender, RegionId,
                    AccessToken);

            String url = WebApiData.UpdateMemberInformation;
            String post = new Gson().toJson(request);
            String res = WebApiUtils.Post(url, post);
            response = new Gson().fromJson(res, UpdateMemberInformationResponse.class);
        }catch (Exception ex){
            // Exceptions during serialization, posting or parsing are printed and swallowed, so
            // the caller receives null rather than a partial response.
            ex.printStackTrace();
        }
        return response;
    }
}
