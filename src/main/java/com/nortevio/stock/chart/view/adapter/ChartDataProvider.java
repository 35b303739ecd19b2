/*
 * Base class for chart adapters that build CombinedData and notify registered ChartObservers. When
 * a ChartThreadPool is set, work runs on a HandlerThread tagged with the adapter's class name;
 * otherwise it runs on the caller's thread. notifyRangeChanged builds data for a visible range and
 * delivers it with the callback. notifyDataSetChanged only signals a change and carries no data.
 */
package com.nortevio.stock.chart.view.adapter;

import android.database.Observable;

import com.github.mikephil.charting.data.CombinedData;

public abstract class ChartDataProvider {
    private final ChartObservable observable = new ChartObservable();
    /**
     * Optional; while null, every task and dispatch runs inline.
     */
    protected ChartThreadPool threadPool;

    public void notifyRangeChanged(int firstVisibleIndex, int lastVisibleIndex) {
        runInBackground(() -> {
            CombinedData combinedData = buildChartDataRange(firstVisibleIndex, lastVisibleIndex);
            observable.dispatchRangeChanged(firstVisibleIndex, lastVisibleIndex, combinedData);
        });
    }

    public abstract CombinedData buildChartDataRange(int firstVisibleIndex, int lastVisibleIndex);

    public void setThreadPool(ChartThreadPool threadPool) {
        this.threadPool = threadPool;
    }

    protected String getAdapterName() {
        // The tag is the simple class name, so all instances of one adapter class share a single
        // thread.
        return this.getClass().getSimpleName();
    }

    protected void runInBackground(Runnable task) {
        if (threadPool != null) {
            threadPool.runOnThread(getAdapterName(), task);
        } else {
            task.run();
        }
    }

    public abstract CombinedData buildChartData();

    public final void notifyDataSetChanged() {
        if (threadPool == null) {
            observable.dispatchChanged();
        } else {
            // Posting to the same tag queues the dispatch behind work already queued there; on
            // that thread itself it runs immediately.
            threadPool.runOnThread(getAdapterName(), () -> observable.dispatchChanged());
        }
    }


    public void addObserver(ChartObserver observer) {
        observable.registerObserver(observer);
    }

    public void removeObserver(ChartObserver observer) {
        observable.unregisterObserver(observer);
    }

    /**
     * Dispatches from last to first, so an observer that unregisters itself during the callback
     * does not cause another to be skipped.
     */
    static class ChartObservable extends Observable<ChartObserver> {
        public void dispatchChanged() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }

        public void dispatchRangeChanged(int firstVisibleIndex, int lastVisibleIndex, CombinedData combinedData) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onRangeChanged(firstVisibleIndex, lastVisibleIndex, combinedData);
            }
        }

    }

    /**
     * Both callbacks default to no-ops, so observers override only what they need.
     */
    public abstract static class ChartObserver {
        public void onChanged() {
        }

        public void onRangeChanged(int firstVisibleIndex, int lastVisibleIndex, CombinedData combinedData) {
        }
    }

}
