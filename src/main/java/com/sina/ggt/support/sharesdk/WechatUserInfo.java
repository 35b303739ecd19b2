/*
 * Holds one third-party user's profile and token as filled by ShareSDKHandler; under Gson,
 * nickname maps to the JSON key nickName.
 */
package com.sina.ggt.support.sharesdk;

import com.google.gson.annotations.SerializedName;

public class WechatUserInfo {
    public String city;
    public String country;
    public String img;
    public String openId;
    public String province;
    public String sex;
    public String wechatId;
    public String token;

    @SerializedName("nickName")
    public String nickname;
}
