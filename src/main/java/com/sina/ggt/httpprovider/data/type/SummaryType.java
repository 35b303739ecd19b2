/*
 * Two summary kinds, parsed by constant name into Summary.type.
 */
package com.sina.ggt.httpprovider.data.type;

/**
 * 直播摘要类型
 */
public enum SummaryType {
    TEXT,
    IMAGE
}
