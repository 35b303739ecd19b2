(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var messageHandlers = {};
    var responseCallbacks = {};
    var uniqueId = 1;

    function toText(data) {
        return (data === undefined || data === null || typeof data === 'string') ? data : JSON.stringify(data);
    }

    function send(message) {
        var json = JSON.stringify(message);
        if (window.ytxNativeBridge) {
            window.ytxNativeBridge._handleMessageFromJs(json);
        } else {
            window.location.href = 'ytx_yy://' + encodeURIComponent(json);
        }
    }

    function callHandler(handlerName, data, responseCallback) {
        var message = {handlerName: handlerName, data: toText(data)};
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        send(message);
    }

    function _handleMessageFromNative(json) {
        var message = JSON.parse(json);
        if (message.responseId) {
            var callback = responseCallbacks[message.responseId];
            if (callback) {
                delete responseCallbacks[message.responseId];
                callback(message.responseData);
            }
            return;
        }
        var reply = function (data) {
            if (message.callbackId) {
                send({responseId: message.callbackId, responseData: toText(data)});
            }
        };
        var handler = messageHandlers[message.handlerName] || WebViewJavascriptBridge._messageHandler;
        if (handler) {
            handler(message.data, reply);
        }
    }

    window.WebViewJavascriptBridge = {
        init: function (defaultHandler) {
            WebViewJavascriptBridge._messageHandler = defaultHandler;
        },
        send: function (data, responseCallback) {
            callHandler(null, data, responseCallback);
        },
        registerHandler: function (handlerName, handler) {
            messageHandlers[handlerName] = handler;
        },
        callHandler: callHandler,
        _handleMessageFromNative: _handleMessageFromNative
    };
    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    document.dispatchEvent(readyEvent);
})();
