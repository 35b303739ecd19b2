/* Stand-in for the Weex SDK (com.taobao.weex); the engine is not rebuilt: only the members the app calls. */
package com.taobao.weex.common;

/** A registration the engine refuses. */
public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
