/*
 * Holds one image verification code string returned by the trade service.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 图形验证码
 */
public class TradeVerifyCode {
    private String image_code;

    public String getImage_code() {
        return image_code;
    }

}
