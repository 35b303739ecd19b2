/*
 * Public total string and Order list, with no accessors or checks.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

public class TodayOrder {

    public String total;
    public List<Order> list;
}
