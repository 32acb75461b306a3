/*
 * Builds a parameterless GET request to the splash image endpoint, marked as an app URL with
 * security off, and hands the reply to GetSplashImgParser.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import com.common.net.HttpRequestData;
import com.netease.movie.parser.GetSplashImgParser;

public class GetSplashImgRequest extends HttpRequestTask {

    @Override
    protected Parser createParser() {
        return new GetSplashImgParser();
    }

    @Override
    protected HttpRequestData createSendData() {
        String fullUrl = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_MOVIE_SPLASH;

        NTESMovieRequestData sendData = new NTESMovieRequestData(fullUrl);
        sendData.setAppUrl(true);
        sendData.setGet(true);
        sendData.setSecurity(false);

        return sendData;
    }
}
