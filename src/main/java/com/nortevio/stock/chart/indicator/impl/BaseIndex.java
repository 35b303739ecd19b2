/*
 * Base for indicator calculators. For each key of category id, line type and FQ type, it keeps the
 * latest quote list and the indicator lines computed from it. Subclasses only supply
 * calculateLines. initQuotes stores the quotes and computes every point. updateQuotes recomputes
 * just the tail and merges it into the stored lines. initQuotes hands off to updateQuotes when
 * stored data begins on the same trade date and lines exist. updateQuotes falls back to initQuotes
 * otherwise, and in that case initQuotes does not hand back, so the two never loop. The public
 * data methods synchronize on the instance, so both maps change under one lock.
 */
package com.nortevio.stock.chart.indicator.impl;

import android.util.Log;

import com.nortevio.stock.chart.cache.ChartIndicatorData;
import com.nortevio.stock.chart.cache.IndexStyle;
import com.nortevio.stock.chart.model.FQType;
import com.nortevio.stock.chart.model.IndexLineData;
import com.nortevio.stock.chart.model.LineType;
import com.nortevio.stock.chart.model.QuoteData;

import java.util.HashMap;
import java.util.List;

public abstract class BaseIndex implements ChartIndicatorData {
    /**
     * Latest quote list per key, stored by reference, so later changes to the caller's list show
     * here too.
     */
    private HashMap<String, List<QuoteData>> quoteDataCache = new HashMap<>();
    /**
     * Lines computed from the matching quote list. updateQuotes edits these IndexLineData objects
     * in place.
     */
    protected HashMap<String, List<IndexLineData>> indexLinesCache = new HashMap<>();
    protected IndexStyle config;

    public BaseIndex(IndexStyle config) {
        this.config = config;
    }

    /**
     * Joins categoryId, type.value and the FQ enum constant name with underscores, as in
     * "600000_<value>_<name>".
     */
    private String buildCacheKey(String categoryId, LineType type, FQType fqType) {
        return String.format("%s_%s_%s", categoryId, type.value, fqType.name());
    }

    @Override
    public synchronized List<QuoteData> getQuotes(String categoryId, LineType type, FQType fqType) {
        return quoteDataCache.get(buildCacheKey(categoryId, type, fqType));
    }

    @Override
    public synchronized List<IndexLineData> getIndexValues(String categoryId, LineType type, FQType fqType) {
        return indexLinesCache.get(buildCacheKey(categoryId, type, fqType));
    }

    @Override
    public synchronized void initQuotes(String categoryId, LineType type, List<QuoteData> newDatas, FQType fqType) {
        // Null or empty input returns at once and leaves any cached quotes and lines untouched.
        if (newDatas == null || newDatas.isEmpty()) return;
        List<IndexLineData> indexLines = getIndexValues(categoryId, type, fqType);
        List<QuoteData> quoteDatas = getQuotes(categoryId, type, fqType);
        // An incremental update is allowed only when the cached list begins on the same trade date
        // as the new one.
        boolean canAddOrUpdate = quoteDatas != null
                && !quoteDatas.isEmpty()
                && quoteDatas.get(0).tradeDate.equals(newDatas.get(0).tradeDate);
        // For the avg line type the first cached line must also have a non-zero first point. A
        // zero or missing value there forces a full recompute.
        if (type == LineType.avg) {
            canAddOrUpdate = canAddOrUpdate
                    && (indexLines != null
                    && !indexLines.isEmpty()
                    && indexLines.get(0).data.length > 0
                    && indexLines.get(0).data[0] != 0f);
        }

        // With existing lines the work goes to updateQuotes. Its own checks then pass, so it does
        // not come back here.
        if (indexLines != null
                && !indexLines.isEmpty()
                && canAddOrUpdate) {
            Log.d("IndexLine", String.format("=====set data of addOrUpdateLastedDatas for categoryId: %s, lineType: %s, indexName: %s, FQType: %s", categoryId, type.name, getName(), fqType));
            updateQuotes(categoryId, type, newDatas, fqType);
            return;
        }
        long startTime = System.currentTimeMillis();
        String key = buildCacheKey(categoryId, type, fqType);
        // Full path: store the new list, then compute lines over all of it, from 0 to size.
        quoteDataCache.put(key, newDatas);
        if (newDatas != null && !newDatas.isEmpty()) {
            indexLinesCache.put(key, calculateLines(key, newDatas, 0, newDatas.size()));
            Log.d("IndexLine", "=====set data use time: " + (System.currentTimeMillis() - startTime) + " for key: " + key + ", indexName: " + getName() + ", from-to: 0-" + newDatas.size());
        } else {
            removeFromCache(categoryId, type, fqType);
            Log.d("IndexLine", "=====set data for clear: key: " + key);
        }
    }

