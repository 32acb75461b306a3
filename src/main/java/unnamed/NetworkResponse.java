/*
 * Base result of a network request: a return code, a description, an optional exception and a
 * size. The return code starts at -1, the network-error code, until it is set. Success means
 * exactly code 200, and cancellation means code -2.
 */
package unnamed;

public class NetworkResponse {
    public static final int ERR_CODE_GEO_PARSE = -4;
    public static final int ERR_CODE_JSON_PARSE = -3;
    public static final int ERR_CODE_NET = -1;
    public static final int ERR_CODE_SERVER = -5;
    public static final int ERR_CODE_TIMEOUT = -6;
    public static final int ERR_CODE_USER_CANCEL = -2;
    public static final String ERR_TEXT_JSON_PARSE = "解析数据失败";
    public static final int RET_CODE_SUCCESS = 200;
    private Exception exception;
    private int retcode = -1;
    private long size = 0L;
    protected String retdesc = "";

    public NetworkResponse() {
    }

    public Exception getException() {
        return this.exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public int getRetcode() {
        return this.retcode;
    }

    public void setRetcode(int retcode) {
        this.retcode = retcode;
    }

    public String getRetdesc() {
        return this.retdesc;
    }

    public void setRetdesc(String retdesc) {
        this.retdesc = retdesc;
    }

    public boolean isSuccess() {
        return this.retcode == RET_CODE_SUCCESS;
    }

    public boolean isCancelled() {
        return this.retcode == ERR_CODE_USER_CANCEL;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return this.size;
    }

    /**
     * Wraps a non-empty description in parentheses, so "timeout" becomes "(timeout)"; an empty
     * description gives an empty string.
     */
    public String getDebugInfo() {
        String text = "";
        if (!StringUtils.isEmpty(getRetdesc())) {
            text = "(" + getRetdesc() + ")";
        }
        return text;
    }
}
