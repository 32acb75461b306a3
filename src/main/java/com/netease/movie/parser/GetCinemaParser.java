/*
 * Turns a JSON reply into a GetCinemaResponse and caches the raw reply in app preferences for the
 * city given to the constructor. If the JSON helper returns null, it returns a plain
 * NetworkResponse with the JSON-parse error code instead.
 */
package com.netease.movie.parser;

import unnamed.Parser;
import unnamed.NetworkResponse;
import unnamed.JsonHelper;
import com.netease.movie.prefs.AppPreferences;
import com.netease.movie.response.GetCinemaResponse;

/**
 * 获取电影院列表
 *
 * @deprecated
 */
@Deprecated
public class GetCinemaParser extends ResponseParser {
    private String cityId;

    public GetCinemaParser(String cityId) {
        super();
        this.cityId = cityId;
    }

    @Override
    protected Parser createParser() {
        return null;
    }

    @Override
    protected NetworkResponse parser(String result) {
        NetworkResponse requestResult = JsonHelper.getInstance().fromJson(result,
                GetCinemaResponse.class);
        if (requestResult == null) {
            requestResult = new NetworkResponse();
            requestResult.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
        }

        //如果成功，则把数据结果放入cache中
        if (requestResult.isSuccess()) {
            GetCinemaResponse response = (GetCinemaResponse) requestResult;
            if (response.getCinemaList() != null && response.getCinemaList().length > 0) {
                // Only a successful reply with at least one cinema is cached, so an empty list
                // never replaces an earlier cached one. The key is the prefix plus cityId; for
                // example, city 110000 gives movie163_cinema_list_110000.
                AppPreferences.getInstance().putString("movie163_cinema_list_" + cityId, result);
            }

        }

        return requestResult;
    }

}
