/*
 * Adds no fields of its own, so this response carries only what BaseResponse defines.
 */
package com.mimetor.wisemanservice.Model.DataClass.Api.Response.API006PushToken;

import com.mimetor.wisemanservice.Model.DataClass.Api.Response.BaseResponse;

public class UpdatePushTokenResponse extends BaseResponse {
}
