/*
 * Sorts AH listings in place by premium, by getHk_stock().getLastPrice() or by
 * getHs_stock().getLastPrice(). Each key can sort either a plain AhList.AhInfo list or a list of
 * AhLevel1 rows that wrap those items. Every method takes an order flag: 0 sorts largest first, 1
 * sorts smallest first, and any other value leaves the list as it was. Each comparator reads the
 * same getter on both sides and returns 1, -1 or 0. Collections.sort is stable, so items with
 * equal keys keep their earlier relative order.
 */
package com.sina.ggt.quote.quote.quotelist;

import com.lorneza.data.AhList;
import com.sina.ggt.quote.quote.item.AhLevel1;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StockSortUtils {

    /**
     * The private constructor blocks instantiation from outside the class, so callers use only the
     * static methods.
     */
    private StockSortUtils() {
    }

    /**
     * Example: premiums 3, -1 and 5 become 5, 3, -1 with order 0 and -1, 3, 5 with order 1. The
     * list must be modifiable, because Collections.sort writes the result back into it.
     */
    public static void sortField(List<AhList.AhInfo> datas, int order) {
        if (order == 0) {
            Collections.sort(datas, new Comparator<AhList.AhInfo>() {
                @Override
                public int compare(AhList.AhInfo o1, AhList.AhInfo o2) {
                    // The smaller premium returns 1 and so sorts after the larger one, which makes
                    // this branch descending.
                    if (o1.getPremium() < o2.getPremium())
                        return 1;
                    if (o1.getPremium() > o2.getPremium())
                        return -1;
                    return 0;
                }
            });
        } else if (order == 1) {
            Collections.sort(datas, new Comparator<AhList.AhInfo>() {
                @Override
                public int compare(AhList.AhInfo o1, AhList.AhInfo o2) {

                    // The signs are the reverse of the order 0 branch, which gives ascending
                    // order.
                    if (o1.getPremium() < o2.getPremium())
                        return -1;
                    if (o1.getPremium() > o2.getPremium())
                        return 1;
                    return 0;
                }
            });
        }
    }

    /**
     * Every element's getHk_stock() must be non-null, or the comparator throws
     * NullPointerException partway through the sort.
     */
    public static void sortByHStockPrice(List<AhList.AhInfo> datas, int order) {
        if (order == 0) {
            Collections.sort(datas, new Comparator<AhList.AhInfo>() {
                @Override
                public int compare(AhList.AhInfo o1, AhList.AhInfo o2) {
                    // Example: last prices 10.5, 8 and 12 come out as 12, 10.5, 8 with order 0.
                    if (o1.getHk_stock().getLastPrice() < o2.getHk_stock().getLastPrice())
                        return 1;
                    if (o1.getHk_stock().getLastPrice() > o2.getHk_stock().getLastPrice())
                        return -1;
                    return 0;
                }
            });
        } else if (order == 1) {
            Collections.sort(datas, new Comparator<AhList.AhInfo>() {
                @Override
                public int compare(AhList.AhInfo o1, AhList.AhInfo o2) {

                    // With order 1 the same prices come out as 8, 10.5, 12.
                    if (o1.getHk_stock().getLastPrice() < o2.getHk_stock().getLastPrice())
                        return -1;
                    if (o1.getHk_stock().getLastPrice() > o2.getHk_stock().getLastPrice())
                        return 1;
                    return 0;
                }
            });
        }
    }


    /**
     * Every element's getHs_stock() must be non-null, or the comparator throws
     * NullPointerException partway through the sort.
     */
    public static void sortByAStockPrice(List<AhList.AhInfo> datas, int order) {
        if (order == 0) {
            Collections.sort(datas, new Comparator<AhList.AhInfo>() {
                @Override
                public int compare(AhList.AhInfo o1, AhList.AhInfo o2) {
                    // A higher last price sorts earlier, so order 0 puts the most expensive
                    // listing first.
                    if (o1.getHs_stock().getLastPrice() < o2.getHs_stock().getLastPrice())
                        return 1;
                    if (o1.getHs_stock().getLastPrice() > o2.getHs_stock().getLastPrice())
                        return -1;
                    return 0;
                }
            });
        } else if (order == 1) {
            Collections.sort(datas, new Comparator<AhList.AhInfo>() {
                @Override
                public int compare(AhList.AhInfo o1, AhList.AhInfo o2) {

                    if (o1.getHs_stock().getLastPrice() < o2.getHs_stock().getLastPrice())
                        return -1;
                    if (o1.getHs_stock().getLastPrice() > o2.getHs_stock().getLastPrice())
                        return 1;
                    return 0;
                }
            });
        }
    }


    //----根据前面的构造AhLevel1的list进行排序

    public static void sortItemByPremium(List<AhLevel1> datas, int order) {
        // Gives the same ordering as sortField, but reads the key through each row's ahInfo, so
        // every AhLevel1 must have ahInfo set. Each isLastInGroup flag stays with its row rather
        // than with its new position, so callers must reset the flags after sorting if they depend
        // on position.
        if (order == 0) {
            Collections.sort(datas, new Comparator<AhLevel1>() {
                @Override
                public int compare(AhLevel1 o1, AhLevel1 o2) {
                    if (o1.ahInfo.getPremium() < o2.ahInfo.getPremium())
                        return 1;
                    if (o1.ahInfo.getPremium() > o2.ahInfo.getPremium())
                        return -1;
                    return 0;
                }
            });
        } else if (order == 1) {
            Collections.sort(datas, new Comparator<AhLevel1>() {
                @Override
                public int compare(AhLevel1 o1, AhLevel1 o2) {

                    if (o1.ahInfo.getPremium() < o2.ahInfo.getPremium())
                        return -1;
                    if (o1.ahInfo.getPremium() > o2.ahInfo.getPremium())
                        return 1;
                    return 0;
                }
            });
        }
    }

    /**
     * Gives the same ordering as sortByHStockPrice, read through each row's ahInfo; both ahInfo
     * and its getHk_stock() must be non-null for every row.
     */
    public static void sortItemByHStockPrice(List<AhLevel1> datas, int order) {
        if (order == 0) {
            Collections.sort(datas, new Comparator<AhLevel1>() {
                @Override
                public int compare(AhLevel1 o1, AhLevel1 o2) {
                    if (o1.ahInfo.getHk_stock().getLastPrice() < o2.ahInfo.getHk_stock().getLastPrice())
                        return 1;
                    if (o1.ahInfo.getHk_stock().getLastPrice() > o2.ahInfo.getHk_stock().getLastPrice())
                        return -1;
                    return 0;
                }
            });
        } else if (order == 1) {
            Collections.sort(datas, new Comparator<AhLevel1>() {
                @Override
                public int compare(AhLevel1 o1, AhLevel1 o2) {

                    if (o1.ahInfo.getHk_stock().getLastPrice() < o2.ahInfo.getHk_stock().getLastPrice())
                        return -1;
                    if (o1.ahInfo.getHk_stock().getLastPrice() > o2.ahInfo.getHk_stock().getLastPrice())
                        return 1;
                    return 0;
                }
            });
        }
    }


    /**
     * Gives the same ordering as sortByAStockPrice, read through each row's ahInfo; both ahInfo
     * and its getHs_stock() must be non-null for every row.
     */
    public static void sortItemByAStockPrice(List<AhLevel1> datas, int order) {
        if (order == 0) {
            Collections.sort(datas, new Comparator<AhLevel1>() {
                @Override
                public int compare(AhLevel1 o1, AhLevel1 o2) {
                    if (o1.ahInfo.getHs_stock().getLastPrice() < o2.ahInfo.getHs_stock().getLastPrice())
                        return 1;
                    if (o1.ahInfo.getHs_stock().getLastPrice() > o2.ahInfo.getHs_stock().getLastPrice())
                        return -1;
                    return 0;
                }
            });
        } else if (order == 1) {
            Collections.sort(datas, new Comparator<AhLevel1>() {
                @Override
                public int compare(AhLevel1 o1, AhLevel1 o2) {

                    if (o1.ahInfo.getHs_stock().getLastPrice() < o2.ahInfo.getHs_stock().getLastPrice())
                        return -1;
                    if (o1.ahInfo.getHs_stock().getLastPrice() > o2.ahInfo.getHs_stock().getLastPrice())
                        return 1;
                    return 0;
                }
            });   }
    }

}
