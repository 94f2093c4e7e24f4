/*
 * Wraps a single vote id, which GetVoteResultManager serializes to a JSON body such as
 * {"VoteId":7}.
 */
package com.mimetor.wisemanservice.Model.DataClass.Api.Request.API003Players;

public class GetVoteResultRequest
{
    private int VoteId;

    public GetVoteResultRequest(int voteId)
    {
        this.VoteId = voteId;
    }

    public void setVoteId(int voteId)
    {
        this.VoteId = voteId;
    }

    public int getVoteId()
    {
        return VoteId;
    }
}
