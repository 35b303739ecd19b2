/*
 * Hands out one indicator calculator per pair of category id and indicator name, keeping them in a
 * shared LruCache built with capacity argument 15. getIndex joins the two strings into a key and
 * looks it up. On a miss it builds a calculator from the name alone and stores it under that key.
 * clear empties the cache. Both public methods are static synchronized, so they lock on the class,
 * and a lookup and the insert that follows it cannot interleave with another thread's calls.
 */
package com.nortevio.stock.chart.cache;

import com.nortevio.stock.chart.indicator.impl.AvgIndex;
import com.nortevio.stock.chart.indicator.impl.BaseIndex;
import com.nortevio.stock.chart.indicator.impl.BiasIndex;
import com.nortevio.stock.chart.indicator.impl.BollIndex;
import com.nortevio.stock.chart.indicator.impl.CciIndex;
import com.nortevio.stock.chart.indicator.impl.DmiIndex;
import com.nortevio.stock.chart.indicator.impl.KdjIndex;
import com.nortevio.stock.chart.indicator.impl.KpIndex;
import com.nortevio.stock.chart.indicator.impl.MaIndex;
import com.nortevio.stock.chart.indicator.impl.MacdIndex;
import com.nortevio.stock.chart.indicator.impl.ObvIndex;
import com.nortevio.stock.chart.indicator.impl.RsiIndex;
import com.nortevio.stock.chart.indicator.impl.VolumeIndex;
import com.nortevio.stock.chart.indicator.impl.WrIndex;
import com.nortevio.stock.chart.util.LruCache;

public class IndexLineManager {
    private static LruCache<String, ChartIndicatorData> cache = new LruCache<>(15);

    /**
     * Matches the name exactly and case-sensitively against thirteen names, each giving a new
     * calculator. Any other name leaves index null, and that null is returned. A null name throws
     * NullPointerException, as a switch on a null String does.
     */
    private static ChartIndicatorData createIndex(String name) {
        BaseIndex index = null;
        switch (name) {
             case "MA":
                 index = new MaIndex();
                 break;
             case "BOLL":
                 index = new BollIndex();
                 break;
             case "MACD":
                 index = new MacdIndex();
                 break;
             case "KDJ":
                 index = new KdjIndex();
                 break;
             case "RSI":
                 index = new RsiIndex();
                 break;
             case "BIAS":
                 index = new BiasIndex();
                 break;
             case "VOLUME":
                 index = new VolumeIndex();
                 break;
             case "AVG":
                 index = new AvgIndex();
                 break;
             case "CCI":
                 index = new CciIndex();
                 break;
             case "WR":
                 index = new WrIndex();
                 break;
             case "DMI":
                 index = new DmiIndex();
                 break;
             case "OBV":
                 index = new ObvIndex();
                 break;
             case "KP":
                 index = new KpIndex();
                 break;
        }
        return index;
    }

    /**
     * Example: category "600000" with "MA" gives "600000_MA". Only the name part decides which
     * calculator type createIndex builds.
     */
    private static String buildKey(String categoryId, String name) {
        return categoryId + "_" + name;
    }

    /**
     * After a miss the new value is put and then read back through cache.get. The caller therefore
     * gets what the cache holds after the put, not the local variable.
     */
    public synchronized static ChartIndicatorData getIndex(String categoryId, String name) {
        String key = buildKey(categoryId, name);
        ChartIndicatorData index = cache.get(key);
        if (index == null) {
            index = createIndex(name);
            cache.put(key, index);
        }
        return cache.get(key);
    }

    /**
     * Drops every cached calculator, together with the quote and line caches each one carries.
     */
    public static synchronized void clear() {
        cache.clear();
    }
}
