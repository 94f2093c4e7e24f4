/*
 * Describes one town by its name, the name of its city and its zip code; CityInfo holds a list of
 * these.
 */
package com.mimetor.wisemanservice.Model.DataClass.Api.Response.API002OData.Other;

public class TownsEntity {

    private String Name;

    private String CityName;

    private String ZipCode;

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public void setZipCode(String ZipCode) {
        this.ZipCode = ZipCode;
    }

    public String getName() {
        return Name;
    }

    public String getCityName() {
        return CityName;
    }

    /**
     * Only this getter turns null into "". The name and city name getters can return null.
     */
    public String getZipCode() {
        return ZipCode == null ? "" : ZipCode;
    }

}
