/*
 * Supplies one shared Gson, created lazily when get() first loads Holder.
 */
package com.sina.ggt.common;

import com.google.gson.Gson;

public class GsonFactory {

    public static Gson get() {
        return Holder.gson;
    }

    private static class Holder {

        private static Gson gson = new Gson();
    }
}
