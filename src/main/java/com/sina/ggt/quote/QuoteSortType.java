/*
 * Sort orders for quote lists, each paired with a short string code that getName returns.
 */
package com.sina.ggt.quote;

public enum QuoteSortType {


    Normal("default"),HighDown("h2l"),DownHigh("l2h");


    QuoteSortType(String name){
        this.name=name;
    }

    private String name;
    public String getName(){
        return name;
    };
}
