/*
 * Maps each kind of web bridge call to the handler name used on both the Java and script sides;
 * ActionInfo uses ACTION's name to label outgoing action messages.
 */
package com.sina.ggt.support.webview;

/**
 * 映射java:js:标识
 */
public enum JSBridgeHandlerType {

    NAVIGATE("ytx:navigate"),//web跳转, js调用跳转接口
    SHARE("ytx:share"),//share, js调用分享接口
    ANALYTICS("ytx:analytics"),//web埋点，js调用埋点统计接口
    DESTROY("ytx:destroy"),//销毁webView,结束session等
    ACTION("ytx:actionInfo"),//所有的Action定义
    WECHAT("ytx:wechat");//微信


    private String handlerName;

    JSBridgeHandlerType(String handlerName) {
        this.handlerName = handlerName;
    }

    public String getHandlerName() {
        return handlerName;
    }
}
