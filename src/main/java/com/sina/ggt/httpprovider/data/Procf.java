/*
 * Gson-bound model for a financial-statement payload whose field comments describe cash-flow
 * items. The outer Procf holds three lists, read from keys procf_1, procf_2 and procf_3, and every
 * element of each list is a Data row. Each Data field is a String copied unchanged from its JSON
 * key. Numbers and dates therefore stay as text for callers to convert. The only logic is two
 * helpers that read enddate: one builds a display label for the report period, and one turns
 * enddate into a Joda DateTime. The label helper takes the year from the first four characters,
 * and getEndDateTime requires yyyyMMdd digits.
 */
package com.sina.ggt.httpprovider.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Root object Gson fills from the response; it has no logic of its own and only groups the three
 * Data lists declared at the end.
 */
public class Procf {

    public static class Data {
        /**
         * ID
         */
        @SerializedName("ID")
        public String id;
        /**
         * 股票代码
         */
        @SerializedName("COMPCODE")
        public String compcode;
        /**
         * 数据来源
         */
        @SerializedName("DATASOURCE")
        public String datasource;
        /**
         * 入库时间
         */
        @SerializedName("TMSTAMP")
        public String tmstamp;
        /**
         * 是否有效
         */
        @SerializedName("ISVALID")
        public String isvalid;
        /**
         * 会计原则代码
         */
        @SerializedName("ACCSTACODE")
        public String accstacode;
        /**
         * 会计年度
         */
        @SerializedName("REPORTYEAR")
        public String reportyear;
        /**
         * 会计期间类型
         */
        @SerializedName("REPORTDATETYPE")
        public String reportdatetype;
        /**
         * 实际会计报表
         */
        @SerializedName("ISREALACCSTA")
        public String isrealaccsta;
        /**
         * 数据完整性
         */
        @SerializedName("INTEGRITY")
        public String integrity;
        /**
         * 是否审计
         */
        @SerializedName("ISAUDIT")
        public String isaudit;
        /**
         * 审计意见
         */
        @SerializedName("ISACORRECT")
        public String isacorrect;
        /**
         * 是否上市公司
         */
        @SerializedName("ISACTPUB")
        public String isactpub;
        /**
         * 币种
         */
        @SerializedName("CUR")
        public String cur;
        /**
         * 报表类型代码
         */
        @SerializedName("REPORTTYPE")
        public String reporttype;
        /**
         * 归档日期
         */
        @SerializedName("ENTRYDATE")
        public String entrydate;
        /**
         * 归档时间
         */
        @SerializedName("ENTRYTIME")
        public String entrytime;
        /**
         * 公告日期
         */
        @SerializedName("PUBLISHDATE")
        public String publishdate;
        /**
         * Kept as raw text with no format checked. Unlike enddate, no helper in this class parses
         * it, so callers must convert it themselves.
         */
        @SerializedName("DECLAREDATE")
        public String declaredate;
        /**
         * 报表类型
         */
        @SerializedName("FINSTATMENTCODE")
        public String finstatmentcode;
        /**
         * 报表开始日期
         */
        @SerializedName("BEGINDATE")
        public String begindate;
        /**
         * 报表结束日期
         */
        @SerializedName("ENDDATE")
        public String enddate;
        /**
         * 资产减值损失
         */
        @SerializedName("ASSEIMPA")
        public String asseimpa;
        /**
         * 固定资产折旧、油气资产折耗、生产性生物资产折旧
         */
        @SerializedName("ASSEDEPR")
        public String assedepr;
        /**
         * 无形资产摊销
         */
        @SerializedName("INTAASSEAMOR")
        public String intaasseamor;
        /**
         * 长期待摊费用摊销
         */
        @SerializedName("LONGDEFEEXPENAMOR")
        public String longdefeexpenamor;
        /**
         * 待摊费用的减少
         */
        @SerializedName("PREPEXPEDECR")
        public String prepexpedecr;
        /**
         * 预提费用的增加
         */
        @SerializedName("ACCREXPEINCR")
        public String accrexpeincr;
        /**
         * Uncommented key. An absent key leaves null rather than zero, so any arithmetic a caller
         * does over these fields must handle null and non-numeric text.
         */
        @SerializedName("DEFEINCOINCR")
        public String defeincoincr;
        @SerializedName("ESTIDEBTS")
        public String estidebts;
        /**
         * 处置固定资产、无形资产和其他长期资产的损失
         */
        @SerializedName("DISPFIXEDASSETLOSS")
        public String dispfixedassetloss;
        /**
         * 固定资产报废损失
         */
        @SerializedName("FIXEDASSESCRALOSS")
        public String fixedassescraloss;
        /**
         * 公允价值变动损失
         */
        @SerializedName("VALUECHGLOSS")
        public String valuechgloss;
        /**
         * 财务费用
         */
        @SerializedName("FINEXPE")
        public String finexpe;
        /**
         * 投资损失(益以“-”号填列）
         */
        @SerializedName("INVELOSS")
        public String inveloss;
        /**
         * 递延所得税资产减少
         */
        @SerializedName("DEFETAXASSETDECR")
        public String defetaxassetdecr;
        /**
         * 递延所得税负债增加
         */
        @SerializedName("DEFETAXLIABINCR")
        public String defetaxliabincr;
        /**
         * 存货的减少
         */
        @SerializedName("INVEREDU")
        public String inveredu;
        /**
         * 经营性应收项目的减少
         */
        @SerializedName("RECEREDU")
        public String receredu;
        /**
         * 其他
         */
        @SerializedName("OTHER")
        public String other;
        /**
         * 经营活动产生的现金流量净额
         */
        @SerializedName("BIZNETCFLOW")
        public String biznetcflow;
        /**
         * 经营性应付项目的增加
         */
        @SerializedName("PAYAINCR")
        public String payaincr;
        /**
         * 经营活动净现金流（间接法）
         */
        @SerializedName("SFORMATBIZNETCFLOW")
        public String sformatbiznetcflow;
        /**
         * 并购业务部分经营活动产生的现金流量净额
         */
        @SerializedName("SMERGERBIZNETCFLOW")
        public String smergerbiznetcflow;
        /**
         * 不涉及并购业务部分经营活动产生的现金流量净额
         */
        @SerializedName("SUNEVENBIZNETCFLOW")
        public String sunevenbiznetcflow;
        /**
         * This field and the five after it follow the SFORMAT, SMERGER and SUNEVEN pattern of the
         * commented net-flow fields above, here for the BIZCASHINFL and BIZCASHOUTF keys. Nothing
         * in this class checks any sum or relation among the variants.
         */
        @SerializedName("SFORMATBIZCASHINFL")
        public String sformatbizcashinfl;
        @SerializedName("SMERGERBIZCASHINFL")
        public String smergerbizcashinfl;
        @SerializedName("SUNEVENBIZCASHINFL")
        public String sunevenbizcashinfl;
        @SerializedName("SFORMATBIZCASHOUTF")
        public String sformatbizcashoutf;
        @SerializedName("SMERGERBIZCASHOUTF")
        public String smergerbizcashoutf;
        @SerializedName("SUNEVENBIZCASHOUTF")
        public String sunevenbizcashoutf;
        /**
         * 回购股份
         */
        @SerializedName("REPNETINCR")
        public String repnetincr;
        /**
         * 净利润
         */
        @SerializedName("NETPROFIT")
        public String netprofit;
        /**
         * 少数股东权益
         */
        @SerializedName("MINYSHARRIGH")
        public String minysharrigh;
        /**
         * 未确定的投资损失
         */
        @SerializedName("UNREINVELOSS")
        public String unreinveloss;
        /**
         * 未确定的筹资损失
         */
        @SerializedName("UNFIPARACHG")
        public String unfiparachg;
        /**
         * 未确定的经营损失
         */
        @SerializedName("UNSEPARACHG")
        public String unseparachg;
        /**
         * 投资活动产生的现金流量净额
         */
        @SerializedName("INVNETCASHFLOW")
        public String invnetcashflow;
        /**
         * 投资性现金流入初始项
         */
        @SerializedName("INVCASHINFL")
        public String invcashinfl;
        /**
         * 收回投资所收到的现金
         */
        @SerializedName("INVRECECASH")
        public String invrececash;
        /**
         * 其它投资活动现金流入
         */
        @SerializedName("SFORMATINVCASHINFL")
        public String sformatinvcashinfl;
        /**
         * 并购业务部分投资活动产生的现金流量净额
         */
        @SerializedName("SMERGERINVNETCASHFLOW")
        public String smergerinvnetcashflow;
        /**
         * 不涉及并购业务部分投资活动产生的现金流量净额
         */
        @SerializedName("SUNEVENINVNETCASHFLOW")
        public String suneveninvnetcashflow;
        /**
         * 并购业务部分其它投资活动现金流入
         */
        @SerializedName("SMERGERINVCASHINFL")
        public String smergerinvcashinfl;
        /**
         * 不涉及并购业务部分其它投资活动现金流入
         */
        @SerializedName("SUNEVENINVCASHINFL")
        public String suneveninvcashinfl;
        /**
         * 投资性现金流出初始项
         */
        @SerializedName("INVCASHOUTF")
        public String invcashoutf;
        /**
         * 购建固定资产、无形资产和其他长期资产所支付的现金
         */
        @SerializedName("FINFIXEDASSET")
        public String finfixedasset;
        /**
         * Uncommented and placed among the investing items. Its value is taken verbatim from the
         * JSON with no sign or unit handling.
         */
        @SerializedName("FIXEDASSETNETC")
        public String fixedassetnetc;
        /**
         * 其它投资活动现金流出
         */
        @SerializedName("SFORMATINVCASHOUTF")
        public String sformatinvcashoutf;
        /**
         * 并购业务部分其它投资活动现金流出
         */
        @SerializedName("SMERGERINVCASHOUTF")
        public String smergerinvcashoutf;
        /**
         * 不涉及并购业务部分其它投资活动现金流出
         */
        @SerializedName("SUNEVENINVCASHOUTF")
        public String suneveninvcashoutf;
        /**
         * 筹资活动产生现金流量净额
         */
        @SerializedName("FINNETCFLOW")
        public String finnetcflow;
        /**
         * 筹资性现金流入初始项
         */
        @SerializedName("FINCASHINFL")
        public String fincashinfl;
        /**
         * 其它筹资活动现金流入
         */
        @SerializedName("SFORMATFINCASHINFL")
        public String sformatfincashinfl;
        /**
         * 并购业务部分筹资活动产生的现金流量净额
         */
        @SerializedName("SMERGERFINNETCFLOW")
        public String smergerfinnetcflow;
        /**
         * 资活动产生现金流量净额（不含并购业务）
         */
        @SerializedName("SUNEVENFINNETCFLOW")
        public String sunevenfinnetcflow;
        /**
         * 并购业务部分其它筹资活动现金流入
         */
        @SerializedName("SMERGERFINCASHINFL")
        public String smergerfincashinfl;
        /**
         * 不涉及并购业务部分其它筹资活动现金流入
         */
        @SerializedName("SUNEVENFINCASHINFL")
        public String sunevenfincashinfl;
        /**
         * 偿还债务所支付的现金
         */
        @SerializedName("DEBTPAYCASH")
        public String debtpaycash;
        /**
         * 发生筹资费用所支付的现金
         */
        @SerializedName("CHARINTECASH")
        public String charintecash;
        /**
         * No sign convention is applied anywhere in this class, so a positive or negative figure
         * arrives exactly as the server sent it.
         */
        @SerializedName("DIVIPROFPAYCASH")
        public String diviprofpaycash;
        /**
         * 筹资性现金流出初始项
         */
        @SerializedName("FINCASHOUTF")
        public String fincashoutf;
        /**
         * 支付其他与筹资活动有关的现金
         */
        @SerializedName("FINRELACASH")
        public String finrelacash;
        /**
         * 其它筹资活动现金流出
         */
        @SerializedName("SFORMATFINCASHOUTF")
        public String sformatfincashoutf;
        /**
         * 并购业务部分其它筹资活动现金流出
         */
        @SerializedName("SMERGERFINCASHOUTF")
        public String smergerfincashoutf;
        /**
         * 不涉及并购业务部分其它筹资活动现金流出
         */
        @SerializedName("SUNEVENFINCASHOUTF")
        public String sunevenfincashoutf;
        /**
         * 汇率变动对现金及现金等价物的影响
         */
        @SerializedName("CHGEXCHGCHGS")
        public String chgexchgchgs;
        /**
         * 现金及现金等价物净增加额
         */
        @SerializedName("CASHNETR")
        public String cashnetr;
        /**
         * 现金及现金等价物净增加额
         */
        @SerializedName("SFORMATCASHNETR")
        public String sformatcashnetr;
        /**
         * 并购业务部分现金及现金等价物净增加额
         */
        @SerializedName("SMERGERCASHNETR")
        public String smergercashnetr;
        /**
         * 不涉及并购业务部分现金及现金等价物净增加额
         */
        @SerializedName("SUNEVENCASHNETR")
        public String sunevencashnetr;
        /**
         * SUNEVENCASHNETIMS and SUNEVENMANANETRMS below exist only as SUNEVEN variants; no SFORMAT
         * or SMERGER counterpart is declared for either key.
         */
        @SerializedName("SUNEVENCASHNETIMS")
        public String sunevencashnetims;
        @SerializedName("SUNEVENMANANETRMS")
        public String sunevenmananetrms;
        /**
         * Base field of the MANANETR group. The per-part comments sit on its SFORMAT, SMERGER and
         * SUNEVEN variants that follow.
         */
        @SerializedName("MANANETR")
        public String mananetr;
        /**
         * 净增资本现金
         */
        @SerializedName("SFORMATMANANETR")
        public String sformatmananetr;
        /**
         * 并购业务部分净增资本现金
         */
        @SerializedName("SMERGERMANANETR")
        public String smergermananetr;
        /**
         * 不涉及并购业务部分净增资本现金
         */
        @SerializedName("SUNEVENMANANETR")
        public String sunevenmananetr;
        /**
         * 期初现金及现金等价物余额
         */
        @SerializedName("CASHOPENBALA")
        public String cashopenbala;
        /**
         * 期末现金及现金等价物余额
         */
        @SerializedName("CASHFINALBALA")
        public String cashfinalbala;
        /**
         * 所有者权益的期初余额
         */
        @SerializedName("EQUOPENBALA")
        public String equopenbala;
        /**
         * 所有者权益期末余额
         */
        @SerializedName("EQUFINALBALA")
        public String equfinalbala;
        /**
         * 现金净增(减)净额
         */
        @SerializedName("CASHNETI")
        public String cashneti;
        /**
         * 特殊类型报表的现金净增加额
         */
        @SerializedName("SFORMATCASHNETI")
        public String sformatcashneti;
        /**
         * 并购业务部分现金净增(减)净额
         */
        @SerializedName("SMERGERCASHNETI")
        public String smergercashneti;
        /**
         * 不涉及并购业务部分现金净增(减)净额
         */
        @SerializedName("SUNEVENCASHNETI")
        public String sunevencashneti;
        /**
         * 所有者投入资本
         */
        @SerializedName("INVPAYC")
        public String invpayc;
        /**
         * 取得子公司及其他营业单位支付的现金
         */
        @SerializedName("SUBSPAYNETCASH")
        public String subspaynetcash;
        /**
         * 取得子公司及其它营业单位所收到的现金净额
         */
        @SerializedName("SUBSRECECASH")
        public String subsrececash;
        /**
         * 子公司支付给少数股东的股利、利润
         */
        @SerializedName("SUBSPAYDIVID")
        public String subspaydivid;
        /**
         * Stored apart from the SUBS* payment and receipt fields above it; no relation between
         * them is computed here.
         */
        @SerializedName("SUBSNETC")
        public String subsnetc;
        /**
         * 吸收投资所收到现金
         */
        @SerializedName("RECEINVCASH")
        public String receinvcash;
        /**
         * 债务转为资本
         */
        @SerializedName("DEBTINTOCAPI")
        public String debtintocapi;
        /**
         * 一年内到期的可转换公司债券
         */
        @SerializedName("EXPICONVBD")
        public String expiconvbd;
        /**
         * 劳务支付的现金
         */
        @SerializedName("LABOPAYC")
        public String labopayc;
        /**
         * LABORGETCASH and LABOPAYC are independent strings, and neither is derived from the
         * other.
         */
        @SerializedName("LABORGETCASH")
        public String laborgetcash;
        /**
         * 支付给职工以及为职工支付的现金
         */
        @SerializedName("PAYWORKCASH")
        public String payworkcash;
        @SerializedName("PAYTAX")
        public String paytax;
        /**
         * 收到的税费返还
         */
        @SerializedName("TAXREFD")
        public String taxrefd;
        /**
         * 客户存款和同业存款的增加
         */
        @SerializedName("DEPONETR")
        public String deponetr;
        /**
         * 向其他金融机构拆入资金净增加额
         */
        @SerializedName("BANKLOANNETINCR")
        public String bankloannetincr;
        /**
         * 收取利息和保费的现金
         */
        @SerializedName("INSPREMCASH")
        public String inspremcash;
        /**
         * 保户储金及投资款的减少
         */
        @SerializedName("SAVINETR")
        public String savinetr;
        /**
         * 保户储金的增加
         */
        @SerializedName("INSNETC")
        public String insnetc;
        @SerializedName("PAYINTECASH")
        public String payintecash;
        /**
         * 支付保单红利的现金
         */
        @SerializedName("PAYDIVICASH")
        public String paydivicash;
        /**
         * 为交易目的而持有的金融资产净增加额
         */
        @SerializedName("DISPTRADNETINCR")
        public String disptradnetincr;
        /**
         * 拆出资金净增加额
         */
        @SerializedName("FDSBORRNETR")
        public String fdsborrnetr;
        @SerializedName("TRADEPAYMNETR")
        public String tradepaymnetr;
        /**
         * 处理固定资产、无形资产和其他长期资产所收回的现金
         */
        @SerializedName("REALESTADEP")
        public String realestadep;
        /**
         * PAYINVECASH, RECEOTHERBIZCASH, WITHINVGETCASH and PAYCOMPGOLD carry no comment. No
         * method in this class reads them; they are only filled by Gson and handed to callers.
         */
        @SerializedName("PAYINVECASH")
        public String payinvecash;
        @SerializedName("RECEOTHERBIZCASH")
        public String receotherbizcash;
        /**
         * 收回其他与投资活动有关的现金
         */
        @SerializedName("INVERETUGETCASH")
        public String inveretugetcash;
        @SerializedName("WITHINVGETCASH")
        public String withinvgetcash;
        @SerializedName("PAYCOMPGOLD")
        public String paycompgold;
        /**
         * 收到的其他与筹资活动有关的现金
         */
        @SerializedName("RECEFINCASH")
        public String recefincash;
        /**
         * 收回质押的现金
         */
        @SerializedName("REDUCASHPLED")
        public String reducashpled;
        /**
         * 作为质押物冻结的现金
         */
        @SerializedName("INCRCASHPLED")
        public String incrcashpled;
        /**
         * 取得借款所收到的现金
         */
        @SerializedName("RECEFROMLOAN")
        public String recefromloan;
        /**
         * 期初现金及现金所含款项
         */
        @SerializedName("INICASHBALA")
        public String inicashbala;
        /**
         * 期末现金及现金等价物余额
         */
        @SerializedName("FINALCASHBALA")
        public String finalcashbala;
        /**
         * Starts the SFORMAT, SMERGER and SUNEVEN trio for FINALCASHBALA, the same split used by
         * the cash-flow groups above. No total across the three is checked.
         */
        @SerializedName("SFORMATFINALCASHBALA")
        public String sformatfinalcashbala;
        @SerializedName("SMERGERFINALCASHBALA")
        public String smergerfinalcashbala;
        @SerializedName("SUNEVENFINALCASHBALA")
        public String sunevenfinalcashbala;
        @SerializedName("ACQUASSETCASH")
        public String acquassetcash;
        @SerializedName("ISSBDRECECASH")
        public String issbdrececash;
        /**
         * 支付的其他与经营活动有关的现金
         */
        @SerializedName("PAYACTICASH")
        public String payacticash;
        /**
         * 贷款净增加额
         */
        @SerializedName("LOANSNETR")
        public String loansnetr;
        /**
         * Separate from LOANSNETR a few fields above despite the near-identical key. Gson fills
         * each field only from its own exact key, so one can be set while the other stays null.
         */
        @SerializedName("LOANNETR")
        public String loannetr;
        /**
         * These two are the base keys whose SFORMAT, SMERGER and SUNEVEN variants appear earlier
         * in the class.
         */
        @SerializedName("BIZCASHINFL")
        public String bizcashinfl;
        @SerializedName("BIZCASHOUTF")
        public String bizcashoutf;
        /**
         * 存放同业和其它银行款项净增加额
         */
        @SerializedName("FININSTNETR")
        public String fininstnetr;
        public String ncfps;

