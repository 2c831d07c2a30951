// Stand-in for Alibaba's real-person verification SDK (RPSDK): no face check can be done here, so
// a verification answers AUDIT_NOT (not verified) on the main looper unless a test's own call
// setTestResult(...) chose another answer.
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPSDK {
    public enum AUDIT { AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String code);
    }

    private static AUDIT testResult;

    /** The answer verifications give from now on; null goes back to AUDIT_NOT. */
    public static void setTestResult(AUDIT result) { testResult = result; }

    /** Nothing to set up in the stand-in. */
    public static void initialize(Context context) { }

    public static void startVerifyByNative(String token, Context context, final RPCompletedListener listener) {
        final AUDIT result = testResult == null ? AUDIT.AUDIT_NOT : testResult;
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuditResult(result, result == AUDIT.AUDIT_PASS ? "1" : "-1"));
    }
}
