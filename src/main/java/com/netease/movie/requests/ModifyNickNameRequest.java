package com.netease.movie.requests;

import unnamed.AbstractResponseParser;
import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import unnamed.RequestCallback;
import com.common.net.HttpRequestData;

/**
 * Changes the signed-in user's nickname, mobile number or gender: a POST to the user-info update
 * with the login id and token and only the fields set. Gender is sent as 0 for male, 1 for female.
 */
public class ModifyNickNameRequest extends HttpRequestTask {
    private String nickName;
    private String mobile;
    private int gender = -1;

    public ModifyNickNameRequest() {
    }

    public ModifyNickNameRequest(String nickName, String mobile, int gender) {
        this.nickName = nickName;
        this.mobile = mobile;
        this.gender = gender;
    }

    public void modifyNickName(String nickName, RequestCallback listener) {
        this.nickName = nickName;
        StartRequest(listener);
    }

    public void modifyMobileNum(String mobile, RequestCallback listener) {
        this.mobile = mobile;
        StartRequest(listener);
    }

    public void modifyGender(boolean isMale, RequestCallback listener) {
        this.gender = isMale ? 0 : 1;
        StartRequest(listener);
    }

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_UPDATE_USER_INFO;
        NTESMovieRequestData requestData = new NTESMovieRequestData(url, true);
        requestData.setAppUrl(true);
        requestData.setGet(false);
        requestData.addPostParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, AccountManager.getInstance().getLoginId());
        requestData.addPostParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, AccountManager.getInstance().getLoginToken());
        if (nickName != null && nickName.length() > 0) {
            requestData.addPostParam("nickName", nickName);
        }
        if (mobile != null && mobile.length() > 0) {
            requestData.addPostParam(NTESMovieRequestData.URL_PARAM_MOBILE, mobile);
        }
        if (gender >= 0) {
            requestData.addPostParam("gender", String.valueOf(gender));
        }
        return requestData;
    }

    @Override
    protected Parser createParser() {
        return new ModifyNickNameParser();
    }

    class ModifyNickNameParser extends AbstractResponseParser {
        @Override
        protected Parser createParser() {
            return null;
        }

        @Override
        protected NetworkResponse parser(String json) {
            NetworkResponse response = JsonHelper.getInstance().fromJson(json, ModifyNickNameResponse.class);
            if (response == null) {
                response = new NetworkResponse();
                response.setRetcode(-3);
            }
            return response;
        }
    }

    /** The user's fields as the server now holds them. */
    public static class ModifyNickNameResponse extends NetworkResponse {
        private String nickname;
        private String mobile;
        private int gender;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }
    }
}
