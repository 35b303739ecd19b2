/*
 * Pairs a name with a list of FundHistory entries. Both stay null until set, and setList keeps the
 * caller's list without copying it.
 */
package com.sina.ggt.trade.model;

import com.sina.ggt.httpprovider.data.FundHistory;

import java.util.List;

public class FundData {
    private String name;
    private List<FundHistory> list;

    public List<FundHistory> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setList(List<FundHistory> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }


}
