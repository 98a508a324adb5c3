/*
 * Splits the raw payment result on semicolons and keeps the text inside the braces of the
 * resultStatus and result items. The memo item and any unknown item are skipped. Empty or null
 * input leaves both fields null.
 */
package com.zalvorix.qixiu.uitls;

import android.text.TextUtils;

/**
 * Parses the String of PayTask.pay: "resultStatus={..};memo={..};result={..}".
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            } else if (item.startsWith("result")) {
                result = getValue(item, "result");
            }
        }
    }

    // Takes what is inside the braces of key={...}.
    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        // The last brace is used, so inner braces are kept: in "resultStatus={12}", start is 0,
        // the prefix is 14 long and end is 18, which gives "12".
        int end = content.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
