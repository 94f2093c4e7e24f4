/*
 * Posts to the vote-discussion endpoint with no request body and parses the JSON reply into a
 * GetVoteDiscussionResponse.
 */
package com.mimetor.wisemanservice.Model.Core.API003Players;

import com.mimetor.wisemanservice.Common.WebApiData;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API003Players.GetVoteDiscussionResponse;
import com.mimetor.wisemanservice.Util.WebApiUtils;
import com.google.gson.Gson;

public class GetVoteDiscussionManager
{
    public static GetVoteDiscussionResponse getResponse()
    {
        // Stays null if the post or the parsing throws, so callers must treat null as failure.
        GetVoteDiscussionResponse response = null;
        try
        {
            // A null body is passed here, whereas the advertisement, cover image and cooperator
            // managers send an empty string.
            String responseBody = WebApiUtils.Post(WebApiData.GetVoteDiscussion, null);

            response = new Gson().fromJson(responseBody, GetVoteDiscussionResponse.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return response;
    }
}
