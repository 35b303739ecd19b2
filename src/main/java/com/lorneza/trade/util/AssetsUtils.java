/*
 * Reads text files from the app's assets and turns one of three bundled JSON trade config files
 * into a TradeSettings object. Both methods log any exception and return null instead of throwing.
 */
package com.lorneza.trade.util;

import android.content.Context;

import com.nortevio.logutil.Logger;
import com.lorneza.trade.model.TradeSettings;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import mobi.brisatia.mobile.parser.JsonUtils;

@NBSInstrumented
public class AssetsUtils {
    public static String readAsset(Context context, String assetName) {
        try (InputStream input = context.getAssets().open(assetName)) {
            ByteArrayOutputStream output = new java.io.ByteArrayOutputStream();
            // Copies the stream in 4096-byte chunks until read returns -1, then decodes all bytes
            // at once as UTF-8, so a multi-byte character split across two chunks still decodes
            // correctly. A missing asset ends in the catch below.
            byte[] buffer = new byte[4096];
            int n = 0;
            while ((n = input.read(buffer, 0, buffer.length)) != -1) {
                output.write(buffer, 0, n);
            }
            return new String(output.toByteArray(), "utf-8");
        } catch (Exception e) {
            Logger.error("AssetsUtils", "getStringFromAssets", e);
        }
        return null;
    }

    public static TradeSettings loadTradeSettings(Context context, int apiType) {
        try {
            // apiType 3 selects the saxo file, 2 the ib file, and any other value keeps the ayers
            // file.
            String configFile = "data/trade_config_ayers.json";
            if (apiType == 3) {
                configFile = "data/trade_config_saxo.json";
            } else if (apiType == 2) {
                configFile = "data/trade_config_ib.json";
            }
            String json = readAsset(context, configFile);
            TradeSettings settings = JsonUtils.parserToObject(TradeSettings.class, NBSJSONObjectInstrumentation.init(json), true);
            return settings;
        } catch (Exception e) {
            Logger.error("AssetsUtils", "getTradeSettings", e);
        }
        return null;
    }
}
