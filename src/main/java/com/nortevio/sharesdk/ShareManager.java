/*
 * Keeps one process-wide ShareManager, created lazily with double-checked locking on the volatile
 * instance, plus one client from a_2.a(context). init calls b() on any previous client before
 * replacing it and registering the listener; stop calls a() and release calls b() on the current
 * client.
 */
package com.nortevio.sharesdk;

import android.content.Context;

public class ShareManager {

    private static volatile ShareManager instance;

    private com.b.a.a.a_2 client;

    private ShareManager() {

    }

    public static ShareManager getInstance() {
        if(instance == null) {
            synchronized (ShareManager.class) {
                if(instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context , com.b.a.a.a_2.b_2 listener) {
        if (client != null) {
            client.b();
        }
        client = com.b.a.a.a_2.a(context);
        client.a(listener);
    }

    public void stop() {
        if(client != null) {
            client.a();
        }
    }

    public void release() {
        if(client != null) {
            client.b();
        }
    }

}
