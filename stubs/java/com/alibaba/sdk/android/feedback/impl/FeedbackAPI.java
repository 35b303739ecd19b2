/* Stand-in for the Aliyun feedback SDK (com.alibaba.sdk.android.feedback): the hosted feedback screen is not rebuilt; opening it does nothing. */
package com.alibaba.sdk.android.feedback.impl;

public class FeedbackAPI {
    public static void openFeedbackActivity() {
    }
}