    @Override
    public synchronized void updateQuotes(String categoryId, LineType type, List<QuoteData> newDatas, FQType fqType) {
        List<QuoteData> quoteDatas = getQuotes(categoryId, type, fqType);
        // Nothing cached, or a different first trade date, means the history no longer matches, so
        // everything is recomputed.
        if (quoteDatas == null || quoteDatas.size() == 0 || (newDatas != null && newDatas.size() > 0
                && !quoteDatas.get(0).tradeDate.equals(newDatas.get(0).tradeDate))
                ) {
            Log.d("IndexLine", String.format("=====addOrUpdateLastedDatas of setDatas for categoryId: %s, lineType: %s, indexName: %s, FQType: %s", categoryId, type.name, getName(), fqType));
            initQuotes(categoryId, type, newDatas, fqType);
            return;
        }
        List<IndexLineData> indexLines = getIndexValues(categoryId, type, fqType);
        // Without lines to merge into, or with avg lines that are empty or start at zero, fall
        // back to the full computation.
        if (indexLines == null || indexLines.isEmpty()
                || (type == LineType.avg && (indexLines.get(0).data.length == 0
                || indexLines.get(0).data[0] == 0f))) {
            initQuotes(categoryId, type, newDatas, fqType);
            return;
        }
        long startTime = System.currentTimeMillis();
        // 更新缓存的数据
        int replaceCount = 0;
        // Counts the trailing cached quotes flagged quotePrice, stopping at the first unflagged
        // one from the end. Those points are recomputed along with any new quotes.
        for (int i = quoteDatas.size() - 1; i >= 0; i--) {
            if (quoteDatas.get(i).quotePrice) {
                replaceCount += 1;
            } else {
                break;
            }
        }
        // Example: the cached lines hold 100 points and the last 2 cached quotes are flagged, so
        // startIndex is 98. With 101 new quotes, indexes 98 to 100 are recomputed. Math.max keeps
        // the start at 0 or above.
        int startIndex = Math.max(indexLines.get(0).data.length - replaceCount, 0);
        int endIndex = newDatas.size();

        // When the new list is no longer than startIndex, nothing is recomputed and the stored
        // quote list is not replaced.
        if (startIndex < endIndex) {
            String key = buildCacheKey(categoryId, type, fqType);
            List<IndexLineData> indexLineList = calculateLines(key, newDatas, startIndex, endIndex);
            // A null or empty result, such as KpIndex's null on failure, leaves both caches as
            // they were.
            if (indexLineList != null && !indexLineList.isEmpty()) {
                quoteDataCache.put(key, newDatas);
                // Partial line i is merged into cached line i at startIndex. The subclass must
                // return lines in the same count and order as on the full computation.
                for (int i = 0; i < indexLineList.size(); i++) {
                    indexLines.get(i).updateOrAddData(indexLineList.get(i).data, startIndex);
                }
            }
            Log.d("IndexLine", "=====addOrUpdateLastedDatas use time: " + (System.currentTimeMillis() - startTime) + " for key: " + buildCacheKey(categoryId, type, fqType) + ", indexName: " + getName() + ", from-to: " + startIndex + "-" + endIndex);
        }
    }

    public IndexStyle getConfig() {
        return config;
    }

    /**
     * Removes only the lines; any quote list under the key stays.
     */
    private synchronized void removeFromCache(String categoryId, LineType type, FQType fqType) {
        indexLinesCache.remove(buildCacheKey(categoryId, type, fqType));
    }

    /**
     * Must return lines for quotes [start, end) of the full list, each with end - start points.
     * The full list is passed so that calculations can look back before start.
     */
    protected abstract List<IndexLineData> calculateLines(String key, List<QuoteData> quoteDataList, int start, int end);
}
