/*
 * Holds two news-column codes and their comma-joined total, and names a code by which one it
 * matches.
 */
package com.sina.ggt.utils

data class TaNewsColCode(
        var codeDs: String,
        var codeTk: String,
        var codeTotal: String = codeDs + "," + codeTk// TA个股栏目code
) {
    /**
     * Any other code, including a codeTotal such as "a,b", yields 全部.
     */
    fun getName(code: String): String {
        return if (code.equals(codeDs)) "盯市" else if (code.equals(codeTk)) "特刊" else "全部"
    }
}
