package com.lorneza.httpprovider.url;

import com.sina.ggt.domain.config.ServerType;

/**
 * The hosts the lorneza APIs are built for: a ServerConfig entry, a path under it, and whether
 * requests are signed.
 */
public enum HostUrl {
    /** 行情数据服务（AH股、个股基本信息） */
    RJHY_STOCK(ServerType.NEW_STOCK, "rjhy-gmg-quote/api/1/", true),
    /** 财讯行情（五日分时） */
    HQ_CAIXUN99(ServerType.CLOUD, "", false),
    /** K线、分时（protobuf） */
    HQ_FDZQ(ServerType.FDQUOTE, "", false),
    /** 精选、市场首页、个股信息 */
    FDZQ_QUOTE(ServerType.FDQUOTE, "", false);

    public final ServerType serverType;
    public final String path;
    public final boolean needSign;

    HostUrl(ServerType serverType, String path, boolean needSign) {
        this.serverType = serverType;
        this.path = path;
        this.needSign = needSign;
    }
}
