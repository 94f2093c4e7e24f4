/*
 * Adds a pass flag to the shared return code and message.
 */
package com.mimetor.wisemanservice.Model.DataClass.Api.Response.API003Players;

import com.mimetor.wisemanservice.Model.DataClass.Api.Response.BaseResponse;

public class GetVoteResultResponse extends BaseResponse {

    /**
     * It is a boxed Boolean, so it can be null when never set. Unboxing a null value into a
     * boolean throws a NullPointerException.
     */
    private Boolean IsPass;

    public void setIsPass(Boolean IsPass) {
        this.IsPass = IsPass;
    }

    public Boolean isIsPass() {
        return IsPass;
    }
}
