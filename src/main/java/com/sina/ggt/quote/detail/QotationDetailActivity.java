/*
 * Routes an incoming intent to one detail fragment. buildFragment(Intent) looks for an HKIndex,
 * then a USIndex, then a Quotation, then a Stock, and the first one found decides; the Quotation
 * and Stock overloads then choose the page by kind. Each of the four buildIntent methods sets
 * exactly one of these extras. When the intent carries none of them, the activity finishes with
 * nothing shown.
 */
package com.sina.ggt.quote.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lorneza.data.Stock;
import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationType;
import com.nortevio.ngt.quotation.data.USIndex;
import com.nortevio.ngt.quotation.utils.QuotationFormatter;
import com.sina.arouter.ArouterConstants;
import com.sina.ggt.NBActivityPresenter;
import com.sina.ggt.NBBaseActivity;
import com.sina.ggt.R;
import com.sina.ggt.quote.detail.individual.IndividualFragment;
import com.sina.ggt.quote.detail.plate.PlateFragment;
import com.sina.ggt.utils.FragmentUtils;
import com.sina.ggt.utils.StockUtils;

/**
 * The detail screen of one stock, index or plate. The caller hands in what it holds (a Stock, a
 * Quotation, an HKIndex or a USIndex) and the page fitting its kind fills fragment_container:
 * HK and US indexes the HKUSIndexFragment, A-share indexes the IndexFragment, A shares outside
 * the Stock Connect the IndividualFragment, plates the PlateFragment, other stocks (HK, US,
 * futures, Stock Connect A shares) the GGTQuotationFragment. The route /quotation/stock/detail
 * (NavHelper.navQuoteDetailActivity) brings the stock in its INTENT_BUNDLE.
 */
@Route(path = "/quotation/stock/detail")
public class QotationDetailActivity extends NBBaseActivity<NBActivityPresenter> {

    public static final String KEY_STOCK = "stock_key";
    public static final String KEY_QUOTATION = "quotation_key";
    public static final String KEY_HKINDEX = "hkindex_key";
    public static final String KEY_USINDEX = "usindex_key";

    public static Intent buildIntent(Context context, Stock stock) {
        Intent intent = new Intent(context, QotationDetailActivity.class);
        intent.putExtra(KEY_STOCK, stock);
        return intent;
    }

    public static Intent buildIntent(Context context, Quotation quotation) {
        Intent intent = new Intent(context, QotationDetailActivity.class);
        intent.putExtra(KEY_QUOTATION, quotation);
        return intent;
    }

    public static Intent buildIntent(Context context, HKIndex hkIndex) {
        Intent intent = new Intent(context, QotationDetailActivity.class);
        intent.putExtra(KEY_HKINDEX, hkIndex);
        return intent;
    }

    public static Intent buildIntent(Context context, USIndex usIndex) {
        Intent intent = new Intent(context, QotationDetailActivity.class);
        intent.putExtra(KEY_USINDEX, usIndex);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qotation_detail);
        // After recreation the fragment manager restores the fragment, so the intent is read only
        // on first creation.
        if (savedInstanceState == null) {
            Fragment fragment = buildFragment(getIntent());
            if (fragment == null) {
                finish();
                return;
            }
            FragmentUtils.pushFragment(getSupportFragmentManager(), fragment, false);
        }
    }

    /**
     * Precedence matters when an intent carries several extras: an HKIndex wins over all the
     * others, and a Stock is checked last.
     */
    static Fragment buildFragment(Intent intent) {
        HKIndex hkIndex = intent.getParcelableExtra(KEY_HKINDEX);
        if (hkIndex != null) {
            return HKUSIndexFragment.buildFragment(hkIndex);
        }
        USIndex usIndex = intent.getParcelableExtra(KEY_USINDEX);
        if (usIndex != null) {
            return HKUSIndexFragment.buildFragment(usIndex);
        }
        Quotation quotation = intent.getParcelableExtra(KEY_QUOTATION);
        if (quotation != null) {
            return buildFragment(quotation);
        }
        Bundle route = intent.getBundleExtra(ArouterConstants.INTENT_BUNDLE);
        // When the route bundle exists, the stock is read only from its "stock" key and KEY_STOCK
        // is ignored. So a routed intent whose bundle lacks that key yields null, and the activity
        // finishes.
        Stock stock = route != null ? route.getParcelable("stock") : intent.getParcelableExtra(KEY_STOCK);
        if (stock != null) {
            return buildFragment(stock);
        }
        return null;
    }

    private static Fragment buildFragment(Quotation quotation) {
        // Indexes are tested first. A Stock Connect market code turns the quotation into a Stock
        // for the GGT page, and every other quotation opens the individual page.
        if (QuotationFormatter.quotationType(quotation) == QuotationType.INDEX) {
            return IndexFragment.buildFragment(quotation);
        }
        if (StockUtils.IS_HSGT.equals(StockUtils.checkQuotationType(quotation.getMarketCode()))) {
            return GGTQuotationFragment.buildFragment(StockUtils.createHSGTStockFromQuotation(quotation));
        }
        return IndividualFragment.buildFragment(quotation);
    }

    private static Fragment buildFragment(Stock stock) {
        // Order matters: plates come first, then HK and US index codes, which are converted to the
        // index types. A null market code skips both index checks.
        if (stock.isPlate()) {
            return PlateFragment.buildFragment(stock);
        }
        String marketCode = stock.getMarketCode();
        if (marketCode != null && StockUtils.isHKIndex(marketCode)) {
            return HKUSIndexFragment.buildFragment(StockUtils.createHKIndexFromHKStock(stock));
        }
        if (marketCode != null && StockUtils.isUSIndex(marketCode)) {
            return HKUSIndexFragment.buildFragment(StockUtils.createUSIndexFromUSStock(stock));
        }
        // An A share outside the Stock Connect is turned into a Quotation and sent back through
        // the Quotation overload, so those rules decide its page; everything left over gets the
        // GGT page.
        if (!stock.isHkExchange() && !stock.isUsExchange() && !stock.isFuExchange() && StockUtils.isHsNotHGT(stock)) {
            return buildFragment(StockUtils.createQuotationFromStock(stock));
        }
        return GGTQuotationFragment.buildFragment(stock);
    }
}
