package com.mimetor.wisemanservice.Model.DataClass.Api.Response.API003Players.Other;

import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API003Players.GetVoteDiscussionResponse;

/**
 * The Start, End and Tick of a vote, as the twin classes nested in GetVoteDiscussionResponse hold
 * them.
 */
public class VoteTimeRange extends GetVoteDiscussionResponse.CurrentVoteTimeRangeEntity {
}
