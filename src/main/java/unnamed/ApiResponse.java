/*
 * Holds one HTTP reply as text plus its status code, and turns a JSON error body into a numeric
 * code. The field holding the code depends on the account type and, for type 1, on the API version
 * from AccountManager. When no code can be read, the HTTP status is used instead. Static checks
 * sort codes into duplicate-post, already-following and text-too-long groups. handleServerError
 * uses these to fill a NetworkResponse's retcode and user-facing description from a server error's
 * detail text.
 */
package unnamed;

import com.common.net.ServerErrorException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpStatus;
import org.json.JSONObject;
import org.w3c.dom.Document;

public class ApiResponse {
    /**
     * Matches decimal entities of three to five digits only, such as "&#123;"; shorter forms stay
     * as they are.
     */
    private static Pattern numericEntityPattern = Pattern.compile("&#([0-9]{3,5});");
    private Document document = null;
    private String body = null;
    private int statusCode;

    /**
     * Without a stream, the status defaults to 200, so getErrorCode falls back to 200 when the
     * body gives no code.
     */
    public ApiResponse() {
        this.statusCode = 200;
    }

    public ApiResponse(InputStream inputStream, int statusCode) {
        this.body = readBody(inputStream);
        this.statusCode = statusCode;
    }

    public final boolean isHttpOk() {
        return this.statusCode == HttpStatus.SC_OK;
    }

    /**
     * Codes only count for account type 1.
     */
    public static boolean isDuplicatePost(int accountType, int errorCode) {
        return accountType == 1 && (errorCode == 40025 || errorCode == 20019);
    }

    /**
     * As with duplicate posts, both codes count only for account type 1.
     */
    public static boolean isAlreadyFollowing(int accountType, int errorCode) {
        return accountType == 1 && (errorCode == 40303 || errorCode == 20506);
    }

    /**
     * Account type 1 has three matching codes and type 0 has one. Any other account type never
     * counts as too long.
     */
    public static boolean isTextTooLong(int accountType, int errorCode) {
        boolean tooLong = false;
        if (accountType == 1) {
            if (errorCode == 40013 || errorCode == 20012 || errorCode == 20013) {
                tooLong = true;
            }
        } else if (accountType == 0 && errorCode == 40320) {
            tooLong = true;
        }
        return tooLong;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    /**
     * Returns null instead of throwing when the body is null or not a JSON object.
     */
    public final JSONObject parseJson() {
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject(this.body);
        } catch (Exception e) {
        }
        return jSONObject;
    }

    /**
     * Example: for account type 1 on API version 2, an "error_code" of "20019:x" splits to "20019"
     * and returns 20019. Version 1 reads the same prefix from "error", and type 0 reads
     * "message_code" whole.
     */
    public final int getErrorCode(int accountType) {
        int k;
        if (!StringUtils.isEmpty(this.body)) {
            try {
                JSONObject parseJson = parseJson();
                if (accountType == 1 && AccountManager.getInstance().getApiVersion(accountType) == 2) {
                    return StringUtils.toInt(parseJson.getString("error_code").split(":")[0]);
                } else if (accountType == 1 && AccountManager.getInstance().getApiVersion(accountType) == 1) {
                    return StringUtils.toInt(parseJson.getString("error").split(":")[0]);
                } else if (accountType == 0) {
                    return StringUtils.toInt(parseJson.getString("message_code"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when the body has no usable code: a missing field, a null parse or an
            // unhandled account type. Each of these returns the HTTP status code.
            k = this.statusCode;
        } else {
            k = this.statusCode;
        }
        return k;
    }

    private String readBody(InputStream inputStream) {
        String str = null;
        if (inputStream == null) {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        } else {
            try {
                // The body is read line by line as UTF-8. Each line, including the last, gets "\n"
                // appended, so any line ending becomes a single newline.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuffer stringBuffer = new StringBuffer();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    stringBuffer.append(readLine).append("\n");
                }
                this.body = stringBuffer.toString();
                // Numeric entities are decoded once, after the whole body is read, so an entity
                // cannot be split across reads.
                this.body = decodeNumericEntities(this.body);
                str = this.body;
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            } catch (Exception e) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            } catch (Throwable th) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
                throw th;
            }
        }
        return str;
    }

    /**
     * Example: "&#20320;" becomes the single char with code 20320. quoteReplacement keeps a
     * decoded '$' or '\\' literal instead of treating it as a group reference.
     */
    private static String decodeNumericEntities(String str) {
        Matcher matcher = numericEntityPattern.matcher(str);
        StringBuffer stringBuffer = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(stringBuffer, Matcher.quoteReplacement(Character.toString((char) StringUtils.toInt(matcher.group(1)))));
        }
        matcher.appendTail(stringBuffer);
        return stringBuffer.toString();
    }

    @Override
    public String toString() {
        // Returns the raw body whenever one is set. The summary form appears only when the body is
        // null, so its response string always reads null.
        return this.body != null ? this.body : "Response{statusCode=" + this.statusCode + ", response=" + this.document + ", responseString='" + this.body + "'}";
    }

    public final String getFirstLine() {
        // Returns an empty string when there is no body. Otherwise it returns the text before the
        // first newline.
        return this.body == null ? "" : this.body.split("\n")[0];
    }

    public final void setBody(String str) {
        this.body = str;
    }

    public final void setStatusCode(int i) {
        this.statusCode = i;
    }

    /**
     * Precondition: the response's exception must be a ServerErrorException, or the cast throws.
     * Callers check this before calling. An empty detail leaves the response unchanged. Otherwise
     * the detail becomes the body, its code becomes retcode, and the first matching check picks
     * the message. Example: account type 0 with code 40320 gets the length-limit message.
     */
    public final void handleServerError(int i, NetworkResponse networkResponse) {
        String detail = ((ServerErrorException) networkResponse.getException()).getDetail();
        if (!StringUtils.isEmpty(detail)) {
            this.body = detail;
            int errorCode = getErrorCode(i);
            networkResponse.setRetcode(errorCode);
            if (isDuplicatePost(i, errorCode)) {
                networkResponse.setRetdesc("请不要重复发文");
            } else if (i == 1 && errorCode == 20017) {
                networkResponse.setRetdesc("请不要重复发文");
            } else if (isAlreadyFollowing(i, errorCode)) {
                networkResponse.setRetdesc("您已经关注过");
            } else if (isTextTooLong(i, errorCode)) {
                networkResponse.setRetdesc("微博长度超过限制");
            } else if (i == 1 && errorCode == 20522) {
                networkResponse.setRetdesc("您已经取消关注");
            } else {
                networkResponse.setRetdesc("微博服务器错误，请稍后再试");
            }
        }
    }
}
