/*
 * Process-wide hub for the trade module, held as a single instance created on first use. init must
 * run first: it stores the context, sets up ApiRetrofit with a cache directory, registers a quote
 * handler with SocketManager, initialises TradeAccountManager and registers three skin attributes,
 * and getPreferences and everything built on it depend on that stored context. Afterwards the
 * class hands out buy and sell Bundles, the navigator and session provider, and merged Stock
 * instances from StockCache. It also offers a key-value store whose booleans are written both to a
 * private SharedPreferences file and to an in-memory map that the getters read.
 */
package com.lorneza.trade;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.lorneza.data.Stock;
import com.lorneza.db.StockCache;
import com.lorneza.socketprovider.SocketManager;
import com.lorneza.socketprovider.handler.BaseQuoteHandler;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.core.api.rx.ApiRetrofit;
import com.lorneza.trade.util.SwitchHolder;
import com.lorneza.trade.view.skin.attr.FillColorAttr;
import com.lorneza.trade.view.skin.attr.ListViewAttr;
import com.lorneza.trade.view.skin.attr.PageColorAttr;
import com.sina.ggt.skin.AttrFactory;

import java.io.File;
import java.util.HashMap;

import mobi.brisatia.mobile.utils.StorageUtils;

public class TradeManager {

    private Context context;
    /**
     * -1 means buy and 1 means sell, as set by setSideFlag; before any call it reads as buy.
     */
    private int sideFlag = -1;
    private TradeNavigator listener;
    /**
     * Default handler, kept unless init is given a non-null replacement.
     */
    private BaseQuoteHandler quoteHandler = new TradeQuoteHandler();
    private TradeSessionProvider tradeProvider;

