/*
 * Keeps one in-memory Stock per lower-cased market code and writes changes to the database in
 * batches through ActiveAndroid. Each save method first calls cacheStock to get the shared
 * instance, loading it from the database the first time a stock is seen. It then puts the new data
 * on that instance, ORs a bit for the changed part into mSaveFlagMap and calls scheduleFlush. The
 * flush runs on one background thread: it waits 15 seconds, swaps out the flag map and writes each
 * flagged part in one transaction through the four DAOs.
 */
package com.lorneza.db;

import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.lorneza.data.Stock;
import com.lorneza.db.dao.QuotationDao;
import com.lorneza.db.dao.StaticDao;
import com.lorneza.db.dao.StatisticsDao;
import com.lorneza.db.dao.StockDao;
import com.lorneza.db.model.MDynaQuotation;
import com.lorneza.db.model.MStatic;
import com.lorneza.db.model.MStatistics;
import com.lorneza.db.model.MStock;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 缓存 Stock 数据，同时保存到数据库
 * 批量保存到数据库（延迟 15s 执行一次同步）
 */

public class StockCache {
    /**
     * Created on the first getInstance call, but the constructor is public, so other instances
     * with their own maps and executor can also exist.
     */
    private volatile static StockCache instance;

    public static StockCache getInstance() {
        if (instance == null) {
            instance = new StockCache();
        }
        return instance;
    }

    /**
     * Holds the shared Stock objects; the flush reads parts from here at write time, so a batch
     * stores the latest values rather than those present when the flag was set.
     */
    private HashMap<String, Stock> mStockMap = new HashMap<>();// key = 小写的 marketCode

    /**
     * Bits per entry: 0x01 basic row, 0x02 statistics, 0x04 static, 0x08 dynamic quotation; 0x0F
     * means all four.
     */
    private HashMap<String, Integer> mSaveFlagMap = new HashMap<>(); // 缓存待保存的数据，key = 小写的 marketCode, value为 flag
    /**
     * Single thread, so flush tasks never overlap and run in the order they were submitted.
     */
    private ExecutorService executor;
    /**
     * True from submitting a flush task until that task wakes up, so saves during the 15-second
     * wait only add flags and queue no second task.
     */
    private boolean flushScheduled;

    private QuotationDao quotationDao;
    private StaticDao staticDao;
    private StatisticsDao statisticsDao;
    private StockDao stockDao;

    public StockCache() {
        executor = Executors.newSingleThreadExecutor();
        flushScheduled = false;

        quotationDao = new QuotationDao();
        staticDao = new StaticDao();
        statisticsDao = new StatisticsDao();
        stockDao = new StockDao();
    }

    /**
     * Merges bits so several kinds of change to one stock are written together; e.g. saveBasic
     * then saveDynaQuotation leaves 0x01 | 0x08 = 0x09.
     */
    private void addFlag(String market, int flag) {
        Integer oldFlag = mSaveFlagMap.get(market);
        if (oldFlag == null) {
            mSaveFlagMap.put(market, flag);
        } else {
            mSaveFlagMap.put(market, oldFlag | flag);
        }
    }

