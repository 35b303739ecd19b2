/*
 * Writes a stock score to two views. The text view shows stockInlined's score as a string, while
 * the score circle gets stock's score, so the two constructor arguments feed different views.
 */
package com.sina.ggt.newhome.activity

import me.grantland.widget.AutofitTextView
import com.sina.ggt.R
import com.sina.ggt.httpprovider.data.StrikeHkStock
import com.sina.ggt.widget.ScoreCircleView

class StrikeHkStockUpdateRecStockRunnable(private val stock: StrikeHkStock, private val activity: StrikeHkStockActivity,
                                          private val stockInlined: StrikeHkStock): Runnable {
    override fun run() {
        activity.findViewById<AutofitTextView>(R.id.tv_score).text = stockInlined.score.toString()
        activity.findViewById<ScoreCircleView>(R.id.score_circle).setScoreValue(stock.score)
    }
}
