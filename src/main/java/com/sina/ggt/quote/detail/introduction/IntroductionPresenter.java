/*
 * Loads F10 data for one symbol over the network and turns it into display models for an
 * IntroductionView. loadData starts a single request on an IO thread and receives the result on
 * the main thread. showData then hands the view the main index, a company introduction,
 * shareholder figures and at most three dividend records. The company introduction rebuilds each
 * breakdown list so no list has more than six items, then colours the first map entry's lists from
 * a six-colour palette chosen by the current skin. The only shared state is the one live
 * subscription, which is replaced on every load and cancelled when the view is destroyed.
 */
package com.sina.ggt.quote.detail.introduction;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nortevio.mvp.framework.model.RxModel;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.nortevio.stock.chart.util.ValueUtils;
import com.google.common.collect.ImmutableList;
import com.sina.ggt.NBException;
import com.sina.ggt.NBFragmentPresenter;
import com.sina.ggt.NBSubscriber;
import com.sina.ggt.httpprovider.HttpApiFactory;
import com.sina.ggt.httpprovider.data.ComDivident;
import com.sina.ggt.httpprovider.data.CorebizIncrto;
import com.sina.ggt.httpprovider.data.F10CompanyIntro;
import com.sina.ggt.httpprovider.data.F10Param;
import com.sina.ggt.httpprovider.data.F10Result;
import com.sina.ggt.httpprovider.data.F10StockHolder;
import com.sina.ggt.httpprovider.data.StockHolder;
import com.sina.ggt.skin.SkinManager;
import com.sina.ggt.skin.SkinTheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IntroductionPresenter extends NBFragmentPresenter<RxModel, IntroductionView> {
    /**
     * The request currently in flight. loadData cancels it before starting another, so only the
     * latest symbol's response can reach the view. onDestroyView cancels it so no callback runs
     * after the view is gone.
     */
    private Subscription subscription;
    /**
     * Light-skin palette. getColor indexes it modulo 6, so it needs at least six entries.
     */
    private ImmutableList<Integer> colors = ImmutableList.of(Color.parseColor("#ff4d4d"), Color.parseColor("#47b362"), Color.parseColor("#80b5ff")
            , Color.parseColor("#ff7733"), Color.parseColor("#ffa980"), Color.parseColor("#d880ff"));

    /**
     * Dark-skin counterpart, used when the current skin is named "dark"; it is indexed the same
     * way and needs the same six entries.
     */
    private ImmutableList<Integer> darkColors = ImmutableList.of(Color.parseColor("#99ff8080"), Color.parseColor("#9959b370"), Color.parseColor("#9980b5ff")
            , Color.parseColor("#99ffa980"), Color.parseColor("#99f5d47a"), Color.parseColor("#9973e6e6"));

    public IntroductionPresenter(IntroductionView view) {
        // No model is passed; all data comes from HttpApiFactory in loadData.
        super(null, view);
    }

    public void loadData(String symbol) {
        // Progress is shown before the request starts; showContent in showData or showError in
        // onError replaces it.
        view.showProgress();
        if (subscription != null) {
            subscription.unsubscribe();
        }

        // One combined request asks for the main index, company introduction, shareholder and
        // dividend sections. It runs on the IO scheduler and is observed on the Android main
        // thread, so the view calls below happen on the UI thread.
        subscription = HttpApiFactory.getYwaSinaProxyApi().getF10Result(
                new F10Param.Builder(symbol)
                        .withMainIndex()
                        .withCompanyIntro()
                        .withStockHolder()
                        .withComDividents()
                        .build()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NBSubscriber<F10Result>() {
                    @Override
                    public void onError(NBException e) {
                        // Base handling runs first, then the view switches to its error state; no
                        // partial data is shown.
                        super.onError(e);
                        view.showError();
                    }

                    @Override
                    public void onNext(F10Result f10Result) {
                        // Each emitted result rebuilds every section of the view.
                        showData(f10Result);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Null if loadData was never called.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private void showData(F10Result f10Result) {
        view.showContent();

        // Only the first element of type_1 is shown. A missing or empty list leaves the main index
        // as it was rather than clearing it.
        if (f10Result.proindicData != null && f10Result.proindicData.type_1 != null && !f10Result.proindicData.type_1.isEmpty()) {
            view.showMainIndex(f10Result.proindicData.type_1.get(0));
        }

        // These run in this order after the content state is set; the dividend list passed last
        // may be null.
        view.showF10CompanyIntro(getF10CompanyIntro(f10Result));
        view.showF10StockHolder(getF10StockHolder(f10Result));
        view.showF10ComDivident(getComDividents(f10Result));
    }

    /**
     * Returns null when there are no dividends, otherwise at most the first three. For example,
     * five records give indices 0 to 2, and two records give both. subList returns a view backed
     * by the result's own list, not a copy.
     */
    @Nullable
    private List<ComDivident> getComDividents(F10Result f10Result) {
        List<ComDivident> comDividents = null;
        if (f10Result.comDividents != null && !f10Result.comDividents.isEmpty()) {
            comDividents = f10Result.comDividents.subList(0, f10Result.comDividents.size() > 3 ? 3 : f10Result.comDividents.size());
        }
        return comDividents;
    }

    /**
     * Picks a colour by position, wrapping every six, so index 7 gives palette entry 1. A null
     * skin falls back to the light palette.
     */
    private int getColor(int idx) {
        SkinTheme skinTheme = SkinManager.getInstance().getCurrentSkin();
        if (skinTheme != null && skinTheme.name.equalsIgnoreCase("dark")) {
            return darkColors.get(idx % 6);
        }
        return colors.get(idx % 6);
    }

    /**
     * Company, IPO and scope data are shared by reference. The breakdown map is replaced by a
     * filtered copy before colours are assigned.
     */
    private F10CompanyIntro getF10CompanyIntro(F10Result f10Result) {
        F10CompanyIntro f10CompanyIntro = new F10CompanyIntro();
        f10CompanyIntro.companyInfo = f10Result.companyInfo;
        f10CompanyIntro.ipoInfo = f10Result.ipoInfo;
        f10CompanyIntro.compBizscope = f10Result.compBizscope;
        f10CompanyIntro.corebizIncrtoMap = reCalculateCorbizIncrtoMap(f10Result.corebizIncrtos);

        //设置颜色
        if (f10CompanyIntro.corebizIncrtoMap != null && !f10CompanyIntro.corebizIncrtoMap.isEmpty()) {
            // Only the first entry of the LinkedHashMap, in insertion order, is coloured here;
            // later entries are not touched.
            Iterator<HashMap.Entry<String, CorebizIncrto>> iterator = f10CompanyIntro.corebizIncrtoMap.entrySet().iterator();
            HashMap.Entry<String, CorebizIncrto> entry = iterator.next();

            if (entry.getValue().professions != null) {
                // Colours restart at index 0 for each of the three lists, so the same position in
                // different lists shares a colour. filterData caps each list at six items, so
                // indices 0 to 5 map to the six palette entries without wrapping.
                for (int i = 0; i < entry.getValue().professions.size(); i++) {
                    entry.getValue().professions.get(i).color = getColor(i);
                }
            }

            if (entry.getValue().productions != null) {
                for (int i = 0; i < entry.getValue().productions.size(); i++) {
                    entry.getValue().productions.get(i).color = getColor(i);
                }
            }

            if (entry.getValue().regions != null) {
                for (int i = 0; i < entry.getValue().regions.size(); i++) {
                    entry.getValue().regions.get(i).color = getColor(i);
                }
            }
        }
        return f10CompanyIntro;
    }

    /**
     * Builds a new map with the same keys in the same order. Each value is a fresh CorebizIncrto
     * holding only the filtered professions, productions and regions lists, and a list that is
     * null in the source stays null. Any other fields of the source values are not copied.
     */
    private LinkedHashMap<String, CorebizIncrto> reCalculateCorbizIncrtoMap(LinkedHashMap<String, CorebizIncrto> corebizIncrtos) {
        LinkedHashMap<String, CorebizIncrto> corebizIncrtoLinkedHashMap = new LinkedHashMap<>();
        for (HashMap.Entry<String, CorebizIncrto> entry : corebizIncrtos.entrySet()) {
            String key = entry.getKey();
            CorebizIncrto corebizIncrto = entry.getValue();
            CorebizIncrto newCorebizIncrto = new CorebizIncrto();
            List<CorebizIncrto.Data> professions = corebizIncrto.professions;
            List<CorebizIncrto.Data> productions = corebizIncrto.productions;
            List<CorebizIncrto.Data> regions = corebizIncrto.regions;

            List<CorebizIncrto.Data> dataProfessions = null, dataProductions = null, dataRegions = null;

            if (professions != null) {
                dataProfessions = filterData(professions);
            }

            if (productions != null) {
                dataProductions = filterData(productions);
            }

            if (regions != null) {
                dataRegions = filterData(regions);
            }

            newCorebizIncrto.professions = dataProfessions;
            newCorebizIncrto.productions = dataProductions;
            newCorebizIncrto.regions = dataRegions;
            corebizIncrtoLinkedHashMap.put(key, newCorebizIncrto);
        }

        return corebizIncrtoLinkedHashMap;
    }

    @NonNull
    private List<CorebizIncrto.Data> filterData(List<CorebizIncrto.Data> data) {
        //超过6个，取前5个，其他的合并成其他类
        int max = 6;
        // In the short case d1 becomes d2 itself, and the sums stay zero, so no merged item is
        // added.
        List<CorebizIncrto.Data> d1 = new ArrayList<>();
        List<CorebizIncrto.Data> d2 = new ArrayList<>();

        double tcorebizincomeSum = 0;
        float corebizincrtoSum = 0;

        //过滤掉经营业务收入为空的数据
        for (int i = 0; i < data.size(); i++) {
            CorebizIncrto.Data d = data.get(i);
            if (d != null && !TextUtils.isEmpty(d.tcorebizincome)) {
                d2.add(d);
            }
        }

        if (d2.size() <= max) {
            d1 = d2;
        } else {
            for (int i = 0; i < d2.size(); i++) {
                if (i < max - 1) {
                    d1.add(d2.get(i));
                } else {
                    // Both fields are parsed as numbers; non-numeric text throws
                    // NumberFormatException.
                    tcorebizincomeSum += Double.valueOf(d2.get(i).tcorebizincome);
                    corebizincrtoSum += Math.abs(Float.valueOf(d2.get(i).corebizincrto));
                }
            }
        }

        // If the folded items' incomes sum to exactly zero, no merged item is added and those
        // items simply drop out of the result.
        if (tcorebizincomeSum != 0) {
            CorebizIncrto.Data data1 = new CorebizIncrto.Data();
            data1.classname = "其他业务";
            data1.tcorebizincome = String.valueOf(tcorebizincomeSum);
            data1.corebizincrto = String.valueOf(corebizincrtoSum);

            d1.add(data1);
        }

        return d1;
    }

    /**
     * Turns the first share-structure record and the first holder-count record into display
     * strings. It then sums the holding ratios of the first top-holder group and the first
     * float-holder group.
     */
    private F10StockHolder getF10StockHolder(F10Result f10Result) {
        F10StockHolder f10StockHolder = new F10StockHolder();
        if (f10Result.compShareStructs.isEmpty()) {
            f10StockHolder.totalMoney = "0";
        } else {
            // totalshare is multiplied by 10000 before formatting with two decimals; circskamt
            // below is handled the same way.
            f10StockHolder.totalMoney = QuotationFormatter
                    .formatLargeNumber(Double.valueOf(f10Result.compShareStructs.get(0).totalshare) * 10000, 2);
        }

        if (f10Result.compShareStructs.isEmpty()) {
            f10StockHolder.flowMoney = "0";
        } else {
            f10StockHolder.flowMoney = QuotationFormatter
                    .formatLargeNumber(Double.valueOf(f10Result.compShareStructs.get(0).circskamt) * 10000, 2);
        }

        if (!f10Result.stockHolderNumList.isEmpty()) {
            f10StockHolder.totalShamt =
                    QuotationFormatter.formatLargeNumber(Double.valueOf(f10Result.stockHolderNumList.get(0).totalshamt), 2);

            double totalShrto = Double.valueOf(f10Result.stockHolderNumList.get(0).totalshrto);

            // The holder-count change is compared to zero as a float through ValueUtils.isEqual.
            // Negative changes show their absolute value, and both signs are truncated to a whole
            // number. For example, -1234.7 becomes "减少" followed by the formatted 1234.
            if (ValueUtils.isEqual((float) totalShrto, 0f)) {
                f10StockHolder.totalShrto = "未变";
            } else if (totalShrto < 0) {
                f10StockHolder.totalShrto = "减少" + QuotationFormatter.formatLongAmount((long) Math.abs(totalShrto));
            } else {
                f10StockHolder.totalShrto = "增加" + QuotationFormatter.formatLongAmount((long) totalShrto);
            }
            f10StockHolder.kavgsh =
                    QuotationFormatter.formatLargeNumber(Double.valueOf(f10Result.stockHolderNumList.get(0).kavgsh), 2);
        } else {
            // All three fields fall back to "--" together, unlike the share totals above, which
            // fall back to "0".
            f10StockHolder.totalShamt = "--";
            f10StockHolder.totalShrto = "--";
            f10StockHolder.kavgsh = "--";
        }

        //股票股东
        String holderName = "";
        double holderRto = 0;
        if (f10Result.stockHolders != null && !f10Result.stockHolders.isEmpty()) {
            // Only the first entry's list is read; any other keys are ignored.
            Iterator<HashMap.Entry<String, List<StockHolder>>> iterator = f10Result.stockHolders.entrySet().iterator();
            HashMap.Entry<String, List<StockHolder>> entry = iterator.next();
            List<StockHolder> stockHolders = entry.getValue();

            for (int i = 0; i < stockHolders.size(); i++) {
                StockHolder stockHolder = stockHolders.get(i);

                if (!TextUtils.isEmpty(stockHolder.shholdername)) {
                    // The holder ranked "1" supplies the name, and if several share that rank, the
                    // last one wins. Holders with a blank name are skipped for both the name and
                    // the ratio sum.
                    if (stockHolder.rank.equals("1")) {
                        holderName = stockHolder.shholdername;
                    }
                    holderRto += Double.valueOf(stockHolder.holderrto);
                }
            }

            // Without a rank "1" holder, the first element's name is used even if it is blank.
            if (TextUtils.isEmpty(holderName) && !stockHolders.isEmpty()) {
                holderName = entry.getValue().get(0).shholdername;
            }
        }

        //流通股东
        double flowHolderRto = 0;
        // Reads the first entry the same way as above but only sums the ratios of named holders;
        // no name is taken.
        if (f10Result.flowStockHolders != null && !f10Result.flowStockHolders.isEmpty()) {
            Iterator<HashMap.Entry<String, List<StockHolder>>> iterator = f10Result.flowStockHolders.entrySet().iterator();
            HashMap.Entry<String, List<StockHolder>> entry = iterator.next();
            List<StockHolder> flowStockHolders = entry.getValue();

            for (int i = 0; i < flowStockHolders.size(); i++) {
                StockHolder stockHolder = flowStockHolders.get(i);

                if (!TextUtils.isEmpty(stockHolder.shholdername)) {
                    flowHolderRto += Double.valueOf(stockHolder.holderrto);
                }
            }
        }
        f10StockHolder.firstStockHolder = holderName;
        // Both sums are formatted to two decimals with a trailing percent sign; with no holder
        // data they stay 0 before formatting.
        f10StockHolder.holderRto = QuotationFormatter.formatNumber(holderRto, false, 2) + "%";
        f10StockHolder.flowHolderRto = QuotationFormatter.formatNumber(flowHolderRto, false, 2) + "%";

        return f10StockHolder;
    }
}
