/*
 * Sends a business-contact message to the feedback service as a GET request built from the
 * constructor's content, phone and email, the stored account id, and device and app details. The
 * reply has no fields of its own, so success is judged from the NetworkResponse retcode alone. An
 * unmappable body becomes a plain NetworkResponse carrying the JSON-parse error code.
 */
package com.netease.movie.requests;

import android.os.Build;

import com.netease.movie.document.AppConfig;
import com.netease.movie.parser.ResponseParser;

import unnamed.MovieDataManager;
import unnamed.DeviceStatus;
import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;
import unnamed.StringUtils;

public class BusinessContactRequest extends HttpRequestTask {
    private String mContent;
    private String mPhone;
    private String mEmail;

    public BusinessContactRequest(String content, String phone, String email) {
        mContent = content;
        mPhone = phone;
        mEmail = email;
    }

    @Override
    protected HttpRequestData createSendData() {
        // Uses the feedback base URL rather than BASE_URL, with the one-argument constructor and
        // security explicitly turned off.
        String url = NTESMovieRequestData.BASE_FEEDBACK_URL + NTESMovieRequestData.URL_INSERT_BUSINESS_FEEDBACK;
        NTESMovieRequestData requestData = new NTESMovieRequestData(url);
        requestData.setGet(true);
        requestData.setSecurity(false);
        requestData.setAppUrl(true);

        // The IMEI lookup needs the app context held by MovieDataManager. The IMEI and the OS
        // version are not checked for emptiness like the fields below.
        String imei = DeviceStatus.getInstance().getImei(MovieDataManager.getInstance().getContext());
        String osVersion = DeviceStatus.getInstance().getOsVersion();
        String accountId = MovieDataManager.getInstance().getUserInfo().getAcountId();

        // Account id, content, phone and email are each optional: a value that StringUtils.isEmpty
        // flags is left out of the query rather than sent empty.
        if (!StringUtils.isEmpty(accountId)) {
            requestData.addGetParam(NTESMovieRequestData.URL_PARAM_ACCOUNT_ID, accountId);//账户ID
        }
        if (!StringUtils.isEmpty(mContent)) {
            requestData.addGetParam(NTESMovieRequestData.URL_PARAM_CONTENT, mContent);//反馈内容
        }
        if (!StringUtils.isEmpty(mPhone)) {
            requestData.addGetParam(NTESMovieRequestData.URL_PARAM_PHONE, mPhone);//联系人手机
        }
        if (!StringUtils.isEmpty(mEmail)) {
            requestData.addGetParam(NTESMovieRequestData.URL_PARAM_EMAIL, mEmail);//联系人Email
        }
        // The device and version parameters from here on are always added, whatever the optional
        // fields held.
        requestData.addGetParam(NTESMovieRequestData.URL_PARAM_MOBILE_OS_TYPE, "android");
        requestData.addGetParam(NTESMovieRequestData.URL_PARAM_MOBILE_OS_VERSION, osVersion);
        // Joins maker and model with a hyphen; for example, maker "Maker" and model "M1" give
        // "Maker-M1".
        requestData.addGetParam(NTESMovieRequestData.URL_PARAM_MOBILE_INFO, Build.MANUFACTURER + "-" + Build.MODEL);
        requestData.addGetParam(NTESMovieRequestData.URL_PARAM_APP_VERSION, AppConfig.VERSION);
        requestData.addGetParam(NTESMovieRequestData.URL_PARAM_PRODUCT_ID, "4");
        requestData.addGetParam(NTESMovieRequestData.URL_PARAM_DEVICE_ID, imei);
        return requestData;
    }

    @Override
    protected Parser createParser() {
        return new BusinessContactParser();
    }

    public static class BusinessContactParser extends ResponseParser {

        @Override
        protected Parser createParser() {
            return null;
        }

        @Override
        protected NetworkResponse parser(String json) {
            NetworkResponse response = JsonHelper.getInstance().fromJson(json, BusinessContactResponse.class);
            if (response == null) {
                response = new NetworkResponse();
                response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
            }

            return response;
        }
    }

    /**
     * Adds no fields, so only the base NetworkResponse status is read from the reply.
     */
    public static class BusinessContactResponse extends NetworkResponse {
    }
}
