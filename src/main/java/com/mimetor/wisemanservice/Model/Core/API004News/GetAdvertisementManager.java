/*
 * Posts an empty body to the advertisement endpoint and deserializes the JSON reply, printing any
 * exception and returning null in that case.
 */
package com.mimetor.wisemanservice.Model.Core.API004News;

import com.mimetor.wisemanservice.Common.WebApiData;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API004News.GetAdvertisementResponse;
import com.mimetor.wisemanservice.Util.WebApiUtils;
import com.google.gson.Gson;

public class GetAdvertisementManager
{
    public static GetAdvertisementResponse getResponse()
    {
        GetAdvertisementResponse response = null;
        try
        {
            // The body is an empty string here, not null.
            String responseBody = WebApiUtils.Post(WebApiData.GetAdvertisement, "");

            // Malformed JSON makes Gson throw, which the catch below turns into a null result.
            response = new Gson().fromJson(responseBody, GetAdvertisementResponse.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return response;
    }
}
