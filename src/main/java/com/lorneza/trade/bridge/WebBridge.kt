/*
 * Exposes methods through @JavascriptInterface to JavaScript running in a WebView hosted by the
 * given fragment. The getters return an empty string when fragment.isEnable is false; otherwise
 * they read the app version, the token, the broker or the Wi-Fi state. Action calls either
 * navigate (login, dialer, share, web trade, opening a page) or only log that they were called.
 * Calls that carry JSON take it as a string, parse it with Gson and return silently when parsing
 * fails.
 */
package com.lorneza.trade.bridge

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.webkit.JavascriptInterface
import com.nortevio.logutil.Logger
import com.lorneza.trade.TradeNavigation
import com.lorneza.trade.account.TradeAccountManager
import com.lorneza.trade.fragment.WebFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import mobi.brisatia.mobile.base.BaseContentFragment
import mobi.brisatia.mobile.utils.DeviceInfo

class WebBridge(val fragment: BaseContentFragment) {
    /**
     * Tag used by log() and by the direct Logger calls that pass it.
     */
    private val logTag = WebBridge::class.java.simpleName

    private fun log(msg: String) {
        Logger.debug(logTag, msg)
    }

    /**
     * When the fragment is not enabled, these getters return the empty string instead of reading
     * anything.
     */
    @JavascriptInterface
    fun getAppVersion(): String? = if (!fragment.isEnable) "" else DeviceInfo.getAppVersion(fragment.context)

    @JavascriptInterface
    fun getUserToken(): String? = if (!fragment.isEnable) "" else TradeAccountManager.getInstance().fdToken2

    /**
     * Always the string "false" while the fragment is enabled.
     */
    @JavascriptInterface
    fun getTrendColor(): String? = if (!fragment.isEnable) "" else false.toString()

    /**
     * Yields null when there is no current user.
     */
    @JavascriptInterface
    fun getBroker(): String? = if (!fragment.isEnable) "" else {
        val accountManager = TradeAccountManager.fromContext(fragment.context)
        val user = accountManager.user
        user?.broker
    }

    @JavascriptInterface
    fun toLiveId(param: String) {
    }

    @JavascriptInterface
    fun toLogin(o: Any?) {
        log("Js call toLogin")
        TradeNavigation.openLoginActivity(fragment.activity)
    }

    @JavascriptInterface
    fun popToLogin(o: Any?) {
        log("Js call popToLogin")
    }

    /**
     * JavaScript interface methods are not called on the main thread, so popBackStack is posted
     * there with runOnUiThread. Nothing happens if the activity is null or the fragment is not
     * enabled.
     */
    @JavascriptInterface
    fun popBack(o: Any?) {
        if (fragment.isEnable) {
            fragment.activity?.runOnUiThread { fragment.popBackStack() }
        }
    }

    @JavascriptInterface
    fun openAccount(o: Any?) {
        log("Js call openAccount")
    }

    @JavascriptInterface
    fun goGolden(o: Any?) {
        log("JS call goGolde")
    }

    @JavascriptInterface
    fun fundDetail(o: Any?) {
        log("Js call fundDetail")
    }

    /**
     * An empty number returns at once. Otherwise, for param "123", an ACTION_DIAL intent with the
     * URI "tel:123" opens the dialer without placing a call.
     */
    @JavascriptInterface
    fun tel(param: String) {
        if (TextUtils.isEmpty(param)) {
            return
        }
        val intent = Intent()
        intent.action = Intent.ACTION_DIAL
        try {
            intent.data = Uri.parse("tel:$param")
        } catch (e: Exception) {
            return
        }
        fragment.startActivity(intent)
    }

    /**
     * Answers "1" on Wi-Fi and "0" otherwise, as strings for JavaScript.
     */
    @JavascriptInterface
    fun wifiStatus(): String {
        return if (DeviceInfo.isWifiConnection(fragment.activity)) "1" else "0"
    }

    @JavascriptInterface
    fun toFinancialStocksPage(o: Any?) {
    }

