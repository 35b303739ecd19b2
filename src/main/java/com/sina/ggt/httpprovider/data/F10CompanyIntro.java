/*
 * Gathers the company parts of an F10Result into one object, reusing F10Result's nested types; its
 * map keeps insertion order.
 */
package com.sina.ggt.httpprovider.data;

import java.util.LinkedHashMap;

/**
 * 公司简况（界面用）
 */
public class F10CompanyIntro {
    public F10Result.CompanyInfo companyInfo;
    public F10Result.IpoInfo ipoInfo;
    public F10Result.CompBizscope compBizscope;
    public LinkedHashMap<String, CorebizIncrto> corebizIncrtoMap;
}
