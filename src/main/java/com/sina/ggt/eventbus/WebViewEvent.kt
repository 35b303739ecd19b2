/*
 * Event payload that wraps one ActionInfo in a mutable property.
 */
package com.sina.ggt.eventbus

import com.sina.ggt.support.webview.ActionInfo

class WebViewEvent(

    var actoionInfo: ActionInfo

)
