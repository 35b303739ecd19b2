package com.sina.ggt.newhome

/**
 * Key for the home tab alias. The constants below are the alias values.
 */
const val KEY_MESSAGE_TAB_ALIAS="key_home_tab_alias"

const val MESSAGE_TAB_ALIAS_OPTIONAL= "自选"
const val MESSAGE_TAB_ALIAS_US= "美股"
const val MESSAGE_TAB_ALIAS_HK= "港股"
const val MESSAGE_TAB_ALIAS_EXCLUSIVE= "独家"
const val MESSAGE_TAB_ALIAS_REALTIME= "7x24"
const val MESSAGE_TAB_ALIAS_DISCOVER= "发现"
