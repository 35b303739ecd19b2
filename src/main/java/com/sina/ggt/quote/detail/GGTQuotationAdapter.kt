/*
 * Builds the pages of a stock detail pager. The page count depends on the exchange: two for HS
 * stocks, one for Fu stocks and four otherwise. A page is a native fragment for Fu news, the HS
 * profile or HS finance; every other page is a web view. Its URL comes from a per-page DomainUtil
 * template filled with a market value and the symbol.
 */
package com.sina.ggt.quote.detail

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.nortevio.domain.DomainUtil
import com.nortevio.logutil.Logger
import com.lorneza.data.Stock
import com.sina.ggt.domain.config.PageType
import com.sina.ggt.quote.detail.finance.FinancialFragment
import com.sina.ggt.quote.detail.introduction.IntroductionFragment
import com.sina.ggt.quote.quote.quotelist.feihushen.FuListFragment
import com.sina.ggt.support.webview.WebViewFragment
import com.sina.ggt.support.webview.data.IWebData
import com.sina.ggt.support.webview.data.WebDataType
import com.sina.ggt.support.webview.data.WebViewData
import com.sina.ggt.utils.StockUtils

class GGTQuotationAdapter(fm: FragmentManager, val stock: Stock) : FragmentPagerAdapter(fm) {

    /**
     * Titles by page index, used as web view titles; the third and fourth are swapped for HS
     * stocks.
     */
    val titles = listOf("新闻", "公告", if (stock.isHsExchange) "简况" else "财务", if (stock.isHsExchange) "财务" else "资料")
    val titlesHs = listOf("新闻", "公告")

    /**
     * HK and US stocks fill the template's first argument with "hk" or "us", and other stocks with
     * their exchange. Page 0 uses stock.market instead.
     */
    private fun getWebData(position: Int): IWebData {
        var url: String? = null
        val webType = when {
            stock.isHkExchange -> "hk"
            stock.isUsExchange -> "us"
            else -> stock.exchange
        }
        when (position) {
            0 -> {
                url = String.format(DomainUtil.getPageDomain(PageType.STOCK_NEWS), stock.market, stock.symbol)
            }
            1 -> {
                url = String.format(DomainUtil.getPageDomain(PageType.STOCK_REPORT), webType, stock.symbol)
            }
            2 -> {
                url = String.format(DomainUtil.getPageDomain(PageType.STOCK_FINACE), webType, stock.symbol)
            }
            3 -> {
                url = String.format(DomainUtil.getPageDomain(PageType.STOCK_INFO), webType, stock.symbol)
            }
        }

        Logger.error("url", url)

        return WebViewData.Builder(WebDataType.LOAD_FROM_URL, url)
            .hasTheme(true)
            .title(titles[position])
            .canReload(false)
            .build()
    }

    /**
     * Positions match the indexes of titles and of getWebData.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> if (stock.isFuExchange) {
                FuListFragment.buildFragment(stock, false)
            } else {
                WebViewFragment.build(getWebData(position))
            }
            1 -> WebViewFragment.build(getWebData(position))
            2 -> if (stock.isHsExchange) {
                IntroductionFragment.build(StockUtils.createQuotationFromStock(stock))
            } else {
                WebViewFragment.build(getWebData(position))
            }
            3 -> if (stock.isHsExchange) {
                FinancialFragment.build(StockUtils.createQuotationFromStock(stock))
            } else {
                WebViewFragment.build(getWebData(position))
            }
            else -> WebViewFragment.build(getWebData(position))
        }
    }

    override fun getCount(): Int {
        return when {
            // HS is checked before Fu, so a stock flagged as both gets two pages.
            stock.isHsExchange -> 2
            stock.isFuExchange -> 1
            else -> 4
        }
    }

    /**
     * Every page title is the empty string.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return ""
    }
}
