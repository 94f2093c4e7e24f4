/*
 * Adds no fields and carries only the inherited return code and message.
 */
package com.mimetor.wisemanservice.Model.DataClass.Api.Response.API001Account;

import com.mimetor.wisemanservice.Model.DataClass.Api.Response.BaseResponse;

public class UpdateMemberInformationResponse extends BaseResponse {
}
