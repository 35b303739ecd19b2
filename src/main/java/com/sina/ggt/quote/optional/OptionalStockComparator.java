/*
 * Comparators for ordering stocks and quotations by last price, change percent, trading status,
 * pinned flag and total up-down percent. The price and percent comparators report every pair as
 * equal when the sort type is Normal, so a stable sort keeps the input order. Entries missing
 * quote data or with a price at or below zero always go last, whatever the direction. With
 * DownHigh the compare returns 1 when the left value is larger, giving ascending order; any other
 * non-Normal type gives descending. The status and pinned comparators only split entries into two
 * groups and leave each group's internal order to a stable sort.
 */
package com.sina.ggt.quote.optional;

import com.nortevio.ngt.quotation.data.Quotation;
import com.lorneza.data.Stock;
import com.sina.ggt.quote.QuoteSortType;
import com.sina.ggt.utils.Utils;

import java.util.Comparator;

public class OptionalStockComparator {


    /**
     * true:正常
     * false:非正常
     */
    private static boolean checkStatusIsNormal(int status) {
        // Returns false for status codes 6, 16, 17, 18, 20 and 21, and true for any other code.
        boolean isNormal = true;
        switch (status) {
            case 6:
            case 16:
            case 17:
            case 18:
            case 20:
            case 21:
                isNormal = false;
                break;
            default:
                break;
        }
        return isNormal;
    }

    public static class priceComparatorStock implements Comparator<Stock> {

        /**
         * Normal is the default, so the no-argument constructor yields a comparator that treats
         * all stocks as equal.
         */
        private QuoteSortType sortType = QuoteSortType.Normal;

        public priceComparatorStock() {}

        public priceComparatorStock(QuoteSortType sortType) {
            this.sortType = sortType;
        }

        @Override
        public int compare(Stock lhs, Stock rhs) {
            if (sortType == QuoteSortType.Normal) return 0;
            
            // A stock lacking either dynaQuotation or statistics sorts after one that has both,
            // and two such stocks compare equal.
            if ((lhs.dynaQuotation == null || lhs.statistics == null) && (rhs.dynaQuotation == null || rhs.statistics == null))
                return 0;
            else if (lhs.dynaQuotation == null || lhs.statistics == null)
                return 1;
            else if (rhs.dynaQuotation == null || rhs.statistics == null) {
                return -1;
            }

            // A last price at or below zero also goes last, so unpriced entries collect at the end
            // in both directions.
            if (lhs.dynaQuotation.lastPrice <= 0 && rhs.dynaQuotation.lastPrice <= 0)
                return 0;
            else if (lhs.dynaQuotation.lastPrice <= 0)
                return 1;
            else if (rhs.dynaQuotation.lastPrice <= 0)
                return -1;

            // For example, lhs 10 and rhs 12 with DownHigh gives -1, so lhs comes first and the
            // order is ascending; the else branch returns 1 for the same pair, giving descending
            // order.
            if (sortType == QuoteSortType.DownHigh) {
                return !(lhs.dynaQuotation.lastPrice > rhs.dynaQuotation.lastPrice) ? (lhs.dynaQuotation.lastPrice == rhs.dynaQuotation.lastPrice ? 0 : -1) : 1;
            } else {
                return !(lhs.dynaQuotation.lastPrice > rhs.dynaQuotation.lastPrice) ? (lhs.dynaQuotation.lastPrice == rhs.dynaQuotation.lastPrice ? 0 : 1) : -1;
            }
        }
    }

    /**
     * Uses the same rules as the Stock version but reads the quotation's now field; the quotations
     * themselves are not checked for null.
     */
    public static class priceComparatorQuptation implements Comparator<Quotation> {

        private QuoteSortType sortType = QuoteSortType.Normal;

        public priceComparatorQuptation() {}

        public priceComparatorQuptation(QuoteSortType sortType) {
            this.sortType = sortType;
        }

        @Override
        public int compare(Quotation lhs, Quotation rhs) {

            if (sortType == QuoteSortType.Normal) return 0;

            if (lhs.now <= 0 && rhs.now <= 0)
                return 0;
            else if (lhs.now <= 0)
                return 1;
            else if (rhs.now <= 0)
                return -1;

            if (sortType == QuoteSortType.DownHigh) {
                return !(lhs.now > rhs.now) ? (lhs.now == rhs.now ? 0 : -1) : 1;
            } else {
                return !(lhs.now > rhs.now) ? (lhs.now == rhs.now ? 0 : 1) : -1;
            }
        }
    }

    /**
     * Filters out entries with now at or below zero, then orders by the upDownPercent field
     * already on each quotation.
     */
    public static class UpDownPercentComparatorQuptation implements Comparator<Quotation> {
        private QuoteSortType sortType = QuoteSortType.Normal;

        public UpDownPercentComparatorQuptation() {}

