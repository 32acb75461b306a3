/*
 * Requests the detail of one group-buy deal together with its cinema list. The deal id, city code,
 * the user's coordinates and the cached login credentials are sent as GET parameters. createParser
 * supplies GroupBuyDetailParser, which deserializes into GroupBuyDetailResponse: object holds the
 * deal and cinemaList the cinemas. A failed parse gives a plain NetworkResponse with retcode -3
 * instead.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.GroupBuyItem;
import com.netease.movie.parser.ResponseParser;
import com.netease.urs.auth.URSAuth;

public class GetGroupDetailRequest extends HttpRequestTask {
    
    private String buy_id;
    private String city;
    private String mLongitude;
    private String mLatitude;
    /**
     * Coordinates are kept as strings and forwarded untouched, so their format is whatever the
     * caller passes; the parameter order is longitude before latitude.
     */
    public GetGroupDetailRequest(String buy_id,String cityCode , String longitude , String latitude){
	this.buy_id = buy_id;
	this.city = cityCode;
	mLongitude = longitude;
	mLatitude = latitude;
    }

	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_MOVIE_GROUP_DETAIL;
		NTESMovieRequestData sendData = new NTESMovieRequestData(url);
		sendData.setAppUrl(true);	
		sendData.setGet(true);
		sendData.setSecurity(true);
		
		// Credentials come from the URSAuth cache at build time, so a request built before login
		// carries whatever that cache held then.
		String login_id = URSAuth.getInstance().getCachedID();
		String token = URSAuth.getInstance().getCachedToken();
		sendData.addGetParam(NTESMovieRequestData.URL_PARAM_LONGITUDE, mLongitude);
		sendData.addGetParam(NTESMovieRequestData.URL_PARAM_LATITUDE, mLatitude);
		sendData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, login_id);
		sendData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, token);
		sendData.addGetParam(NTESMovieRequestData.URL_PARAM_BUY_ID, this.buy_id);
		sendData.addGetParam(NTESMovieRequestData.URL_PARAM_CITY_CODE, this.city);
		return sendData;
	}

	@Override
	protected Parser createParser() {
		return new GroupBuyDetailParser();
	}

    public static class GroupBuyDetailParser extends ResponseParser{
	@Override
	protected Parser createParser() {
	    return null;
	}

	@Override
	protected NetworkResponse parser(String content) {
	    JsonSerializer js = JsonSerializer.getInstance();
	    NetworkResponse result = js.deserialize(content, GroupBuyDetailResponse.class);
	    if(result == null){
		result = new NetworkResponse();
		result.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
	    }
	    return result;
	}
    }
    
    /**
     * The deal and its cinemas arrive as separate top-level members of the same JSON object and
     * are stored without any cross-check.
     */
    public static class GroupBuyDetailResponse extends NetworkResponse{
	private GroupBuyItem object;
	private Cinema[] cinemaList;

	public GroupBuyItem getObject() {
	    return object;
	}

	public void setObject(GroupBuyItem object) {
	    this.object = object;
	}

	public Cinema[] getCinemaList() {
	    return cinemaList;
	}

	public void setCinemaList(Cinema[] cinemaList) {
	    this.cinemaList = cinemaList;
	}
	
    }
}
