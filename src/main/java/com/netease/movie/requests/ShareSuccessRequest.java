/*
 * Reports a completed share to BASE_URL plus URL_SHARE_SUCCESS as an app-URL GET, carrying the
 * share type, the shared URL and the device IMEI. The account id is added only for a logged-in
 * user with a non-empty id, and the reply goes through SimpleResponseParser.
 */
package com.netease.movie.requests;

import com.netease.movie.document.UserInfo;
import com.netease.movie.parser.SimpleResponseParser;

import unnamed.DeviceStatus;
import unnamed.HttpRequestTask;
import unnamed.MovieDataManager;
import unnamed.Parser;
import com.common.net.HttpRequestData;
import unnamed.StringUtils;

public class ShareSuccessRequest extends HttpRequestTask {
    private String shareUrl;
    private int type;
    public ShareSuccessRequest(String shareUrl, int type) {
        this.shareUrl = shareUrl;
        this.type = type;
    }

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_SHARE_SUCCESS;
        NTESMovieRequestData data = new NTESMovieRequestData(url, true);
        data.setAppUrl(true);
        data.setGet(true);

        // type is an int passed straight to addGetParam under the URL_PARAM_MOVIE_TYPE name.
        data.addGetParam(NTESMovieRequestData.URL_PARAM_MOVIE_TYPE, type);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_SHAREURL, shareUrl);
        DeviceStatus.getInstance();
        data.addGetParam(NTESMovieRequestData.URL_PARAM_DEVICE_ID, DeviceStatus.getImei(MovieDataManager.getInstance().getContext()));

        UserInfo info = MovieDataManager.getInstance().getUserInfo();
        // Both conditions must hold: a logged-in user with an empty account id, or a stored id
        // while logged out, sends no account parameter.
        if (info.getLoginStatus() && StringUtils.isNotEmpty(info.getAcountId())) {
            data.addGetParam(NTESMovieRequestData.URL_PARAM_ACCOUNT_ID, info.getAcountId());
        }

        return data;
    }

    @Override
    protected Parser createParser() {
        return new SimpleResponseParser();
    }

}
