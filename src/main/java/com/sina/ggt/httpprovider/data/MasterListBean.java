/*
 * Describes one recommended expert for display and subscription, with a subscription flag that is
 * false unless set and a list of room ids.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 推荐的高手：roomId的第一个为其直播间
 */
public class MasterListBean {
    public String teachId;
    public String companyId;
    public String nickName;
    public String introduction;
    public String dimValue;
    public String recCause;
    public boolean isSubStatus;
    public List<String> roomId;
}
