/*
 * Wraps a list of CooperatorGroup entries on top of BaseResponse, forming a two-level tree of
 * response, then groups, then each group's Cooperator list. The getter returns the stored list
 * unchanged, including null when it was never set.
 */
package com.mimetor.wisemanservice.Model.DataClass.Api.Response.API005Cooperator;

import com.mimetor.wisemanservice.Model.DataClass.Api.Response.API005Cooperator.Other.CooperatorGroup;
import com.mimetor.wisemanservice.Model.DataClass.Api.Response.BaseResponse;

import java.util.ArrayList;

public class GetCooperatorResponse extends BaseResponse {
    private ArrayList<CooperatorGroup> CooperatorGroupList;

    public void setCooperatorGroupList(ArrayList<CooperatorGroup> CooperatorGroupList) {
        this.CooperatorGroupList = CooperatorGroupList;
    }

    public ArrayList<CooperatorGroup> getCooperatorGroupList() {
        return CooperatorGroupList;
    }
}
