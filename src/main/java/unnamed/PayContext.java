/*
 * Holds a process-wide pay result string and formats results as
 * "resultStatus={code};memo={memo};result={result}".
 */
package unnamed;

import com.alipay.android.app.PayStatus;

public final class PayContext {
    public static final Object lock = new Object();
    private static String result;

    public static void setResult(String res) {
        result = res;
    }

    public static String getResult() {
        return result;
    }

    public static String formatResultWithCode(int code, String memo, String result) {
        return "resultStatus={" + code + "};memo={" + memo + "};result={" + result + "}";
    }

    public static String getStatusResult() {
        PayStatus status = PayStatus.current();
        // Example: a status with code 1 and memo "m" gives "resultStatus={1};memo={m};result={}".
        return formatResultWithCode(status.getCode(), status.getMemo(), "");
    }
}
