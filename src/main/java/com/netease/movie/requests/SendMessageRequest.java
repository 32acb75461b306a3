/*
 * Builds an authenticated GET request that asks the server to send a message to a phone number,
 * and decodes the JSON reply into SendMessageResponse. HttpRequestTask gets the request from
 * createSendData and the parser from createParser. The reply carries a status string beside the
 * constants declared here.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.netease.movie.parser.ResponseParser;
import com.netease.urs.auth.URSAuth;

public class SendMessageRequest extends HttpRequestTask {
    /**
     * Phone number sent as the phone query parameter exactly as the constructor received it,
     * including null.
     */
    private String phoneNum = null;

    /**
     * String: 0 验证码长度不正确 String: 1 ok String: 2 发的太多了 String: 3 发送错误
     **/

    public final static String TOO_SHORT = "0";

    public final static String OK = "1";

    public final static String TOO_MANY = "2";

    public final static String ERROR = "3";

    public SendMessageRequest(String pho) {
        phoneNum = pho;
    }

    @Override
    protected HttpRequestData createSendData() {
        StringBuffer sb = new StringBuffer(NTESMovieRequestData.BASE_URL);
        sb.append(NTESMovieRequestData.URL_VERIFY_SEND_MESS);
        NTESMovieRequestData data = new NTESMovieRequestData(sb.toString(), true);
        data.setAppUrl(true);
        data.setGet(true);
        // Login id and token are read from the URSAuth cache when createSendData runs, not when
        // the object is constructed, so the request carries whatever session is cached at build
        // time.
        String id = URSAuth.getInstance().getCachedID();
        String token = URSAuth.getInstance().getCachedToken();
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, id);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, token);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_PHONE, phoneNum);
        return data;
    }

    @Override
    protected Parser createParser() {
        return new SendMessageParser();
    }

    public static class SendMessageParser extends ResponseParser {

        @Override
        protected Parser createParser() {
            // Returns null; decoding for this reply is done entirely in parser(String).
            return null;
        }

        @Override
        protected NetworkResponse parser(String str) {
            NetworkResponse response;
            // Deserializes straight into SendMessageResponse; when that yields null, a plain
            // NetworkResponse marked ERR_CODE_JSON_PARSE is returned instead, so casting the
            // result to SendMessageResponse is only valid when decoding succeeded.
            response = JsonSerializer.getInstance().deserialize(str, SendMessageResponse.class);
            if (response == null) {
                response = new NetworkResponse();
                response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
            }
            return response;
        }
    }


    public static class SendMessageResponse extends NetworkResponse {
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
