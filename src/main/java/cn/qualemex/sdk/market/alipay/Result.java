/*
 * Reads the string PayTask.pay returns, fields written as key={value} and joined by ';'
 * (resultStatus, memo, result), and turns it into an MEResult: 9000 is a paid order, 6001 a
 * payment the user left, anything else a failed charge carrying the memo.
 */
package cn.qualemex.sdk.market.alipay;

import cn.qualemex.common.model.MEResult;
import cn.qualemex.common.utils.MEUtils;

public class Result {
    private String resultStatus = "";
    private String memo = "";

    public Result(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String field : rawResult.split(";")) {
            if (field.startsWith("resultStatus=")) {
                resultStatus = getValue(field);
            } else if (field.startsWith("memo=")) {
                memo = getValue(field);
            }
        }
    }

    private static String getValue(String field) {
        String value = field.substring(field.indexOf('=') + 1);
        if (value.startsWith("{") && value.endsWith("}")) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    public MEResult parseResult() {
        if ("9000".equals(resultStatus)) {
            return MEResult.SUCCESS;
        }
        if ("6001".equals(resultStatus)) {
            return MEResult.CHARGE_CANCEL;
        }
        return new MEResult(MEResult.CHARGE_FAILED.getCode(), MEUtils.isNullOrEmpty(memo) ? MEResult.CHARGE_FAILED.getMsg() : memo);
    }
}
