/*
 * Callback the list manager calls to load data when it has none.
 */
package com.sina.ggt.quote

interface QuoteListLoader {
    fun loadData()
}
