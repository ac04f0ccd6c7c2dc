package module.brarilia.alixpay;

import android.text.TextUtils;

/**
 * The result string the Alipay SDK's PayTask.pay returns,
 * resultStatus={9000};memo={...};result={...}, split into its three parts.
 * resultStatus "9000" means paid, "8000" still being confirmed; anything else is not paid.
 */
public class PayResult {
    private String mResultStatus;
    private String mResult;
    private String mMemo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        String[] parts = rawResult.split(";");
        for (String part : parts) {
            if (part.startsWith("resultStatus")) {
                mResultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                mResult = getValue(part, "result");
            } else if (part.startsWith("memo")) {
                mMemo = getValue(part, "memo");
            }
        }
    }

    /**
     * The text between the braces of key={...}.
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        int end = content.lastIndexOf("}");
        if (end < start) {
            return null;
        }
        return content.substring(start, end);
    }

    public String getResultStatus() {
        return mResultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + mResultStatus + "};memo={" + mMemo + "};result={" + mResult + "}";
    }
}
