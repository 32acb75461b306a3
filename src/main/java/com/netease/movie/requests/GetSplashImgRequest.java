package com.netease.movie.requests;

import com.common.request.BaseParser;
import com.common.request.BaseRequest;
import com.common.http.SendData;
import com.netease.movie.parser.GetSplashImgParser;

public class GetSplashImgRequest extends BaseRequest {

    @Override
    protected BaseParser createParser() {
        return new GetSplashImgParser();
    }

    @Override
    protected SendData createSendData() {
        String fullUrl = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_MOVIE_SPLASH;

        NTESMovieRequestData sendData = new NTESMovieRequestData(fullUrl);
        // Unlike the schedule request, this uses the app URL as a GET without security.
        sendData.setAppUrl(true);
        sendData.setGet(true);
        sendData.setSecurity(false);

        return sendData;
    }
}
