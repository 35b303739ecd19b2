/*
 * Loads similar K-line results for a security code and moves the view through its states. loadData
 * shows progress and starts the request. A result builds the original quote and up to four
 * SimViewData rows, one per match category, each taken from the first match in its list. A footer
 * follows when at least one row exists. The request is registered through addSubscription, and
 * onDestroy calls unsubscribe.
 */
package com.sina.ggt.similarKline

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.sina.ggt.NBActivityPresenter
import com.sina.ggt.NBException
import com.sina.ggt.NBSubscriber
import com.sina.ggt.httpprovider.data.simk.SimKlineResult
import com.sina.ggt.httpprovider.data.simk.SimQuote
import com.sina.ggt.httpprovider.data.simk.SimSection
import com.sina.ggt.similarKline.data.SimFooterData
import com.sina.ggt.similarKline.data.SimViewData

class SimilarKlinePresenter(view: ISimilarKlineView?) : NBActivityPresenter<SimilarKlineModel, ISimilarKlineView>(SimilarKlineModel(), view) {

    fun loadData(code: String?) {
        // A null code does nothing, so the view stays in whatever state it had.
        if (code != null) {
            unsubscribe()
            view.showProgress()
            addSubscription(model.searchSimilarKline(code).subscribe(object : NBSubscriber<SimKlineResult>() {
                // Any request error replaces the progress state with the error view.
                override fun onError(e: NBException?) {
                    view.showErrorView()
                }

                override fun onNext(simKlineResult: SimKlineResult?) {
                    // A missing or empty oriKline sends the view to the empty state, even when
                    // similar lists are present. Otherwise the content view is shown before the
                    // original quote is passed in.
                    if (simKlineResult != null && simKlineResult.oriKline != null && !simKlineResult.oriKline.isEmpty()) {
                        val originQuote = SimQuote(simKlineResult.securityCode, simKlineResult.securityName, simKlineResult.oriKline)
                        view.showContentView()
                        view.updateOriQuote(originQuote)

                        val simQuotes = ArrayList<MultiItemEntity>()
                        //hySim
                        if (simKlineResult.hySimInst != null && !simKlineResult.hySimInst.isEmpty()) {
                            // Only the first match of each list is used, and its first section is
                            // cast to SimSection. The check order (industry, concept, area, other)
                            // fixes the row order.
                            val hySimQuote = simKlineResult.hySimInst[0]
                            simQuotes.add(SimViewData("同行业相似", hySimQuote.securityCode, hySimQuote.securityName, hySimQuote.simRatio, hySimQuote.simSections[0] as SimSection, hySimQuote.klines))
                        }
                        //Concept
                        if (simKlineResult.gnSimInst != null && !simKlineResult.gnSimInst.isEmpty()) {
                            val hySimQuote = simKlineResult.gnSimInst[0]
                            simQuotes.add(SimViewData("同概念相似", hySimQuote.securityCode, hySimQuote.securityName, hySimQuote.simRatio, hySimQuote.simSections[0] as SimSection, hySimQuote.klines))
                        }

                        // AreaSim
                        if (simKlineResult.dySimInst != null && !simKlineResult.dySimInst.isEmpty()) {
                            val hySimQuote = simKlineResult.dySimInst[0]
                            simQuotes.add(SimViewData("同地区相似", hySimQuote.securityCode, hySimQuote.securityName, hySimQuote.simRatio, hySimQuote.simSections[0] as SimSection, hySimQuote.klines))
                        }

                        //其他
                        if (simKlineResult.data != null && !simKlineResult.data.isEmpty()) {
                            val hySimQuote = simKlineResult.data[0]
                            simQuotes.add(SimViewData("其他相似", hySimQuote.securityCode, hySimQuote.securityName, hySimQuote.simRatio, hySimQuote.simSections[0] as SimSection, hySimQuote.klines))
                        }

                        // If all four lists are null or empty, the no-match view is shown and
                        // updateSimQuotes is never called.
                        if (simQuotes.isEmpty()) {
                            view.showNoSimilarKlineView()
                        } else {
                            //footer
                            simQuotes.add(SimFooterData())
                            view.updateSimQuotes(simQuotes)
                        }
                    } else {
                        view.showEmptyView()
                    }
                }

            }))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // unsubscribe runs after the base class's onDestroy.
        unsubscribe()
    }

}
