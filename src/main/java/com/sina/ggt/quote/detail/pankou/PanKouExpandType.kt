/*
 * Holds one process-wide expand flag in a companion object.
 */
package com.sina.ggt.quote.detail.pankou

class PanKouExpandType {
    companion object {
        var isExpand = false
    }
}
