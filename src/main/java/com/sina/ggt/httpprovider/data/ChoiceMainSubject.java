/*
 * Holds a choice subject with its stocks as public fields, filled either by parsing or by the
 * two-argument constructor.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 精选主题及其个股
 */
public class ChoiceMainSubject {
    public int type;
    public String code;
    public String name;
    public String image;
    public String introduction;
    /**
     * stock and stocks are separate lists, and the constructor fills only stocks.
     */
    public List<SelectStock> stock;
    public List<SelectStock> stocks;

    public ChoiceMainSubject() {
    }

    public ChoiceMainSubject(int type, List<SelectStock> stocks) {
        this.type = type;
        this.stocks = stocks;
    }

    public static class SelectStock {
        public String code;
        public String name;
        public String exchange;
        public String market;
        public String introduction;
    }
}
