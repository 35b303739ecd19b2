/*
 * Lists the action codes a web page can send. Each code is bound to an integer that is both its
 * value in bridge JSON and, through @SerializedName, its Gson form. fromValue maps an integer back
 * by linear search and falls back to None for codes no constant uses, such as 9 or 12.
 */
package com.sina.ggt.support.webview;

import com.google.gson.annotations.SerializedName;

//通过weivew传入的action定义
public enum Action {
    @SerializedName("0")
    None(0),
    @SerializedName("1")
    Buy(1),
    @SerializedName("2")
    RecogniseSuccess(2),// 风险测试完之请求用户信息userinfo(修改风险测试标志为已测试好了)
    @SerializedName("3")
    RiskAccessSuccess(3),//程序化风险评测
    @SerializedName("4")
    ABORT_Risk_Access(4),//中止评测
    @SerializedName("5")
    Login(5),// 去到登录界面
    @SerializedName("6")
    ShowImage(6),//展示图片
    @SerializedName("7")
    bindPhone(7),//请求用户信息userinfo
    @SerializedName("8")
    fullScreen(8),//全屏页面
    @SerializedName("13")
    input(13),//开关输入法
    @SerializedName("14")
    fullScreenImage(14),//全屏查看这张图片
    @SerializedName("15")
    masterListRefresh(15),//刷新高手列表
    @SerializedName("16")
    masterListQuote(16),//行情跳转
    @SerializedName("17")
    masterListOrder(17);//下单跳转


    private int value;

    Action(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static Action fromValue(int value) {
        for (Action action : Action.values()) {
            if (value == action.getValue()) {
                return action;
            }
        }
        return None;
    }
}
