/*
 * Holds the string keys of stored preference flags that record first-time events, such as first
 * use, first stock selection, first detail view, first personal page and first home popup.
 */
package com.sina.ggt.utils;

public class PreferenceKey {
    public static final String KEY_FIRST_USE = "key_first_use";

    public static final String KEY_FIRST_SELECT_STOCK = "key_first_select_stock";

    public static final String KEY_FIRST_DK_DETAIL = "key_first_dk_detail";

    /**
     * 个人页第一次进入
     */
    public static final String KEY_FIRST_INDIVIDUAL = "key_first_individual";

    /**
     * 首页第一次弹出
     */
    public static final String KEY_FIRST_INDEX = "key_first_index";

}
