/*
 * Carries an image URL and a link on top of the fields it inherits from BaseResponse. Each getter
 * turns a null value into an empty string, so callers get "" instead of null when a field was
 * never set.
 */
package com.mimetor.wisemanservice.Model.DataClass.Api.Response.API004News;

import com.mimetor.wisemanservice.Model.DataClass.Api.Response.BaseResponse;

public class CoverImageResponse extends BaseResponse {
    private String ImageUrl;
    private String Link;

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public void setLink(String Link) {
        this.Link = Link;
    }

    public String getImageUrl() {
        return ImageUrl == null ? "" : ImageUrl;
    }

    public String getLink() {
        return Link == null ? "" : Link;
    }
}
