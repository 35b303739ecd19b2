package com.sina.ggt.trade.account;

import java.io.Serializable;

/**
 * Where the user's address is, as the trade server reports it with the user (ip_info).
 */
public class IpInfo implements Serializable {
    public String is_cn;

    /** Only "1" means the address is in China. */
    public boolean isChina() {
        return "1".equals(is_cn);
    }
}
