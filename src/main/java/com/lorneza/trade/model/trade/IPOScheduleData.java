package com.lorneza.trade.model.trade;

/**
 * 新股日程 (one planned listing): company and industry names.
 */
public class IPOScheduleData {
    private String cn_planned_company_name;
    private String cn_planned_industry_name;

    public String getCn_planned_company_name() {
        return cn_planned_company_name;
    }

    public void setCn_planned_company_name(String cn_planned_company_name) {
        this.cn_planned_company_name = cn_planned_company_name;
    }

    public String getCn_planned_industry_name() {
        return cn_planned_industry_name;
    }

    public void setCn_planned_industry_name(String cn_planned_industry_name) {
        this.cn_planned_industry_name = cn_planned_industry_name;
    }
}