        /**
         * Builds a period label: the first four characters of enddate, taken as the year, plus a
         * suffix chosen by the last four. An ending of 0331 gives 一季报, 0630 gives 中报, and 0930
         * gives 三季报. Any other ending falls through to 年报, so an enddate ending in 0930 yields its
         * year followed by 三季报. A null enddate throws NullPointerException, and one shorter than
         * four characters throws StringIndexOutOfBoundsException.
         */
        public String getEnddateTitle() {
            if (enddate.endsWith("0331")) {
                return enddate.substring(0, 4) + "一季报";
            } else if (enddate.endsWith("0630")) {
                return enddate.substring(0, 4) + "中报";
            } else if (enddate.endsWith("0930")) {
                return enddate.substring(0, 4) + "三季报";
            } else {
                return enddate.substring(0, 4) + "年报";
            }
        }

        /**
         * Parses enddate with the yyyyMMdd pattern into a DateTime at midnight in the JVM default
         * time zone. Text that does not fit the pattern, such as a value with separators, makes
         * Joda throw IllegalArgumentException. A null enddate is not handled here and fails as
         * well.
         */
        public DateTime getEndDateTime() {
            return DateTimeFormat.forPattern("yyyyMMdd").parseDateTime(enddate);
        }
    }

    /**
     * List under procf_1. Like the other two lists it holds Data rows with the same field set. It
     * is null when the key is absent, so code that iterates it must handle null.
     */
    @SerializedName("procf_1")
    public List<Data> procfReports;
    /**
     * 年报
     */
    @SerializedName("procf_2")
    public List<Data> procfYears;
    /**
     * List under procf_3. No ordering is imposed here; rows keep the JSON array order in which
     * Gson reads them.
     */
    @SerializedName("procf_3")
    public List<Data> procfQuarters;
}
