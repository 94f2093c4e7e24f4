/*
 * Holds the return code and message that every response type here inherits. Both fields are public
 * and can be set directly or through the two-argument constructor.
 */
package com.mimetor.wisemanservice.Model.DataClass.Api.Response;

public class BaseResponse {

    public String ReturnCode;
    public String ReturnMessage;

    /**
     * Leaves both fields null.
     */
    public BaseResponse() {
    }

    public BaseResponse(String returnCode, String returnMessage) {
        ReturnCode = returnCode;
        ReturnMessage = returnMessage;
    }

}