        public UpDownPercentComparatorQuptation(QuoteSortType sortType) {
            this.sortType = sortType;
        }

        @Override
        public int compare(Quotation lhs, Quotation rhs) {
            if (sortType == QuoteSortType.Normal) return 0;

            if (lhs.now <= 0 && rhs.now <= 0)
                return 0;
            else if (lhs.now <= 0)
                return 1;
            else if (rhs.now <= 0)
                return -1;

            if (sortType == QuoteSortType.DownHigh) {
                return !(lhs.upDownPercent > rhs.upDownPercent) ? (lhs.upDownPercent == rhs.upDownPercent ? 0 : -1) : 1;
            } else {
                return !(lhs.upDownPercent > rhs.upDownPercent) ? (lhs.upDownPercent == rhs.upDownPercent ? 0 : 1) : -1;
            }
        }
    }


    public static class UpDownPercentComparatorStock implements Comparator<Stock> {

        private QuoteSortType sortType = QuoteSortType.Normal;

        public UpDownPercentComparatorStock() {}

        public UpDownPercentComparatorStock(QuoteSortType sortType) {
            this.sortType = sortType;
        }

        @Override
        public int compare(Stock lhs, Stock rhs) {
            if (sortType == QuoteSortType.Normal) return 0;
            if ((lhs.dynaQuotation == null || lhs.statistics == null) && (rhs.dynaQuotation == null || rhs.statistics == null))
                return 0;
            else if (lhs.dynaQuotation == null || lhs.statistics == null)
                return 1;
            else if (rhs.dynaQuotation == null || rhs.statistics == null)
                return -1;

            if (lhs.dynaQuotation.lastPrice <= 0 && rhs.dynaQuotation.lastPrice <= 0)
                return 0;
            else if (lhs.dynaQuotation.lastPrice <= 0)
                return 1;
            else if (rhs.dynaQuotation.lastPrice <= 0)
                return -1;

            // Change percent relative to the previous close: a last price of 11 with a previous
            // close of 10 gives (11 - 10) / 10 * 100 = 10.0.
            double leftUpDown = (lhs.dynaQuotation.lastPrice - lhs.statistics.preClosePrice) / lhs.statistics.preClosePrice * 100;
            double rightUpDown =  (rhs.dynaQuotation.lastPrice - rhs.statistics.preClosePrice) / rhs.statistics.preClosePrice * 100;

            if (sortType == QuoteSortType.DownHigh) {
                return !(leftUpDown > rightUpDown) ? (leftUpDown == rightUpDown ? 0 : -1) : 1;
            } else {
                return !(leftUpDown > rightUpDown) ? (leftUpDown == rightUpDown ? 0 : 1) : -1;
            }
        }
    }

    /**
     * 获取股票停开牌的比较器
     */
    public static class QuationStickBottom implements Comparator<Stock> {
        /**
         * Moves stocks whose status checkStatusIsNormal rejects after the others and leaves every
         * other pair equal, so it combines with an earlier stable sort.
         */
        @Override
        public int compare(Stock lhs, Stock rhs) {
            if (!checkStatusIsNormal(lhs.status) && !checkStatusIsNormal(rhs.status)) {
                return 0;
            } else if (!checkStatusIsNormal(lhs.status)) {
                return 1;
            } else if (!checkStatusIsNormal(rhs.status)) {
                return -1;
            }
            return 0;
        }
    }

    /**
     * 获取置顶的比较器
     */
    public static class QuationStick implements Comparator<Stock> {
        /**
         * Pinned stocks (isTop) come before unpinned ones, and pairs with the same flag compare
         * equal.
         */
        @Override
        public int compare(Stock lhs, Stock rhs) {
            if (lhs.isTop && !rhs.isTop) {
                return -1;
            } else if (!lhs.isTop && rhs.isTop) {
                return 1;
            } else
                return 0;
        }
    }

    /***
     * 总涨跌
     */
    public static class TotalUpDownComparator implements Comparator<Quotation> {
        @Override
        public int compare(Quotation lhs, Quotation rhs) {
            // Two quotations with the same market code are equal before any percent is computed;
            // null entries are then placed last.
            if (lhs != null && rhs != null && lhs.getMarketCode().equals(rhs.getMarketCode())) {
                return 0;
            }

            if (lhs == null && rhs == null) {
                return 0;
            } else if (lhs == null) {
                return 1;
            } else if (rhs == null) {
                return -1;
            }
            float left = Utils.calculateTotalUpDownPercent(lhs.getSelectPrice(), lhs.now);
            float right = Utils.calculateTotalUpDownPercent(rhs.getSelectPrice(), rhs.now);

            // Subtracting left from right gives descending order: left 5 and right 8 gives 3,
            // which returns 1, so rhs sorts first.
            float minus = right - left;

            return minus == 0 ? 0 : (minus > 0 ? 1 : -1);
        }
    }
}
