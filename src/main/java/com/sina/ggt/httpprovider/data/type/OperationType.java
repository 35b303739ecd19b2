/*
 * Operation kinds, each carrying an integer id that differs from declaration order.
 */
package com.sina.ggt.httpprovider.data.type;

public enum OperationType {
    GUAN_WANG(1),//官网
    ZHUAN_KONG(3),//专空
    ZHUAN_DUO(2),//专多
    CHI_YOU(4);//持有

    private int id;

    OperationType(int id) {
        this.id = id;
    }

    /**
     * Linear scan of values(); an unmatched id such as 5 returns null.
     */
    public static OperationType fromValue(int operation) {
        for (OperationType e : values()) {
            if (e.id == operation)
                return e;
        }
        return null;
    }
}
