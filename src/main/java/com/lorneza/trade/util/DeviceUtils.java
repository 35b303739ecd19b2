package com.lorneza.trade.util;

import com.lorneza.trade.core.api.rx.ApiRetrofit;

/**
 * This device's id: the one the trade API requests send as "Device-Id", kept in preferences.
 */
public class DeviceUtils {
    public static String getDeviceId() {
        return ApiRetrofit.getUUID(ApiRetrofit.getContext());
    }
}
