/*
 * Holds the business income breakdown in three parsed lists of rows.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 主营构成：按行业、产品、地区；color由界面填入
 */
public class CorebizIncrto {
    public List<Data> professions;
    public List<Data> productions;
    public List<Data> regions;

    public static class Data {
        public String classname;
        public String tcorebizincome;
        public String corebizincrto;
        /**
         * transient keeps color out of serialization, so it stays 0 until it is set.
         */
        public transient int color;
    }
}
