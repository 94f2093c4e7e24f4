/*
 * Requests cooperator data with an empty POST body and parses the JSON reply into
 * GetCooperatorResponse, printing any exception and returning null.
 */
package com.mimetor.wisemanservice.Model.Core.API005Cooperator;

import com.mimetor.wisemanservice.Common.WebApiData;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API005Cooperator.GetCooperatorResponse;
import com.mimetor.wisemanservice.Util.WebApiUtils;
import com.google.gson.Gson;

public class GetCooperatorManager
{
    public static GetCooperatorResponse getResponse()
    {
        // Callers get null both when the request fails and when the parsing fails, with no way to
        // tell which.
        GetCooperatorResponse response = null;
        try
        {
            String responseBody = WebApiUtils.Post(WebApiData.GetCooperator, "");
            response = new Gson().fromJson(responseBody, GetCooperatorResponse.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return response;
    }
}
