/*
 * Sends one vote id as a JSON body to the vote-result endpoint and parses the reply into
 * GetVoteResultResponse, returning null when any step throws.
 */
package com.mimetor.wisemanservice.Model.Core.API003Players;

import com.mimetor.wisemanservice.Common.WebApiData;
import com.mimetor.wisemanservice.Model.DataClass.Api.Request.API003Players.GetVoteResultRequest;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API003Players.GetVoteResultResponse;
import com.mimetor.wisemanservice.Util.WebApiUtils;
import com.google.gson.Gson;

public class GetVoteResultManager
{
    public static GetVoteResultResponse getResponse(int voteId)
    {
        GetVoteResultResponse response = null;
        try
        {
            String uri = WebApiData.GetVoteResult;
            // Gson writes the private field under its own name, so for voteId 7 the body is
            // {"VoteId":7}.
            String requestParam = new Gson().toJson(new GetVoteResultRequest(voteId));
            String responseBody = WebApiUtils.Post(uri, requestParam);

            // Gson returns null for a null or empty body, so response can be null even when no
            // exception is thrown.
            response = new Gson().fromJson(responseBody, GetVoteResultResponse.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return response;
    }
}
