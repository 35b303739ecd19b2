/*
 * Callback pair for subscribing and unsubscribing, each passed an intro string.
 */
package com.sina.ggt.newhome.activity.MasterList;

public interface MasterSubcirListener {
    void subcri(String intro);
    void unSubcir(String intro);
}
