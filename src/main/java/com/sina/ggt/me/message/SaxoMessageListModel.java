/*
 * Keeps message lists in memory for each trading account uid, in a static map that every model
 * instance shares, so the cache outlives any single fragment. Reads and writes use the uid of the
 * account manager singleton at the moment of the call.
 */
package com.sina.ggt.me.message;

import com.nortevio.mvp.framework.model.RxModel;
import com.lorneza.trade.account.TradeAccountManager;
import com.lorneza.trade.core.api.rx.RxApiRequest;
import com.sina.ggt.httpprovider.data.SaxoMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaxoMessageListModel extends RxModel {
    private RxApiRequest mApiRequest;
    private TradeAccountManager mAccountVerify;
    private static Map<String, List<SaxoMessage>> msgCache = new HashMap<>();

    public SaxoMessageListModel() {
        mApiRequest = new RxApiRequest();
        mAccountVerify = TradeAccountManager.getInstance();
    }

    public List<SaxoMessage> getCache() {
        return msgCache.get(mAccountVerify.getUid());
    }

    public void saveCache(List<SaxoMessage> list) {
        msgCache.put(mAccountVerify.getUid(), list);
    }

}
