/*
 * Feeds three sub-adapters: a fixed top title, a left column of quotes and a content area.
 * addDatas appends quotes and pushes the list to the left and content adapters at once.
 * updateQuotation edits the matching quote in place and schedules one batched refresh within 100
 * ms. Clicks from both sub-adapters go to a single ItemClickListener.
 */
package com.sina.ggt.quote.select.multiaspectselect;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;

import com.nortevio.ngt.quotation.data.Quotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiaspectRecyclerViewAdapter extends BaseOritationRecyclerViewAdapter {

    /**
     * Row order comes from this list; quotationMap holds the same objects, so edits made through
     * the map show up in the list.
     */
    private List<Quotation> quotationsDatas = new ArrayList<>();
    private Map<String, Quotation> quotationMap = new HashMap<>();
    private ItemClickListener itemClickListener;
    /**
     * True while a refresh is queued; updates in that window only change the data.
     */
    private boolean isPosting;
    /**
     * A Handler built with no arguments uses the Looper of the thread that constructs it, so the
     * refresh runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Pushes the current list to both sub-adapters, then clears isPosting so the next update can
     * queue again.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            updateContentShow();
            updateContentLeftTitle();
            isPosting = false;
        }
    };

    @Override
    protected RecyclerView.Adapter createSubTopTitleAdaper() {
        return new TopTitleAdapter();
    }

    @Override
    protected RecyclerView.Adapter createSubLeftTitleAdapter() {
        MultiaspectLeftTitleAdapter adapter = new MultiaspectLeftTitleAdapter();
        adapter.setLeftItemClickListener(quotation -> {
            if (itemClickListener != null) {
                itemClickListener.jump(quotation);
            }
        });
        return adapter;
    }

    @Override
    protected RecyclerView.Adapter createSubContentAdapter() {
        MultiaspectContentAdapter adapter = new MultiaspectContentAdapter();
        adapter.setContentItemClickListener(new MultiaspectContentAdapter.ContentItemClickListener() {
            @Override
            public void onItemClick(Quotation quotation) {
                if (itemClickListener != null) {
                    itemClickListener.jump(quotation);
                }
            }

            @Override
            public void addQuoteSuccessful(Quotation quotation) {
                if (itemClickListener != null) {
                    itemClickListener.addSuccessful(quotation);
                }
            }
        });
        return adapter;
    }

    public List<Quotation> getQuotationsDatas() {
        return quotationsDatas;
    }

    public int getItemCount() {
        // Counts one row more than the quotes; for example, 3 quotes give 4.
        return quotationsDatas.size() + 1;
    }

    public void clearData() {
        quotationsDatas.clear();
        quotationMap.clear();
        // Runs the refresh at once instead of posting it, so both sub-adapters get the empty list
        // right away and isPosting is reset.
        runnable.run();
    }

    public void addDatas(List<Quotation> datas) {
        // A repeated market code appears twice in the list, but the map keeps only the later
        // object.
        quotationsDatas.addAll(datas);
        convertQuotationsToMap(datas);
        updateContentShow();
        updateContentLeftTitle();
    }

    private void updateContentShow() {
        if (getContentAdapter() instanceof MultiaspectContentAdapter) {
            MultiaspectContentAdapter contentAdapter = (MultiaspectContentAdapter) getContentAdapter();
            contentAdapter.setQuotationsDatas(quotationsDatas);
        }
    }

    private void updateContentLeftTitle() {
        if (getLeftTitleAdapter() instanceof MultiaspectLeftTitleAdapter) {
            MultiaspectLeftTitleAdapter leftTitleAdapter = (MultiaspectLeftTitleAdapter) getLeftTitleAdapter();
            leftTitleAdapter.setQuotationList(quotationsDatas);
        }
    }

    private void convertQuotationsToMap(List<Quotation> datas) {
        for (Quotation quotation : datas) {
            quotationMap.put(quotation.getMarketCode(), quotation);
        }
    }

    public void updateQuotation(Quotation event) {
        Quotation quotation = quotationMap.get(event.getMarketCode());
        // Only the listed fields are copied. A quote with no matching row is ignored, but a
        // refresh is still scheduled.
        if (quotation != null && event != null) {
            quotation.name = event.name;
            quotation.code = event.code;
            quotation.market = event.market;
            quotation.now = event.now;
            quotation.state = event.state;
            quotation.upDownPercent = event.upDownPercent;
            quotation.upDown = event.upDown;
        }
        delayNotifyChanged();
    }

    public void delayNotifyChanged() {
        // Batches updates: for example, 20 events within 100 ms cause one post and one refresh of
        // both sub-adapters.
        if (!isPosting) {
            isPosting = true;
            handler.postDelayed(runnable, 100);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    interface ItemClickListener {
        void jump(Quotation quotation);

        void addSuccessful(Quotation quotation);
    }

}
