/*
 * View-type constants for article and video rows, plus a read-count formatter.
 */
package com.sina.ggt.newhome.adapter

import com.sina.ggt.utils.NumUnitFormatUtil

const val TYPE_ARTICLE = 4096
const val TYPE_VIDEO = 65537


fun getReadCount(count: Long): String {
   return NumUnitFormatUtil.formatHitCount(count)
}
