/*
 * Loads the user's full stock list on each resume and hands it to the activity through
 * onLoadDataFinished. loadedData is set on the first delivery and never reset, so later loads
 * still run but their results are ignored. Pinning, removal and replacement all change that same
 * list in place, and pinning and removal then re-render it. updateStockData passes a given list
 * and the context on to the model. The list stays null until the first load delivers, so the
 * changing methods must only run after that.
 */
package com.sina.ggt.quote.setting;

import android.content.Context;

import com.lorneza.data.Stock;
import com.sina.ggt.NBActivityPresenter;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.quote.optional.OptionalStockComparator;
import com.sina.ggt.quote.optional.OptionalTabStocksModel;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;

import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OptionalStockSettingPresenter extends NBActivityPresenter<OptionalTabStocksModel, OptionalStockSettingActivity> {
    /**
     * The same list object is handed to the view on every render, so changes made here also reach
     * whoever holds that reference.
     */
    public List<Stock> optionalStockModelsBeens;
    /**
     * Once true, it stays true for the life of the presenter, so only the first list received is
     * ever kept.
     */
    private boolean loadedData = false;
    private final Context context;

    public OptionalStockSettingPresenter(Context context, OptionalTabStocksModel optionalTabStocksModel, OptionalStockSettingActivity optionalStockSettingActivity) {
        super(optionalTabStocksModel, optionalStockSettingActivity);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    public void loadData() {
        // The fetch runs on the io scheduler and the callback runs on the main thread, so onNext
        // may safely touch the view.
        model.fetStockDatas(OptionalStockDataManager.StockDataType.ALL.dataType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<List<Stock>>() {
                    @Override
                    public void onNext(List<Stock> model) {
                        // Later emissions, and the results of later resumes, are dropped here.
                        if (!loadedData) {
                            loadedData = true;
                            optionalStockModelsBeens = model;
                            OptionalStockSettingPresenter.this.view.onLoadDataFinished(optionalStockModelsBeens);
                        }
                    }
                });
    }

    public void udpateStocks(List<Stock> modles) {
        if (modles != null) {
            // clear and addAll keep the same list object rather than swapping it, so the view's
            // reference stays valid. A null argument leaves the list unchanged.
            optionalStockModelsBeens.clear();
            optionalStockModelsBeens.addAll(modles);
        }
    }


    /**
     * 更新是否置顶
     *
     * @param model
     */
    public void updateStickStock(Stock model, int position) {
        // The branch follows the passed model's isTop flag, but the flag is written to the element
        // at position. For example, pinning the stock at index 3 removes index 3 and inserts the
        // model at index 0.
        if (model.isTop) {
            optionalStockModelsBeens.get(position).isTop = false;
        } else {
            optionalStockModelsBeens.get(position).isTop = true;
            optionalStockModelsBeens.remove(position);
            optionalStockModelsBeens.add(0, model);
        }

        // Collections.sort is stable, so stocks the comparator treats as equal keep the order set
        // above.
        Collections.sort(optionalStockModelsBeens, new OptionalStockComparator.QuationStick());

        this.view.onLoadDataFinished(optionalStockModelsBeens);
    }

    /**
     * 删除所选中的股票
     *
     * @param selectedItems
     */
    public void removeStocks(List<Stock> selectedItems) {
        // removeAll matches with Stock.equals, so every element equal to any selected stock is
        // removed.
        optionalStockModelsBeens.removeAll(selectedItems);
        this.view.onLoadDataFinished(optionalStockModelsBeens);
    }

    /**
     * 更新修改过得股票数据
     *
     * @param optionalStockModelsBeens
     */
    public void updateStockData(List<Stock> optionalStockModelsBeens) {
        model.updateStockData(context, optionalStockModelsBeens);
    }
}
