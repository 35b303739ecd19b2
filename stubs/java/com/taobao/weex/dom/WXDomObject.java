/* Stand-in for the Weex SDK (com.taobao.weex); the engine is not rebuilt: only the members the app calls. */
package com.taobao.weex.dom;

import java.util.HashMap;
import java.util.Map;

/** The node a component shows: its type, attributes and styles. */
public class WXDomObject {
    private String ref;
    private String type;
    private final Map<String, Object> attrs = new HashMap<>();
    private final Map<String, Object> styles = new HashMap<>();

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public Map<String, Object> getStyles() {
        return styles;
    }
}