    private void scheduleFlush() {
        if (!flushScheduled && mSaveFlagMap != null && !mSaveFlagMap.isEmpty()) {
            flushScheduled = true;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The delay gathers repeated updates into one write; if the thread is
                        // interrupted, the wait ends early and the flush proceeds at once.
                        Thread.sleep(15 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Cleared before the swap, so a save arriving while this batch is written
                    // schedules a new task, which the single thread runs after this one.
                    flushScheduled = false;
                    HashMap<String, Integer> flagMap = mSaveFlagMap;
                    if (flagMap != null && !flagMap.isEmpty()) {
                        // A new map takes the place of the old one, so saves keep adding flags for
                        // the next batch while this batch is written.
                        mSaveFlagMap = new HashMap<>();

                        long startTime = System.currentTimeMillis();
                        try {
                            Log.i("FdzqDbHelper", "---- start cache stock data to db ----");
                            ActiveAndroid.beginTransaction();
                            for (String market : flagMap.keySet()) {
                                Integer flag = flagMap.get(market);
                                if (flag == null || flag == 0) {
                                    continue;
                                }

                                Stock stock = mStockMap.get(market);
                                if (stock == null) {
                                    continue;
                                }

                                // Looked up on each flush because the child rows below are saved
                                // against this MStock.
                                MStock dbStock = stockDao.find(stock.market, stock.symbol);

                                // A stock with no row yet gets its basic row written even without
                                // bit 0x01, so the child rows have a parent to attach to.
                                if ((flag & 0x01) == 0x01 || dbStock == null) {
                                    // basic
                                    dbStock = stockDao.save(stock);
                                }

                                if ((flag & 0x02) == 0x02 && dbStock != null && stock.statistics != null) {
                                    statisticsDao.save(dbStock, stock.statistics);
                                }

                                if ((flag & 0x04) == 0x04 && dbStock != null && stock.astatic != null) {
                                    staticDao.save(dbStock, stock.astatic);
                                }

                                if ((flag & 0x08) == 0x08 && dbStock != null && stock.dynaQuotation != null) {
                                    quotationDao.save(dbStock, stock.dynaQuotation);
                                }
                            }

                            // Reached only when every write returned normally; if a DAO call
                            // throws, endTransaction in the finally runs without the transaction
                            // being marked successful.
                            ActiveAndroid.setTransactionSuccessful();
                        } finally {
                            ActiveAndroid.endTransaction();
                            Log.i("FdzqDbHelper", "---- start cache stock data to db ---- use time: " + (System.currentTimeMillis() - startTime));
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the one cached instance for the stock's lower-cased market code, which may be a
     * different object from the argument. For a valid stock seen for the first time, a database
     * copy is used if one exists: copy is called on it with the incoming stock and it is cached
     * without a write. With no stored copy, the incoming stock is cached and saveStock queues a
     * full write. An invalid stock is cached as given and never reaches the database.
     */
    public Stock cacheStock(Stock stock) {
        Stock mapStock = mStockMap.get(stock.getMarketCode().toLowerCase());
        if (mapStock == null) {
            // Second lookup under the class lock, so two threads that both miss the first check
            // still store a single object per key.
            synchronized (StockCache.class) {
                mapStock = mStockMap.get(stock.getMarketCode().toLowerCase());
                if (mapStock == null) {
                    // 双重检查，避免同一个市场代码被缓存两份
                    if (isValid(stock)) {
                        // 优先使用db中读出的数据并用传入的数据覆盖；db读不出时缓存传入的stock并保存到db
                        Stock dbStock = loadStock(stock.getMarket(), stock.symbol);
                        if (dbStock != null) {
                            dbStock.copy(stock);
                            stock = dbStock;
                            mStockMap.put(stock.getMarketCode().toLowerCase(), stock);
                            mapStock = stock;
                        } else {
                            mapStock = stock;
                            mStockMap.put(stock.getMarketCode().toLowerCase(), stock);
                            // saveStock calls back into cacheStock, which now finds the entry just
                            // stored, so the call nests only one level and ends by setting flags
                            // 0x0F.
                            saveStock(stock);
                        }
                    } else {
                        mapStock = stock;
                        mStockMap.put(stock.getMarketCode().toLowerCase(), stock);
                    }
                }
            }
        }

        return mapStock;
    }

    /**
     * Requires non-empty market, symbol and exchange; each save method returns without caching
     * when this fails.
     */
    private boolean isValid(Stock stock) {
        boolean valid = stock != null && !TextUtils.isEmpty(stock.market) && !TextUtils.isEmpty(stock.symbol) && !TextUtils.isEmpty(stock.exchange);
        if (!valid) {
            Log.i("FdzqDbHelper", "stock is not valid, market or symbol is null or empty");
        }
        return valid;
    }

    public void saveStock(Stock stock) {
        if (stock == null) {
            return;
        }
        if (!isValid(stock)) {
            return;
        }

        Stock mapStock = cacheStock(stock); // 最新数据更新到缓存

        if (mapStock != null) {
            // 覆盖所有数据
            mapStock.copy(stock);

            // Replaces the flags instead of ORing because 0x0F already covers every part.
            mSaveFlagMap.put(stock.getMarketCode().toLowerCase(), 0x0F);
            scheduleFlush();
        }
    }

    /**
     * Calls copy with the incoming stock on the cached instance but marks only the basic row
     * (0x01) for writing; other parts are written only when their own bit is set.
     */
    public void saveBasic(Stock stock) {
        if (stock == null) {
            return;
        }
        if (!isValid(stock)) {
            return;
        }

        Stock mapStock = cacheStock(stock); // 最新数据更新到缓存
        if (mapStock != null) {
            mapStock.copy(stock);

            addFlag(stock.getMarketCode().toLowerCase(), 0x01);
            scheduleFlush();
        }
    }

    /**
     * Replaces just the statistics reference on the cached stock and sets bit 0x02; the static and
     * quotation savers below follow the same pattern with 0x04 and 0x08, and each returns early
     * when its part is null.
     */
    public void saveStatistics(Stock stock) {
        if (stock == null || stock.statistics == null) {
            return;
        }
        if (!isValid(stock)) {
            return;
        }

        Stock mapStock = cacheStock(stock); // 最新数据更新到缓存
        if (mapStock != null) {
            mapStock.statistics = stock.statistics;

            addFlag(stock.getMarketCode().toLowerCase(), 0x02);
            scheduleFlush();
        }
    }

    public void saveStatic(Stock stock) {
        if (stock == null || stock.astatic == null) {
            return;
        }
        if (!isValid(stock)) {
            return;
        }

        Stock mapStock = cacheStock(stock); // 最新数据更新到缓存

        if (mapStock != null) {
            mapStock.astatic = stock.astatic;

            addFlag(stock.getMarketCode().toLowerCase(), 0x04);
            scheduleFlush();
        }
    }

    public void saveDynaQuotation(Stock stock) {
        if (stock == null || stock.dynaQuotation == null) {
            return;
        }
        if (!isValid(stock)) {
            return;
        }

        Stock mapStock = cacheStock(stock); // 最新数据更新到缓存
        if (mapStock != null) {
            mapStock.dynaQuotation = stock.dynaQuotation;

            addFlag(stock.getMarketCode().toLowerCase(), 0x08);
            scheduleFlush();
        }
    }

    /**
     * Rebuilds a Stock from the stored row plus the first linked statistics, static and quotation
     * rows. Returns null when no row matches market and symbol, and leaves a part null when it has
     * no linked row.
     */
    public Stock loadStock(String market, String symbol) {
        MStock mStock = stockDao.find(market, symbol);

        if (mStock == null) {
            return null;
        }

        Stock stock = mStock.toStock();

        MStatistics mStatistics = mStock.getStatistics();
        if (mStatistics != null) {
            stock.statistics = mStatistics.toStatistics();
        }

        MStatic mStatic = mStock.getStatic();
        if (mStatic != null) {
            stock.astatic = mStatic.toStatic();
        }

        MDynaQuotation mDynaQuotation = mStock.getDynaQuotation();
        if (mDynaQuotation != null) {
            stock.dynaQuotation = mDynaQuotation.toDynaQuotation();
        }

        return stock;
    }
}
