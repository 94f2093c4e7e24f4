/*
 * Holds one advertisement entry as three strings: a picture ID, the picture's URL and the URL it
 * links to. Setters store values unchanged. Each getter maps null to an empty string, so an unset
 * field reads as "".
 */
package com.mimetor.wisemanservice.Model.DataClass.Api.Response.API004News.Other;

public class Advertisement {
    private String PictureID;
    private String PictureUrl;
    private String LinkUrl;

    public void setPictureID(String PictureID) {
        this.PictureID = PictureID;
    }

    public void setPictureUrl(String PictureUrl) {
        this.PictureUrl = PictureUrl;
    }

    public void setLinkUrl(String LinkUrl) {
        this.LinkUrl = LinkUrl;
    }

    public String getPictureID() {
        return PictureID == null ? "" : PictureID;
    }

    public String getPictureUrl() {
        return PictureUrl == null ? "" : PictureUrl;
    }

    public String getLinkUrl() {
        return LinkUrl == null ? "" : LinkUrl;
    }
}
