/*
 * Two display states, parsed by Gson from strings matching the constant names.
 */
package com.sina.ggt.httpprovider.data.type;

/**
 * 实时新闻是否标红
 */
public enum HighLight {
    NORMAL,
    HIGH_LIGHT
}
