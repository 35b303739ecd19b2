/*
 * A pager adapter that shows a list of pages, each holding up to three stock cards, from the
 * nested list given to setStockList. Each card looks up the live Stock through TradeManager and
 * shows its name, last price and colored change rate. It also has an add button that stores the
 * stock and tells the optional listener, and a tap on the card opens the detail screen. Because
 * getItemPosition returns POSITION_NONE, every notifyDataSetChanged rebuilds all pages, which is
 * how refreshItem makes a changed flag visible. A Handler-driven runnable advances the pager every
 * DELAY_TIME milliseconds between start() and stop(), but only after setViewPager has supplied the
 * pager.
 */
package com.sina.ggt.quote.optional;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.loop.viewpager.LoopViewPager;
import com.lorneza.StockFormatter;
import com.lorneza.data.Stock;
import com.lorneza.trade.TradeManager;
import com.lorneza.trade.util.TradeCalculator;
import com.sina.ggt.NBApplication;
import com.sina.ggt.R;
import com.sina.ggt.httpprovider.data.OptionalStock;
import com.sina.ggt.me.UserHelper;
import com.sina.ggt.me.login.LoginActivity;
import com.sina.ggt.quote.detail.QotationDetailActivity;
import com.sina.ggt.quote.optional.manager.OptionalStockDataManager;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.utils.StockUtils;
import com.sina.ggt.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class OptionalBottomViewPagerAdpter extends PagerAdapter {
    /**
     * Called after a stock has been stored from a card's add button, with the resolved Stock and
     * the negation of the flag the card was bound with.
     */
    public interface OnAddOptionalClickListener{
        void addOptional(Stock stock, boolean isAdd);
    }

    /**
     * Outer list is one entry per page; each inner list holds the OptionalStock items for that
     * page's cards, and instantiateItem fills cards only for inner sizes 1 to 3.
     */
    List<List<OptionalStock>> stockList = new ArrayList<>();
    Context context;
    LoopViewPager viewPager ;
    OnAddOptionalClickListener onAddOptionalClickListener;

    public OptionalBottomViewPagerAdpter(Context context){
        this.context =context;
    }


    /**
     * Replaces the page list with the caller's pages; addAll copies the inner list references, so
     * refreshItem later changes OptionalStock objects the caller also holds.
     */
    public void setStockList(List<List<OptionalStock>> stockList){
        this.stockList.clear();
        this.stockList.addAll(stockList);
        notifyDataSetChanged();
    }

    /**
     * Scans every card on every page and copies the subCri flag onto each entry that
     * StockUtils.isStockSame matches; notifyDataSetChanged runs once per match, so a stock
     * appearing on two pages rebuilds the pager twice.
     */
    public void refreshItem(OptionalStock optionalStock){
        for (int i = 0; i < stockList.size(); i++) {
            for (int j = 0; j < stockList.get(i).size(); j++) {
                if(StockUtils.isStockSame(optionalStock.getStock() , stockList.get(i).get(j).getStock())){
                    stockList.get(i).get(j).setSubCri(optionalStock.isSubCri());
                    notifyDataSetChanged();
                }
            }
        }

    }

    public void setOnAddOptionalClickListener(OnAddOptionalClickListener onAddOptionalClickListener) {
        this.onAddOptionalClickListener = onAddOptionalClickListener;
    }

    public void setViewPager(LoopViewPager viewPager){
        this.viewPager = viewPager;
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated page view itself as the key, so identity comparison
        // is enough.
        return view == o;
    }

    @Override
    public int getCount() {
        return stockList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces the pager to destroy and recreate every page on each data change, rather than
        // keeping old views with stale flags.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View viewItem = LayoutInflater.from(context).inflate(R.layout.item_optional_bottom_viewpager, null);
        LinearLayout llStockContainer1 = (LinearLayout) viewItem.findViewById(R.id.bottom_stock_container_1);
        LinearLayout llStockContainer2 = (LinearLayout) viewItem.findViewById(R.id.bottom_stock_container_2);
        LinearLayout llStockContainer3 = (LinearLayout) viewItem.findViewById(R.id.bottom_stock_container_3);
        List<OptionalStock> stockList1 = stockList.get(position);
        // The cases fall through on purpose: size 3 fills containers 3, 2 and 1, size 2 fills 2
        // and 1, and size 1 fills only container 1; any other size leaves all three as inflated.
        switch (stockList1.size()){
            case 3:
                initView(llStockContainer3 , stockList1 , 2);
            case 2:
                initView(llStockContainer2 , stockList1 , 1);
            case 1:
                initView(llStockContainer1 , stockList1 , 0);
                break;
        }
        container.addView(viewItem);
        return viewItem;
    }

    //每页内容的布局界面设置
    void initView(LinearLayout ll , List<OptionalStock> stockList , int index){
        // Binds the card in ll to stockList.get(index); callers pass only indexes below the list
        // size, because the switch above never reaches a slot the page lacks.
        TextView tvStockName = (TextView) ll.findViewById(R.id.optional_bottom_stock_name);
        TextView tvIncrea = (TextView) ll.findViewById(R.id.optional_bottom_stock_increa);
        TextView tvIncreaPercent = (TextView) ll.findViewById(R.id.optional_bottom_stock_increa_percent);
        ImageView imgAdd = (ImageView) ll.findViewById(R.id.optioan_add_btn);

        Stock stock;
        // An empty page list would fall back to a blank Stock, so the card still binds without
        // indexing into the list.
        if(stockList.size() > 0){
            stock = TradeManager.getInstance().getStock(stockList.get(index).getStock());
        }else{
            stock = new Stock();
        }

        tvStockName.setText(stock.name);

        // The element at index 2 of the array from getPriceSteps, for this stock's type and last
        // price, is cast to int and passed to formatValue as its step count.
        int stepCount = (int) TradeCalculator.getPriceSteps(stock.getType(), stock.getLastPrice())[2];

        tvIncrea.setText(StockFormatter.formatValue(stock.getLastPrice(),false ,
                stepCount));

        // Without statistics there is no previous price, so the change-rate text and both colors
        // keep their layout defaults.
        if (stock.statistics != null) {
            int colorId = StockFormatter.getChangeColor(context, stock);
            colorId = SkinManager.getInstance().getColor(colorId);
            tvIncreaPercent.setText(StockFormatter.formatChangeRate((float)stock.getLastPrice(),
                    (float)stock.statistics.prePrice, 2));
            tvIncrea.setTextColor(colorId);
            tvIncreaPercent.setTextColor(colorId);
        }

        // The flag is captured at bind time; the click handler below reads this copy, which
        // changes only when the page is rebuilt.
        boolean subCri;
        if(stockList.size() > 0){
            subCri = stockList.get(index).isSubCri();
        }else{
            subCri = false;
        }
        if(subCri){
            imgAdd.setBackground(null);
            imgAdd.setBackground(SkinManager.getInstance().getDrawable(R.mipmap.optional_bottom_has_add));
        }else{
            imgAdd.setBackground(null);
            imgAdd.setBackground(SkinManager.getInstance().getDrawable(R.mipmap.optional_bottom_no_add));
        }

        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to the login screen and nothing is stored.
                if (!UserHelper.getInstance().isLogin()) {
                    context.startActivity(LoginActivity.buildIntent(context));
                } else {
                    // Only a card bound as not yet added reacts; tapping one already added does
                    // nothing, and a full list (canStoreQuote false) only shows a toast.
                    if(!subCri){
                        if(!OptionalStockDataManager.canStoreQuote()){
                            ToastUtils.show(NBApplication.from().getResources().getString(R.string.add_stock_failed));
                        }else{
                            OptionalStockDataManager.storeOptionalStock(stock);
                            // subCri is false inside this branch, so the else arm runs and the
                            // button switches to the added icon right away, before any page
                            // rebuild.
                            if(subCri){
                                imgAdd.setBackground(null);
                                imgAdd.setBackground(SkinManager.getInstance().getDrawable(R.mipmap.optional_bottom_no_add));
                            }else{
                                imgAdd.setBackground(null);
                                imgAdd.setBackground(SkinManager.getInstance().getDrawable(R.mipmap.optional_bottom_has_add));
                            }

                            // The listener is optional; when set, it receives true here because
                            // subCri is false on this path.
                            if(onAddOptionalClickListener !=null ){
                                onAddOptionalClickListener.addOptional(stock, !subCri);
                            }
                        }
                    }
                }
            }
        });

        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // US and HK index codes are converted into index objects before the detail screen
                // is opened; any other stock is passed as it is.
                if (StockUtils.isUSIndex(stock.getMarketCode())) {
                    context.startActivity(QotationDetailActivity.buildIntent(context, StockUtils.createUSIndexFromUSStock(stock)));
                } else if (StockUtils.isHKIndex(stock.getMarketCode())) {
                    context.startActivity(QotationDetailActivity.buildIntent(context, StockUtils.createHKIndexFromHKStock(stock)));
                } else {
                    context.startActivity(QotationDetailActivity.buildIntent(context, stock));
                }
            }
        });
    }

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * adapter.
     */
    private Handler handler = new Handler();
    private boolean isStart = false;
    /**
     * Interval in milliseconds between automatic page turns, used both for the first post and for
     * every repost.
     */
    private long DELAY_TIME = 5000;
    /**
     * Moves one page forward and wraps to the start: with 3 pages and current item 2, 3 > 2 gives
     * 0. It reposts itself only while isStart is true, and a null viewPager ends the cycle without
     * a repost.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (viewPager != null) {
                int currentIndex = viewPager.getCurrentItem() + 1;
                if (currentIndex > getCount() - 1) {
                    currentIndex = 0;
                }
                viewPager.setCurrentItem(currentIndex);
                if (isStart()) {
                    handler.postDelayed(this, DELAY_TIME);
                }
            }
        }
    };

    boolean isStart() {
        return isStart;
    }


    void start() {
        // The guard keeps repeated start() calls from posting the runnable twice, which would
        // double the rotation speed.
        if (!isStart) {
            isStart = true;
            handler.postDelayed(runnable, DELAY_TIME);
        }
    }

    /**
     * Clears the flag and removes the pending post, so even a run already in progress will not
     * repost itself.
     */
    void stop() {
        isStart = false;
        handler.removeCallbacks(runnable);
    }
}
