package com.sina.arouter;

/**
 * Extra keys shared by the ARouter host pages: the route of the page to show and the bundle handed
 * on to it.
 */
public class ArouterConstants {
    public static final String INTENT_PATH = "intent_path";
    public static final String INTENT_BUNDLE = "intent_bundle";
}
