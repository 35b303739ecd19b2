/*
 * Static bodies behind the default click methods of QuoteTitleBar.QuoteTitleBarListener. Each
 * takes the listener that was called and is empty, so financing, short, CFD and mortgage clicks
 * that are not overridden do nothing.
 */
package com.sina.ggt.quote.view;

public abstract class QuoteTitleBarListenerDefaults {

    public static void onFinancingClick(QuoteTitleBar.QuoteTitleBarListener quoteTitleBarListener) {

    }

    public static void onDoShortClick(QuoteTitleBar.QuoteTitleBarListener quoteTitleBarListener) {

    }

    public static void onCfdClick(QuoteTitleBar.QuoteTitleBarListener quoteTitleBarListener) {

    }

    public static void onMortgageClick(QuoteTitleBar.QuoteTitleBarListener quoteTitleBarListener) {

    }
}
