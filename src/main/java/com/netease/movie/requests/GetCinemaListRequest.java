/*
 * Fetches the cinema list for a city, optionally narrowed by district and paged. createSendData
 * always sends city code, longitude and latitude and turns on the gzip and app-URL flags. Each
 * optional value is added only when it is non-empty: the ids from getOffen_cinema_ids on the
 * current user info, then district, page number, page size and destination city. GetCinemaParser
 * maps the JSON onto GetCinemaResponse and replaces a null result with a bare NetworkResponse
 * carrying ERR_CODE_JSON_PARSE. Callers must therefore check the return code before casting.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.ResponseParser;
import com.netease.movie.response.GetCinemaResponse;

import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.MovieDataManager;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.net.HttpRequestData;
import unnamed.StringUtils;

public class GetCinemaListRequest extends HttpRequestTask {
    private String mCityId;
    private String mLatitude;
    private String mLongitude;
    private String mDistrictId;
    private String mPageNo;
    private String mPageNum;
    private String destCity;


    public static final String KEY_CINEMA_LIST = "movie163_cinema_list_";

    /**
     * Short form: district, page number and page size stay null, so createSendData leaves them out
     * of the URL.
     */
    public GetCinemaListRequest(String cityId, String latitude, String longitude, String destCity)
    {
        this.mCityId = cityId;
        this.mLongitude = longitude;
        this.mLatitude = latitude;
        this.destCity = destCity;
    }
    /**
     * Page values are kept as strings and sent verbatim; an empty string is treated like null and
     * left out.
     */
    public GetCinemaListRequest(String cityId, String latitude, String longitude,String districtId, String pageNo,
            String pageNum,String destCity) {
        this.mCityId = cityId;
        this.mLongitude = longitude;
        this.mLatitude = latitude;

        mDistrictId = districtId;
        mPageNo = pageNo;
        mPageNum = pageNum;
        this.destCity = destCity;
    }

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_CINEMA_LIST;
        NTESMovieRequestData data = new NTESMovieRequestData(url);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_CITY_CODE, mCityId);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LONGITUDE, mLongitude);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LATITUDE, mLatitude);
        data.setGzip(true);
        data.setAppUrl(true);
        // The user info is read from the MovieDataManager singleton when createSendData runs, not
        // in the constructor, so the ids sent reflect the state at build time.
        String ids = MovieDataManager.getInstance().getUserInfo().getOffen_cinema_ids();
        if (!StringUtils.isEmpty(ids)) {
            data.addGetParam(NTESMovieRequestData.URL_PARAM_OFFTEN_CINEMA_IDS, ids);
        }

        if (!StringUtils.isEmpty(mDistrictId)) {
            data.addGetParam(NTESMovieRequestData.URL_PARAM_DISTRICT_ID, mDistrictId);
        }

        if (!StringUtils.isEmpty(mPageNo)) {
            data.addGetParam(NTESMovieRequestData.URL_PARAM_PAGE_NO, mPageNo);
        }

        if (!StringUtils.isEmpty(mPageNum)) {
            data.addGetParam(NTESMovieRequestData.URL_PARAM_PAGE_NUMBER, mPageNum);
        }
        
        if(!StringUtils.isEmpty(this.destCity))
        {
            data.addGetParam(NTESMovieRequestData.URL_PARAM_DEST_CITY, destCity);
        }

        return data;
    }

    @Override
    protected Parser createParser() {
        return new GetCinemaParser(this);
    }
    
    public static class GetCinemaParser extends ResponseParser
    {
        final GetCinemaListRequest request;

        public GetCinemaParser(GetCinemaListRequest getCinemaListRequest) {
            this.request = getCinemaListRequest;
        }

        @Override
        protected Parser createParser() {
            return null;
        }

        @Override
        protected NetworkResponse parser(String jsonContent) {
            NetworkResponse response = JsonHelper.getInstance().fromJson(jsonContent,
                    GetCinemaResponse.class);
            // A null from fromJson becomes a plain NetworkResponse with ERR_CODE_JSON_PARSE, so
            // this parser never returns null.
            if (response == null) {
                response = new NetworkResponse();
                response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
            }

            return response;
        }

    }
}
