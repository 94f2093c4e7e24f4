/*
 * Fetches the city list from the backend by posting an empty body to the GetLocations address
 * through WebApiUtils and turning the reply into CityInfo objects with Gson.
 */
package com.mimetor.wisemanservice.Model.Core.API002OData;

import com.mimetor.wisemanservice.Common.WebApiData;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API002OData.Other.CityInfo;
import com.mimetor.wisemanservice.Util.WebApiUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The answer is a bare JSON array of cities; returns null when posting or parsing throws.
 */
public class GetLocationsManager
{
    public static ArrayList<CityInfo> getResponse()
    {
        ArrayList<CityInfo> response = null;
        try
        {
            String responseBody = WebApiUtils.Post(WebApiData.GetLocations, "");

            // The anonymous TypeToken subclass keeps the list's element type at runtime, so Gson
            // builds CityInfo objects rather than untyped maps.
            response = new Gson().fromJson(responseBody, new TypeToken<ArrayList<CityInfo>>(){}.getType());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return response;
    }
}
