/*
 * Fetches cover image data by posting an empty body and mapping the JSON reply onto
 * CoverImageResponse, with null returned on any failure.
 */
package com.mimetor.wisemanservice.Model.Core.API004News;

import com.mimetor.wisemanservice.Common.WebApiData;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API004News.CoverImageResponse;
import com.mimetor.wisemanservice.Util.WebApiUtils;
import com.google.gson.Gson;

public class GetCoverImageManager
{
    public static CoverImageResponse getResponse()
    {
        CoverImageResponse response = null;
        try
        {
            String responseBody = WebApiUtils.Post(WebApiData.GetCoverImage, "");
            // Malformed JSON in the reply makes Gson throw, leaving response null.
            response = new Gson().fromJson(responseBody, CoverImageResponse.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return response;
    }
}
