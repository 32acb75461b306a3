/*
 * Builds and sends a user feedback submission as a GET request, then reads the JSON reply. The
 * framework's HttpRequestTask calls createSendData to get the request and createParser to get
 * the reply parser. The constructor only stores the content, phone and email. Account id, device
 * id, OS version and device model are read from app-wide singletons when createSendData runs, so
 * they reflect the state at send time.
 */
package com.netease.movie.requests;

import android.os.Build;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.common.util.DeviceInfo;
import com.common.util.Tools;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.AppConfig;
import com.netease.movie.parser.ResponseParser;

public class FeedBackRequest extends HttpRequestTask {
    private String mContent;
    private String mPhone;
    private String mEmail;

    public FeedBackRequest(String content, String phone, String email) {
        mContent = content;
        mPhone = phone;
        mEmail = email;
    }

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_FEEDBACK_URL
                + NTESMovieRequestData.URL_INSERT_FEEDBACK;
        NTESMovieRequestData data = new NTESMovieRequestData(url);
        data.setGet(true);
        data.setSecurity(false);
        data.setAppUrl(true);
        // Device id needs the application Context held by AppContext, so AppContext must already
        // be set up before this request is built.
        String deviceId = DeviceInfo.getInstance().getDeviceId(AppContext
                .getInstance().getContext());
        String ver = DeviceInfo.getInstance().getSysVersion();
        String accountId = AppContext.getInstance().getUserInfo().getAcountId();
        // Each optional field is left out when null or empty rather than sent blank. A submission
        // with empty content and no contact details still goes out, carrying only the device and
        // app parameters.
        if (!Tools.isEmpty(accountId)) {
            data.addGetParam(NTESMovieRequestData.URL_PARAM_ACCOUNT_ID,
                    accountId);
        }
        if (!Tools.isEmpty(mContent)) {
            data.addGetParam(NTESMovieRequestData.URL_PARAM_CONTENT, mContent);
        }
        if (!Tools.isEmpty(mPhone)) {
            data.addGetParam(NTESMovieRequestData.URL_PARAM_PHONE, mPhone);
        }
        if (!Tools.isEmpty(mEmail)) {
            data.addGetParam(NTESMovieRequestData.URL_PARAM_EMAIL, mEmail);
        }
        data.addGetParam(NTESMovieRequestData.URL_PARAM_MOBILE_OS_TYPE,
                "android");
        data.addGetParam(NTESMovieRequestData.URL_PARAM_MOBILE_OS_VERSION, ver);
        // Device model is manufacturer and model joined by a dash, e.g. MANUFACTURER "Acme" and
        // MODEL "X1" give "Acme-X1".
        data.addGetParam(NTESMovieRequestData.URL_PARAM_MOBILE_INFO,
                Build.MANUFACTURER + "-" + Build.MODEL);
        data.addGetParam(
                NTESMovieRequestData.URL_PARAM_APP_VERSION,
                AppConfig.VERSION);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_PRODUCT_ID, "4");
        data.addGetParam(NTESMovieRequestData.URL_PARAM_DEVICE_ID, deviceId);
        return data;
    }

    @Override
    protected Parser createParser() {

        return new FeedBackParser();
    }

    public static class FeedBackParser extends ResponseParser {

        /**
         * Returns null because the reply is read directly by parser below and needs no nested
         * parser.
         */
        @Override
        protected Parser createParser() {
            return null;
        }

        /**
         * Deserializes into FeedBackResponse. When JsonSerializer returns null, a plain
         * NetworkResponse with retcode -3 is returned instead, so the caller never receives null.
         */
        @Override
        protected NetworkResponse parser(String httpResponse) {
            NetworkResponse baseResponse = JsonSerializer.getInstance()
                    .deserialize(httpResponse, FeedBackResponse.class);
            if (baseResponse == null) {
                baseResponse = new NetworkResponse();
                baseResponse.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
            }
            return baseResponse;
        }
    }

    /**
     * Adds no fields and only gives the serializer a concrete NetworkResponse subtype to build.
     */
    public static class FeedBackResponse extends NetworkResponse {
    }
}
