/*
 * Callback for a list item asking to play its video, passing the news and the item's position.
 */
package com.sina.ggt.newhome.adapter

import com.sina.ggt.httpprovider.data.StockNews

interface OnVideoPlayListener {
    fun onVideoPlay(event: StockNews, position: Int)
}
