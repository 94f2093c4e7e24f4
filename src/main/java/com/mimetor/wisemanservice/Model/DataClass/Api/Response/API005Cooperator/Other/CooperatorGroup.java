/*
 * Groups Cooperator entries under one title. Both getters replace null: the title becomes "" and
 * the list becomes a new empty ArrayList.
 */
package com.mimetor.wisemanservice.Model.DataClass.Api.Response.API005Cooperator.Other;

import java.util.ArrayList;

public class CooperatorGroup {
    private String Title;
    private ArrayList<Cooperator> CooperatorList;

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setCooperatorList(ArrayList<Cooperator> CooperatorList) {
        this.CooperatorList = CooperatorList;
    }

    public String getTitle() {
        return Title == null ? "" : Title;
    }

    public ArrayList<Cooperator> getCooperatorList() {
        // The empty list is created anew on each read and is not stored, so adding to it leaves
        // this group unchanged.
        return CooperatorList == null ? new ArrayList<Cooperator>() : CooperatorList;
    }
}
