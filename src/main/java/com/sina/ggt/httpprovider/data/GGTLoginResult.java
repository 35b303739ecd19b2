package com.sina.ggt.httpprovider.data;

/**
 * 登录接口返回：code为1成功，data为用户
 */
public class GGTLoginResult extends Result<User> {
}