    /**
     * In-memory store read by every getter; only putBoolean also persists its value, and no getter
     * reads the preferences file.
     */
    private HashMap<String, Object> sessionCache = new HashMap<>();

    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded, which getInstance triggers, giving lazy
         * creation without explicit locking.
         */
        public static TradeManager instance = new TradeManager();
    }

    public static TradeManager getInstance() {
        return InstanceHolder.instance;
    }

    private TradeManager() {
    }

    public Context getContext() {
        return context;
    }

    public void init(Context context, BaseQuoteHandler quoteHandler, TradeNavigator listener, TradeSessionProvider tradeProvider) {
        this.context = context;
        // ApiRetrofit receives the directory chosen by getCacheDirectory, which that call creates
        // if it is missing.
        ApiRetrofit.createInstance(context, getCacheDirectory(context));

        if (quoteHandler != null) {
            this.quoteHandler = quoteHandler;
        }
        this.listener = listener;
        this.tradeProvider = tradeProvider;
        // Registration uses the field after any replacement, so one handler, the caller's or the
        // default, is added per init call.
        SocketManager.getInstance().addMessageListener(this.quoteHandler);

        TradeAccountManager.getInstance().init(context);
        SwitchHolder.setEnabled(false);

        AttrFactory.addSupportAttr("divider", new ListViewAttr());
        AttrFactory.addSupportAttr("fillColor", new FillColorAttr());
        AttrFactory.addSupportAttr("pageColor", new PageColorAttr());
    }

    public Bundle createBuyBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("bsflag", "B");
        return bundle;
    }

    public Bundle createBuyBundle(Stock stock) {
        // A null stock yields the same bundle as the no-argument form; otherwise the bundle
        // carries the stock as a Parcelable plus bsflag B.
        Bundle bundle = stock == null ? createBuyBundle() : new Bundle();
        if (stock != null) {
            bundle.putParcelable("stock", stock);
            bundle.putString("bsflag", "B");
        }
        return bundle;
    }

    public Bundle createSellBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("bsflag", "S");
        return bundle;
    }

    public Bundle createSellBundle(Stock stock) {
        // Same shape as createBuyBundle(Stock), with bsflag S.
        Bundle bundle = stock == null ? createSellBundle() : new Bundle();
        if (stock != null) {
            bundle.putParcelable("stock", stock);
            bundle.putString("bsflag", "S");
        }
        return bundle;
    }

    TradeNavigator getNavigator() {
        return listener;
    }

    public TradeSessionProvider getTradeProvider() {
        return tradeProvider;
    }

    public File getCacheDirectory(Context context) {
        // External cache is used only when the storage state is "mounted" and StorageUtils reports
        // it non-removable; otherwise the app's internal cache directory is used.
        File appCacheDir = "mounted".equals(Environment.getExternalStorageState()) && !StorageUtils.isExternalStorageRemovable() ?
                StorageUtils.getExternalCacheDir(context) : context.getCacheDir();
        // Missing directories, including parents, are created before returning.
        if (!appCacheDir.exists()) {
            appCacheDir.mkdirs();
        }
        return appCacheDir;
    }

    public void setSideFlag(boolean isBuy) {
        sideFlag = isBuy ? -1 : 1;
    }

    /**
     * 买还是卖
     */
    public int getSideFlag() {
        return sideFlag;
    }

    /**
     * Returns the instance StockCache.cacheStock gives back for this stock, or null for a null
     * argument. If that instance has no exchange while the incoming stock has one, the incoming
     * fields are copied over it; an instance that already has an exchange is left unchanged.
     * Synchronized so two callers cannot copy into the same instance at once.
     */
    public synchronized Stock getStock(Stock stock) {
        Stock returnStock = null;
        if (stock != null) {
            returnStock = StockCache.getInstance().cacheStock(stock);
            if (TextUtils.isEmpty(returnStock.exchange) && !TextUtils.isEmpty(stock.exchange)) {
                returnStock.copy(stock);
            }
        }
        return returnStock;
    }

    public Object getCached(String key) {
        // Returns null both for an absent key and for a key mapped to null.
        return sessionCache.containsKey(key) ? sessionCache.get(key) : null;
    }

    public void clearCache() {
        if (sessionCache != null) {
            sessionCache.clear();
        }
        // Also wipes every entry in the preferences file, synchronously through commit; this needs
        // init to have set the context.
        getPreferences().edit().clear().commit();
    }

    public void putCached(String key, Object value) {
        sessionCache.put(key, value);
    }

    public String getCachedString(String key, String defValue) {
        // The cast throws ClassCastException if the key holds a non-String, and a key present with
        // null returns null rather than defValue.
        return sessionCache.containsKey(key) ? (String) sessionCache.get(key) : defValue;
    }

    public void putBoolean(final String key, final boolean value) {
        // The preferences write commits synchronously first, then the map is updated so getBoolean
        // sees the value.
        commitEdit(new EditorAction() {
            @Override
            public void apply(SharedPreferences.Editor editor) {
                editor.putBoolean(key, value);
            }
        });
        sessionCache.put(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // Reads only the map, so a value persisted in an earlier process is not seen until
        // putBoolean runs again; a stored non-Boolean throws ClassCastException and a stored null
        // throws NullPointerException on unboxing.
        return sessionCache.containsKey(key) ? (Boolean) sessionCache.get(key) : defaultValue;
    }

    private void commitEdit(EditorAction editorAction) {
        // Each action gets a fresh editor and is committed on its own.
        SharedPreferences.Editor editor = getPreferences().edit();
        editorAction.apply(editor);
        editor.commit();
    }

    private SharedPreferences getPreferences() {
        // Private-mode file named fdzq_trade_helper; context stays null until init, so calling
        // this earlier throws NullPointerException.
        return context.getSharedPreferences("fdzq_trade_helper", Context.MODE_PRIVATE);
    }

    /**
     * Lets a caller describe one write against an editor that commitEdit supplies and then
     * commits.
     */
    interface EditorAction {
        void apply(SharedPreferences.Editor editor);
    }

}
