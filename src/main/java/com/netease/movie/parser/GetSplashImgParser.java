package com.netease.movie.parser;

import com.common.request.BaseParser;
import com.common.request.RequestResult;
import unnamed.JsonHelper;
import com.netease.movie.response.GetSplashImgResponse;

public class GetSplashImgParser extends ResponseParser {

    @Override
    protected BaseParser createParser() {
        return null;
    }

    @Override
    protected RequestResult parser(String result) {
        RequestResult requestResult = JsonHelper.getInstance().fromJson(result, GetSplashImgResponse.class);
        // A null result means the JSON could not be mapped, so a failed result with retcode -3 is
        // returned instead of null.
        if (requestResult == null) {
            requestResult = new RequestResult();
            requestResult.setRetcode(-3);
        }
        return requestResult;
    }
}
