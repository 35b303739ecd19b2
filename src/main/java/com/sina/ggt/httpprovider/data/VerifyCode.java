/*
 * An SMS code id; expired is a boxed Boolean, so null means the server sent no value.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 短信验证码：id及是否过期
 */
public class VerifyCode {
    public String id;
    public Boolean expired;
}
