/*
 * Fetches the paths of the login screen's background pictures with a GET request that carries no
 * parameters, and maps the reply to a large and a small picture path. When mapping fails, the
 * parser returns a bare NetworkResponse with retcode 0xfffffffd instead of null.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.ResponseParser;

import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;

/**
 * 获取登录页背景图片，GET 请求
 */
public class LoginBackBgRequest extends HttpRequestTask {


    @Override
    protected HttpRequestData createSendData() {
        String partialUrl = NTESMovieRequestData.LOGIN_BACK_GROUND;
        String url = NTESMovieRequestData.BASE_URL + partialUrl;
        // No credentials or other parameters are added, so the request does not depend on the
        // login state.
        NTESMovieRequestData data = new NTESMovieRequestData(url, true);
        data.setAppUrl(true);
        data.setGet(true);
        return data;
    }

    @Override
    protected Parser createParser() {
        return new LoginBackParser();
    }


    public static class LoginBackParser extends ResponseParser {

        @Override
        protected Parser createParser() {
            return null;
        }

        @Override
        protected NetworkResponse parser(String s) {
            NetworkResponse response = JsonHelper.getInstance().fromJson(s, LoginBackResponse.class);
            // The fallback is a plain NetworkResponse, so callers should check the type or retcode
            // before casting to LoginBackResponse.
            if (response == null) {
                response = new NetworkResponse();
                response.setRetcode(0xfffffffd);
            }
            return response;
        }
    }


    public static class LoginBackResponse extends NetworkResponse {

        /**
         * Both paths are plain strings from the reply and may be null if the server omits them.
         */
        private String picLargePath;
        private String picSmallPath;

        public String getPicLargePath() {
            return picLargePath;
        }

        public void setPicLargePath(String picLargePath) {
            this.picLargePath = picLargePath;
        }

        public String getPicSmallPath() {
            return picSmallPath;
        }

        public void setPicSmallPath(String picSmallPath) {
            this.picSmallPath = picSmallPath;
        }

    }

}
