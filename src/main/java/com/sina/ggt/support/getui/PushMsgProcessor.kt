/*
 * Turns push payloads into GetuiMessage objects whose customFields.url holds the in-app
 * destination. The MsgItem overload copies the title and body into a fresh message. When ext is
 * present it also copies url, dataType and id, then passes the message to the GetuiMessage
 * overload. That overload rewrites the url according to dataType. Web-bound types pack their
 * target and texts into a query string built by encodeParams, appended to the app schema plus the
 * WEB navigation value.
 */
package com.sina.ggt.support.getui

import com.nortevio.domain.DomainEnvironment
import com.lorneza.trade.util.HelpUrls
import com.sina.ggt.httpprovider.data.MsgItem
import com.sina.ggt.me.UserHelper
import com.sina.ggt.navigation.NavUrlConfig
import com.sina.ggt.navigation.NuggetNavigationType
import java.net.URLEncoder

class PushMsgProcessor {

    companion object {
        /**
         * Prefix of every in-app url built here; a NuggetNavigationType value is appended to it
         * with no separator.
         */
        private const val YTX_SCHEMA = "ytx://com.nortevio.newbee"

        const val NOACTION = 0

        const val FONT_PAGE = 1

        const val FORWARD_URL = 2

        const val NEWS = 3

        const val VIDEO = 4

        const val TRADE = 5

        /**
         * Codes matched against dataType in process; any code not listed here falls to the index
         * page.
         */
        const val TRADEPLAN = 41
        const val MASTERLIST = 21

        private const val TEST_NEWS_URL_PREF =
                "http://news-test.example/demo/gmg/gmg-app-h5/index.html#/securities-news"

        private const val PROD_NEWS_URL_PREF =
                "https://news.example/gmg/gmg-app-h5/index.html#/securities-news"

        @JvmStatic
        fun process(item: MsgItem): GetuiMessage {
            val pushMsg = GetuiMessage()
            pushMsg.title = item.messageTitle
            pushMsg.body = item.messageContent
            val pushMsgCustomFields: GetuiMessage.CustomFieldsBean = GetuiMessage.CustomFieldsBean()
            if (item.ext != null) {
                pushMsgCustomFields.url = item.ext.url
                pushMsgCustomFields.dataType = item.dataType
                pushMsgCustomFields.id = item.ext.id
            }
            pushMsg.customFields = pushMsgCustomFields
            return process(pushMsg)
        }

        @JvmStatic
        fun process(msg: GetuiMessage): GetuiMessage {
            // A message without customFields is returned unchanged.
            msg.customFields?.let {
                when (it.dataType) {
                    NOACTION -> {
                        it.url = YTX_SCHEMA + NuggetNavigationType.INDEX.value
                    }

                    FONT_PAGE -> {
                        it.url = YTX_SCHEMA + NuggetNavigationType.INDEX.value
                    }

                    MASTERLIST -> {
                        // Needs roomID to hold at least one element, since only the first room is
                        // passed on.
                        it.url = HelpUrls.getNewbeeWebUrl(
                                it.companyID,
                                it.teacherID, it.roomID[0], it.subscibe, it.teacherName
                            )

                    }

                    TRADEPLAN -> {
                        val roomId = it.roomId
                        val roomName = it.roomName
                        // The token comes from the signed-in user held by UserHelper, not from the
                        // message.
                        val token = UserHelper.getInstance().user.roomToken
                        val companyId = it.companyId
                        it.url = NavUrlConfig.getLiveUrl(roomId, roomName, token, companyId.toLong())
                    }

                    FORWARD_URL -> {
                        // The incoming url, title and body become query parameters, and the title
                        // is reused as shareTitle.
                        val params: MutableMap<String, String> = HashMap<String, String>()
                        params["url"] = it.url
                        params["title"] = msg.title
                        params["content"] = msg.body
                        params["shareTitle"] = msg.title
                        it.url =
                                YTX_SCHEMA + NuggetNavigationType.WEB.value + "?" + encodeParams(
                                params
                        )

                    }
                    NEWS -> {
                        // The news page prefix depends on the environment; with id 7 the wrapped
                        // url becomes the prefix plus "?id=7" before encoding.
                        val url: String =
                                if (DomainEnvironment.isTest) {
                                    TEST_NEWS_URL_PREF
                                } else {
                                    PROD_NEWS_URL_PREF
                                }
                        val params: MutableMap<String, String> = HashMap<String, String>()
                        params["url"] = "$url?id=${it.id}"
                        params["title"] = msg.title
                        params["content"] = msg.body
                        params["shareTitle"] = msg.title
                        it.url =
                                YTX_SCHEMA + NuggetNavigationType.WEB.value + "?" + encodeParams(
                                params
                        )
                    }
                    // TRADE keeps whatever url arrived with the message.
                    TRADE -> {
                    }

                    else -> {
                        it.url = YTX_SCHEMA + NuggetNavigationType.INDEX.value
                    }
                }
            }
            return msg
        }

        /**
         * Joins entries as key=value pairs with UTF-8 URL-encoded values; keys are not encoded.
         * Each pair is prefixed with "&" and the first "&" is removed, so {title=a b} gives
         * "title=a+b". Pair order follows HashMap iteration and is unspecified.
         */
        private fun encodeParams(params: Map<String, String>): String {
            val paramsBuilder: StringBuilder = StringBuilder()
            for (entry: Map.Entry<String, String> in params.entries) {
                paramsBuilder.append("&" + entry.key + "=" + URLEncoder.encode(
                        entry.value,
                        "UTF-8"
                ))
            }
            // Skipped for an empty map, which yields an empty string.
            if (paramsBuilder.length > 0) {
                paramsBuilder.delete(0, 1)
            }
            return paramsBuilder.toString()
        }

    }

}
