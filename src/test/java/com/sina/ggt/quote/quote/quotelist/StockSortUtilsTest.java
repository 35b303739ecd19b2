/*
 * Plain JUnit tests of StockSortUtils on AH premiums. sortField orders a list of AhInfo: order 0
 * puts the highest premium first and order 1 the lowest first. sortItemByPremium orders AhLevel1
 * rows by their ahInfo premium: order 0 puts the highest first, and order 2 leaves the rows as
 * given.
 */
package com.sina.ggt.quote.quote.quotelist;

import static org.junit.Assert.assertEquals;

import com.lorneza.data.AhList;
import com.sina.ggt.quote.quote.item.AhLevel1;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The AH premium list is cut to its top rows after sortField(.., 0); the AH page re-sorts its rows. */
public class StockSortUtilsTest {

    private static AhList.AhInfo info(double premium) {
        AhList.AhInfo info = new AhList.AhInfo();
        info.premium = premium;
        return info;
    }

    @Test
    public void sortFieldPutsHighestPremiumFirstForOrder0AndLowestForOrder1() {
        List<AhList.AhInfo> list = new ArrayList<>();
        list.add(info(5));
        list.add(info(12));
        list.add(info(8));
        // Starting from 5, 12, 8, order 0 gives 12, 8, 5, and order 1 then turns it into 5, 8, 12.
        StockSortUtils.sortField(list, 0);
        // A delta of 0 is enough because the premiums are whole numbers that are only moved, never
        // recomputed.
        assertEquals(12, list.get(0).premium, 0);
        assertEquals(5, list.get(2).premium, 0);
        StockSortUtils.sortField(list, 1);
        assertEquals(5, list.get(0).premium, 0);
        assertEquals(12, list.get(2).premium, 0);
    }

    @Test
    public void sortItemByPremiumSortsRowsAndLeavesThemForAnOtherOrder() {
        List<AhLevel1> rows = new ArrayList<>();
        for (double p : new double[]{3, -1, 7}) {
            AhLevel1 row = new AhLevel1();
            row.ahInfo = info(p);
            rows.add(row);
        }
        // Order 2 leaves 3, -1, 7 unchanged, so 3 stays first; order 0 then gives 7, 3, -1.
        StockSortUtils.sortItemByPremium(rows, 2);
        assertEquals(3, rows.get(0).ahInfo.premium, 0);
        StockSortUtils.sortItemByPremium(rows, 0);
        assertEquals(7, rows.get(0).ahInfo.premium, 0);
        assertEquals(-1, rows.get(2).ahInfo.premium, 0);
    }
}
