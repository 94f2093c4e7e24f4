/*
 * Pairs a city name with its list of towns. The list is stored and returned by reference, so a
 * change a caller makes to it is seen through this object too.
 */
package com.mimetor.wisemanservice.Model.DataClass.Api.Response.API002OData.Other;

import java.util.ArrayList;

public class CityInfo {

    private String Name;

    private ArrayList<TownsEntity> Towns;

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setTowns(ArrayList<TownsEntity> Towns) {
        this.Towns = Towns;
    }

    public String getName() {
        return Name;
    }

    public ArrayList<TownsEntity> getTowns() {
        return Towns;
    }
}