    /**
     * Expects a JSON object. For {"title":"A","link":null}, the title is "A", and every absent or
     * JSON-null field becomes the empty string. Sharing happens only when the fragment is enabled
     * and is a WebFragment.
     */
    @JavascriptInterface
    fun sendShare(param: String) {
        log("Js call send share: param is $param")
        var obj: JsonObject
        try {
            obj = JsonParser().parse(param).asJsonObject
        } catch (e: Exception) {
            Logger.debug("sendShare: ${e.localizedMessage}")
            return
        }

        val type = obj.get("type")?.takeIf { !it.isJsonNull }?.asString ?: ""
        val title = obj.get("title")?.takeIf { !it.isJsonNull }?.asString ?: ""
        var content = obj.get("content")?.takeIf { !it.isJsonNull }?.asString ?: ""
        val link = obj.get("link")?.takeIf { !it.isJsonNull }?.asString ?: ""
        val imageUrl = obj.get("image_url")?.takeIf { !it.isJsonNull }?.asString ?: ""
        if (fragment.isEnable && fragment is WebFragment) {
            TradeNavigation.share2(fragment.activity, title, content, link, imageUrl)
        }
    }

    @JavascriptInterface
    fun instantMessage(o: Any?) {
        log("Js call instantMessage")
    }

    @JavascriptInterface
    fun order(o: Any?) {
        log("Js call order")
    }

    @JavascriptInterface
    fun placeOrder(param: String) {
        log("Js call placeOrder: param is $param")
    }

    @JavascriptInterface
    fun startRecord(o: Any?) {
        log("Js call startRecord")
    }

    @JavascriptInterface
    fun stock_detail(param: String) {
        Logger.debug(logTag, "call stock_detail: $param")
    }

    @JavascriptInterface
    fun ipoList(type: String) {
    }

    @JavascriptInterface
    fun stock_ipo(id: String) {
    }

    @JavascriptInterface
    fun quoteList(param: String) {
        Logger.debug(logTag, "param is " + param)
    }

    /**
     * Reads an integer "code" from the JSON; if parsing fails or the code is missing, it returns
     * before anything changes. The code is saved on the current user before branching.
     */
    @JavascriptInterface
    fun saxoLogin(param: String = "") {
        Logger.debug(logTag, "JS call saxo login, param is: $param")
        var code: Int
        try {
            val obj = JsonParser().parse(param).asJsonObject
            code = obj.get("code").asInt
        } catch (e: Exception) {
            return
        }

        val accountManager = TradeAccountManager.getInstance()
        val user = accountManager.user
        user.saxo_login = code
        // code 0 opens the login page first, code 1 goes straight on, anything else closes the page
        if (code == 0) {
            TradeNavigation.openLoginActivity(fragment.activity)
        } else if (code != 1) {
            fragment.activity?.finish()
            return
        }

        // Codes 0 and 1 both reach this step, so code 0 opens the login screen and then the web
        // trade screen as well.
        fragment.activity?.apply {
            TradeNavigation.openWebTrade(this)
        }
    }

    /**
     * Takes JSON with a "url" and an optional "title", which is empty when absent. A WebFragment
     * loads the url itself through loadUrlOnUiThread; any other fragment calls setContentFragment
     * with a new WebFragment whose bundle carries the title, the url and web_shared set to true.
     */
    @JavascriptInterface
    fun openWebView(data: String) {
        log("Js call openWebView, param is $data")
        val obj: JsonObject
        try {
            val parser = JsonParser()
            obj = parser.parse(data).asJsonObject
        } catch (e: Exception) {
            Logger.warn("openWebView: ", e.message)
            return
        }

        val url = obj.get("url").asString
        var title: String?
        if (obj.has("title")) {
            title = obj.get("title").asString
        } else {
            title = ""
        }
        if (fragment.isEnable) {
            if (fragment is WebFragment) {
                fragment.loadUrlOnUiThread(url)
            } else {
                val bundle = Bundle()
                bundle.putString("web_title", title)
                bundle.putString("web_url", url)
                bundle.putBoolean("web_shared", true)
                fragment.setContentFragment(WebFragment::class.java, "WebFragment", bundle)
            }
        }
    }

}
