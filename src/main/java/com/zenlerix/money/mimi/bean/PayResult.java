package com.zenlerix.money.mimi.bean;

import java.util.Map;

/**
 * The map Alipay's payV2 returns, read by key: resultStatus ("9000" = paid), result and memo.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * rawResult must be non-null. A missing key leaves its field null, and these getters pass null
     * through instead of "".
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

}
