/*
 * Holds one cooperator entry as a title, a link URL and a logo URL, and is the leaf of the
 * CooperatorGroup tree. Each getter returns an empty string in place of null, so unset fields read
 * as blank.
 */
package com.mimetor.wisemanservice.Model.DataClass.Api.Response.API005Cooperator.Other;

public class Cooperator {
    private String Title;
    private String LinkUrl;
    private String LogoUrl;

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setLinkUrl(String LinkUrl) {
        this.LinkUrl = LinkUrl;
    }

    public void setLogoUrl(String LogoUrl) {
        this.LogoUrl = LogoUrl;
    }

    public String getTitle() {
        return Title == null ? "" : Title;
    }

    public String getLinkUrl() {
        return LinkUrl == null ? "" : LinkUrl;
    }

    public String getLogoUrl() {
        return LogoUrl == null ? "" : LogoUrl;
    }
}
