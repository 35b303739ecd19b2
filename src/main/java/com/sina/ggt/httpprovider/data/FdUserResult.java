package com.sina.ggt.httpprovider.data;

import android.text.TextUtils;

/**
 * Success is judged only by data carrying a non-empty uid. code and message are not consulted, so
 * a response with an error code but a uid still counts as success.
 */
public class FdUserResult {

    public String code;
    public String source;
    public String message;
    public FdTradeUser data;

    public boolean isSuccess() {
        return data != null && !TextUtils.isEmpty(data.uid);
    }

    /**
     * Most values are strings exactly as sent. process and related_process are ints: if a response
     * omits them, they stay 0, which reads as "not reviewed" and "opening in progress".
     */
    public static class FdTradeUser {

        //uid	用户唯一id
        public String uid;
        //nickname	用户昵称
        public String nickname;
        //head_portrait	头像
        public String head_portrait;
        //phone_number_area	手机号对应的区号，ps: 860为中国大陆, 852为中国香港, 853为中国澳门
        public String phone_number_area;
        //broker	供用户交易的券商
        public String broker;
        //mobile	手机号码
        public String mobile;
        //account_type	用户类型，备注：0 普通用户, 2 东方财富证券用户,  1 发现精彩app用户, 3 贵金属用户；
        public String account_type;
        //email	邮箱
        public String email;
        //trade_login	交易登录账号
        public String trade_login;
        //trade_account	交易账号
        public String trade_account;
        //level	 会员描述	0 普通访客, 1,发现精彩主播,1 普通主播,1 助理主播,1 明星主播付费用户,2，1、2，都是付费
        public String level;
        //process	会员审核流程	0=未审核，1=审核中，2=审核未通过，3=审核通过
        public int process;
        //related_process	关联资金账号开户情况	-1=未开户，0=正在开户，1=已存在资金账号	remarks: 只有会员审核通过以后，才进行资金账号开户。
        public int related_process;
        //open_account_url	开户url
        public String open_account_url;
        //notice	公告内容，如果为空的话，则不弹公告
        public String notice;
        //push_id	Push消息推送位置：0=表示接收，1=暂停接收
        public String push_id;
        //token	jwt验证(json web token)
        public String token;
        //user_region	用户地域(CN:中国大陆)
        public String user_region;
        //total_assets	总净资产(保留两位小数，四舍五入。精度为元)
        public String total_assets;
        //im_pwd	聊天配置
        public String im_pwd;
        //im_uid	聊天用户ID
        public String im_uid;
        //adviser_id	顾问ID。0表示不是顾问。
        public String adviser_id;
        //upgrade_status	0未升级  1已升级
        public String upgrade_status;
        //bmp_notice 公告链接，webview加载
        public String bmp_notice;

        /**
         * Matches only the exact string "2". A null level or any other value, such as "1", is
         * false.
         */
        public boolean isLevel2() {
            return "2".equals(level);
        }


    }
}
