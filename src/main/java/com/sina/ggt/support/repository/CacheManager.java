/*
 * Process-wide holder that hands every caller the same instance of each cache repository, so
 * cached data and fetch timestamps are shared across screens. getInstance creates the manager once
 * with double-checked locking. Each getter builds its repository on first request and returns that
 * same object afterwards.
 */
package com.sina.ggt.support.repository;

public class CacheManager {
    /**
     * The field is volatile so that a thread which sees a non-null reference in the unlocked first
     * check also sees a fully constructed object.
     */
    private static volatile CacheManager instance;

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops a thread that was waiting on the lock
            // from creating a second manager.
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    public AdWeChatRepository getAdWeChatRepository() {
        if (adWeChatRepository == null) {
            adWeChatRepository = new AdWeChatRepository();
        }
        return adWeChatRepository;
    }

    public StocksConfigRepository getStocksConfigRepository() {
        if (stocksConfigRepository == null) {
            stocksConfigRepository = new StocksConfigRepository();
        }
        return stocksConfigRepository;
    }

    public HotNuggetProfitRepository getHotNuggetProfitRepository() {
        if (hotNuggetProfitRepository == null) {
            hotNuggetProfitRepository = new HotNuggetProfitRepository();
        }
        return hotNuggetProfitRepository;
    }

    public HotNuggetFilterRepository getHotNuggetFilterRepository() {
        if (hotNuggetFilterRepository == null) {
            hotNuggetFilterRepository = new HotNuggetFilterRepository();
        }
        return hotNuggetFilterRepository;
    }

    public SixAdRepository getSixGodAdRepository() {
        if (sixGodAdRepository == null) {
            sixGodAdRepository = new SixAdRepository();
        }
        return sixGodAdRepository;
    }

    private AdWeChatRepository adWeChatRepository;
    private StocksConfigRepository stocksConfigRepository;
    private HotNuggetProfitRepository hotNuggetProfitRepository;
    private HotNuggetFilterRepository hotNuggetFilterRepository;
    private SixAdRepository sixGodAdRepository;

}
