/*
 * Reads resultStatus, result and memo out of the raw map once, at construction, into final
 * strings.
 */
package com.galmeto.base.pay;

import java.util.Map;

/**
 * Alipay's answer to a payment: its status ("9000" paid), result and memo.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;
    private final String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = valueOf(rawResult, "resultStatus");
        result = valueOf(rawResult, "result");
        memo = valueOf(rawResult, "memo");
    }

    /**
     * A null map or an absent key yields an empty string, so none of the getters returns null.
     */
    private static String valueOf(Map<String, String> rawResult, String key) {
        String value = rawResult == null ? null : rawResult.get(key);
        return value == null ? "" : value;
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
