/*
 * Adds no fields of its own, so this response carries only what BaseResponse defines.
 */
package com.mimetor.wisemanservice.Model.DataClass.Api.Response.API007Verify;

import com.mimetor.wisemanservice.Model.DataClass.Api.Response.BaseResponse;

public class ConfirmSMSResponse extends BaseResponse {
}
