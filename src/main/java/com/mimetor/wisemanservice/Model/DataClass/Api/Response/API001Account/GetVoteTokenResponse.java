/*
 * Adds vote access data to the shared return code and message: a token, a SAS token, an address
 * and the SAS token's expiry time, all kept as strings.
 */
package com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account;

import com.mimetor.wisemanservice.Model.DataClass.Api.Response.BaseResponse;

public class GetVoteTokenResponse extends BaseResponse{


    private String Token;
    private String VoteSASToken;
    private String VoteAddress;
    private String VoteSASTokenExpiredTime;

    public void setToken(String Token) {
        this.Token = Token;
    }

    public void setVoteSASToken(String VoteSASToken) {
        this.VoteSASToken = VoteSASToken;
    }

    public void setVoteAddress(String VoteAddress) {
        this.VoteAddress = VoteAddress;
    }

    public void setVoteSASTokenExpiredTime(String VoteSASTokenExpiredTime) {
        this.VoteSASTokenExpiredTime = VoteSASTokenExpiredTime;
    }

    /**
     * This getter and the next two return an empty string in place of a null field, so callers can
     * use the value without a null check.
     */
    public String getToken() {
        return Token == null ? "" : Token;
    }

    public String getVoteSASToken() {
        return VoteSASToken == null ? "" : VoteSASToken;
    }

    public String getVoteAddress() {
        return VoteAddress == null ? "" : VoteAddress;
    }

    /**
     * Unlike the other getters, this one does not replace null, so it can return null.
     */
    public String getVoteSASTokenExpiredTime() {
        return VoteSASTokenExpiredTime;
    }
}
