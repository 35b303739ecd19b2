/*
 * Stand-in for the online-configuration client of the maker's library (not to be had here): the
 * parameters live in the app's preferences file "online_config"; there is no configuration server,
 * so update() keeps what is stored and a parameter never set reads as "".
 */
package com.nortevio.library.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public String getConfigParams(Context context, String key) {
        return context.getSharedPreferences("online_config", Context.MODE_PRIVATE).getString(key, "");
    }

    public void update(Context context) {
    }
}
