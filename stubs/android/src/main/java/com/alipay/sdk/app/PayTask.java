// Stand-in for the Alipay SDK's payment task: no payment is made here; every order answers unpaid (resultStatus 6001, cancelled) unless a test sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile Map<String, String> answer;

    public PayTask(Activity activity) {
    }

    /** For tests only: the result that later payments get; null restores the unpaid one. */
    public static void setResultForTest(Map<String, String> result) {
        answer = result == null ? null : new HashMap<>(result);
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> stored = answer;
        if (stored != null) {
            return new HashMap<>(stored);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "Alipay is not available; the order was not paid");
        result.put("result", "");
        return result;
    }
}
