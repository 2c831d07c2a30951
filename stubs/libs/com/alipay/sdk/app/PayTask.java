package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (the served SDK's payV2 goes to Alipay's servers): no payment is
 * made here, so payV2 answers "cancelled by the user" (resultStatus 6001) unless a test's own call set
 * another answer.
 */
public class PayTask {
    private static String testResultStatus;

    public PayTask(Activity activity) {
    }

    public static void setTestResultStatus(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /**
     * Returns at once, whereas Alipay's real payV2 blocks.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", testResultStatus == null ? "6001" : testResultStatus);
        result.put("result", "");
        result.put("memo", testResultStatus == null ? "用户取消" : "");
        return result;
    }
}
