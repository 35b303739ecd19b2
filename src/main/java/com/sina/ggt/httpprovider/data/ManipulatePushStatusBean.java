/*
 * Holds one push-switch state; status is private with only a getter, so it can be set only inside
 * the class or by reflection.
 */
package com.sina.ggt.httpprovider.data;

/**
 * 个股异动推送开关
 */
public class ManipulatePushStatusBean {
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
