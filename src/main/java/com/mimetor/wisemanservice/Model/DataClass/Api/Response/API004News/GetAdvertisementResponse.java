/*
 * Wraps a list of Advertisement entries on top of BaseResponse. Unlike the string getters in the
 * sibling classes, the list getter returns the stored reference as is, so it is null when the list
 * was never set.
 */
package com.mimetor.wisemanservice.Model.DataClass.Api.Response.API004News;

import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API004News.Other.Advertisement;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.BaseResponse;

import java.util.ArrayList;

public class GetAdvertisementResponse extends BaseResponse {
    private ArrayList<Advertisement> AdvertisementList;

    public void setAdvertisementList(ArrayList<Advertisement> AdvertisementList) {
        this.AdvertisementList = AdvertisementList;
    }

    public ArrayList<Advertisement> getAdvertisementList() {
        return AdvertisementList;
    }
}
