package com.sina.ggt.httpprovider.data.e;

/**
 * 实时新闻是否标红
 */
public enum HighLight {
    NORMAL,
    HIGH_LIGHT
}
