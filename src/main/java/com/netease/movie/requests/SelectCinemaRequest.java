/*
 * Builds the schedule request to BASE_URL plus URL_MOVIE_SCHEDULE that asks for the cinemas
 * showing one movie. It has gzip enabled and carries the city code, the coordinates, and the
 * user's stored offen cinema ids when present. The deprecated constructor also sets the date,
 * district, paging and destination city, while the four-argument one leaves those fields null.
 * createParser passes the date and district id to SelectCinemaRequest$SelectCinemaParser, which
 * copies them onto the parsed response.
 */
package com.netease.movie.requests;

import unnamed.HttpRequestTask;
import unnamed.MovieDataManager;
import unnamed.Parser;
import com.common.net.HttpRequestData;
import unnamed.StringUtils;

/**
 * 查看电影的影院列表
 */
public class SelectCinemaRequest extends HttpRequestTask
{

	private String mCityId;
	private String mLongitude;
	private String mLatitude;


    private String mDistrictId;
    private String mPageNo;
    private String mPageNum;
    private String destCity;
    private String movieId;
    private String mDate;

	@Deprecated
	public SelectCinemaRequest(String movieId, String date, String cityId, String lat, String lon, String districtId, String pageNo
			, String pageNum,String destCity)
	{
		this.mCityId = cityId;
		this.mLongitude = lon;
		this.mLatitude = lat;
		this.mDistrictId = districtId;
		this.mPageNo = pageNo;
		this.mPageNum = pageNum;
		this.destCity = destCity;
		this.movieId = movieId;
		this.mDate = date;

	}

	public SelectCinemaRequest(String movieId, String cityId, String lat, String lon)
	{
		this.mCityId = cityId;
		this.mLongitude = lon;
		this.mLatitude = lat;
        this.movieId = movieId;

	}

	@Override
	protected HttpRequestData createSendData()
	{

		String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_MOVIE_SCHEDULE;
		NTESMovieRequestData data = new NTESMovieRequestData(url);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_CITY_CODE, mCityId);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LONGITUDE, mLongitude);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LATITUDE, mLatitude);
		data.setGzip(true);

        // The district id is optional and left out when empty. The paging values, destination
        // city, date and movie id below are added unconditionally, whichever constructor was used.
        if (!StringUtils.isEmpty(mDistrictId))
            data.addGetParam(NTESMovieRequestData.URL_PARAM_DISTRICT_ID, mDistrictId);

        // The offen cinema ids come from the shared UserInfo when createSendData runs, not from
        // the constructor, and are sent only when non-empty.
        String chinemas = MovieDataManager.getInstance().getUserInfo().getOffen_cinema_ids();
        if (!StringUtils.isEmpty(chinemas))
            data.addGetParam(NTESMovieRequestData.URL_PARAM_OFFTEN_CINEMA_IDS, chinemas);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_PAGE_NO, mPageNo);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_PAGE_NUMBER, mPageNum);

        data.addGetParam(NTESMovieRequestData.URL_PARAM_DEST_CITY, destCity);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_SHOWDATE, mDate);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_MOVIE_ID, movieId);

		return data;
	}

	@Override
	protected Parser createParser()
	{
		// The parser holds no reference to this request, so it gets the date and district id here.
		// Without these assignments its fields stay null, and it would copy null onto the
		// response's mDate and mDistinctId.
		SelectCinemaRequest$SelectCinemaParser parser = new SelectCinemaRequest$SelectCinemaParser();
        parser.mDate = mDate;
        parser.mDistinctId = mDistrictId;
        return parser;
	}


}
