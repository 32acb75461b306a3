package com.netease.movie.requests;

import com.netease.movie.document.Banner;
import com.netease.movie.parser.ResponseParser;

import java.util.List;

import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;

/**
 * Fetches the banners of the discover page for a city.
 */
public class GetBannerListRequest extends HttpRequestTask {

    private String cityCode;

    public GetBannerListRequest(String cityCode) {
        this.cityCode = cityCode;
    }

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_BANNER_LIST;
        NTESMovieRequestData data = new NTESMovieRequestData(url);
        data.setAppUrl(true);
        data.setGet(true);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_CITY_CODE, cityCode);
        return data;
    }

    @Override
    protected Parser createParser() {
        return new ResponseParser() {
            @Override
            protected Parser createParser() {
                return null;
            }

            @Override
            protected NetworkResponse parser(String response) {
                NetworkResponse result = JsonHelper.getInstance().fromJson(response, GetBannerListResponse.class);
                if (result == null) {
                    result = new NetworkResponse();
                    result.setRetcode(-3);
                }
                return result;
            }
        };
    }

    public static class GetBannerListResponse extends NetworkResponse {
        private List<Banner> bannerList;

        public List<Banner> getBannerList() {
            return bannerList;
        }

        public void setBannerList(List<Banner> bannerList) {
            this.bannerList = bannerList;
        }
    }
}
