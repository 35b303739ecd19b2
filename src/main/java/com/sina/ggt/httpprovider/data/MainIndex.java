/*
 * Holds one period's main financial indicators, each as a string, so arithmetic on them needs
 * parsing first.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 主要指标：营收增长(tagrt)、净利增长(npgrt)、每股净资产(naps)、摊薄ROE(roediluted)、每股现金流(ncfps)
 */
public class MainIndex {
    public String tagrt;
    public String npgrt;
    public String naps;
    public String roediluted;
    public String ncfps;
}
