/*
 * Identifies one expert the user subscribes to, by teacher and company ids, together with the
 * expert's room ids.
 */
package com.sina.ggt.httpprovider.data;

import java.util.List;

/**
 * 用户订阅的高手
 */
public class MasterSubcriInfoBean {
    public String teacherId;
    public String teachName;
    public String companyId;
    public List<String> roomId;
}
