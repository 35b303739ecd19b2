/*
 * View contract for the index screen that adds nothing beyond MvpView.
 */
package com.sina.ggt.quote.detail

import com.nortevio.mvp.framework.view.MvpView

interface StockIndexView : MvpView
