/*
 * Describes one expert in a profit ranking, with profit kept as text and a list of room ids;
 * isSubStatus is false unless set.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 高手收益排行：profit为百分比文本，如"12.5%"
 */
public class MasterRankListBean {
    public String teachId;
    public String companyId;
    public String nickName;
    public String photoUrl;
    public String profit;
    public boolean isSubStatus;
    public List<String> roomId;
}
