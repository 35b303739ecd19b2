/*
 * Central constants for the app: a company id, app and category codes, the column codes that name
 * news-feed sections, and two teacher codes. existTeacherCode matches a code against the two
 * teacher codes. supportNewsCode checks a code against a fixed list of news column codes. getUrl
 * returns a fixed in-app web link. Nothing here changes state at runtime, so the helpers can be
 * called in any order.
 */
package com.sina.ggt.utils;

import java.util.ArrayList;
import java.util.List;

public class ParamConstant {

    public static final long COMPANYID = 300L;

    public static final String APP_CODE = "com.sina.ggt";

    public static final String CATEGORY = "xlgg.special";

    public static final String CATEGORY_SINA_GGT = "com.sina.ggt";

    public static final String COL_CODE_COLUMN = "special.page";

    public static final String COL_CODE_EXCLUSIVE = "exclusive";

    public static final String COL_CODE_HK_STOCK = "hk.stock";

    public static final String COL_CODE_US_STOCK = "us.stock";

    public static final String COL_CODE_DISCOVERY = "discovery";

    public static final String COL_CODE_OPTIONAL = "optional";

    public static final String COL_CODE_7_24 = "7_24";

    public static final String COL_CODE_BANNER = "banner.navigation";

    public static final String COL_CODE_SP = "SP";

    public static final String COL_CODE_ZP = "ZP";

    public static final String COL_CODE_WP = "WP";

    public static final String COL_CODE_ZP_HW = "HWZP";

    public static final String COL_CODE_WP_HW = "HWWP";

    public static final String COL_CODE_JX = "JX";

    public static final String TYPE_HK = "hkstock";

    public static final String TYPE_US = "usstock";

    public static final String COL_CODE_YT_HW = "HWYT";

    public static final String DIRECTION_DOWN = "DOWN";

    //喊单号
    public static final String LZ_CODE = "T0005";
    //海外喊单号
    public static final String HW_CODE = "T0015";

    /**
     * Holds seven column codes, which is the full set that supportNewsCode accepts; banner, SP,
     * ZP, WP, JX and the HW-prefixed codes are left out, so those return false there.
     */
    public static final List<String> ALL_NEWS_COL_CODE = new ArrayList<String>() {
        {
            add(COL_CODE_EXCLUSIVE);
            add(COL_CODE_OPTIONAL);
            add(COL_CODE_HK_STOCK);
            add(COL_CODE_US_STOCK);
            add(COL_CODE_DISCOVERY);
            add(COL_CODE_7_24);
            add(COL_CODE_COLUMN);
        }
    };

    /**
     * The match ignores case, so "t0015" returns true; a null code returns false because
     * equalsIgnoreCase(null) is false.
     */
    public static boolean existTeacherCode(String code) {
        return LZ_CODE.equalsIgnoreCase(code) || HW_CODE.equalsIgnoreCase(code);
    }

    /**
     * List.contains uses equals, so the match is case-sensitive: "hk.stock" returns true but
     * "HK.STOCK" returns false; null returns false because the list holds no null entry.
     */
    public static boolean supportNewsCode(String newsCode) {
        return ALL_NEWS_COL_CODE.contains(newsCode);
    }

    //首页列表请求的展示个数
    public static final Integer LIST_LIMIT = 5;


    /**
     * Joins fixed, percent-encoded query parameters onto a custom-scheme link; the nested url
     * value is itself encoded so that its slashes and '#' stay inside that one parameter.
     */
    public static String getUrl() {
        return "ytx://com.nortevio.newbee/web?" +
                "title=%e5%85%b3%e4%ba%8e%e6%88%91%e4%bb%ac" +
                "&content=%e4%b8%93%e4%b8%9a%e5%9b%a2%e9%98%9f%e8%b4%b4%e5%bf%83%e9%99%aa%e4%bc%b4%ef%bc%8c%e4%b8%ba%e6%82%a8%e5%85%a8%e7%90%83%e6%8a%95%e8%b5%84%e4%bf%9d%e9%a9%be%e6%8a%a4%e8%88%aa%ef%bc%81%e7%82%b9%e5%87%bb%e4%ba%86%e8%a7%a3%e6%88%91%e4%bb%ac%3e%3e%3e" +
                "&shareTitle=%e5%85%b3%e4%ba%8e%e6%88%91%e4%bb%ac" +
                "&rightAction=share" +
                "&url=http%3a%2f%2fh5.app.example%2fapp-h5%2findex.html%23%2factivitys%2factivitys001";
    }
}
