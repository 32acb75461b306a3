/*
 * Removes a movie from the user's want-to-see list and cancels its reminder. createSendData sends
 * the movie id, the cached login ID and token, and the device id to the notify-delete URL as a
 * secured GET. DelteMyWantSeeParser deserializes the reply into the empty DelteMyWantSeeResponse,
 * so only the base status is meaningful. The device lookup needs AppContext's context to be
 * available when the request is built.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.common.util.DeviceInfo;
import com.netease.movie.context.AppContext;
import com.netease.movie.parser.ResponseParser;
import com.netease.urs.auth.URSAuth;

public class DeleteMyWantSeeRequest extends HttpRequestTask{

	private String movieId;
	
	/**
	 * 删除我想看信息
	 * 
	 * @param id 删除电影id
	 */
	public DeleteMyWantSeeRequest(String id) {
		movieId = id;
	}

	@Override
	// 取消提醒
	// ?movieId=xxxx&deviceId=xxxx&loginId=xxx&loginToken=xxx
	protected HttpRequestData createSendData() {
		String mUrl = NTESMovieRequestData.BASE_URL+NTESMovieRequestData.URL_NOTIFY_DEL;
		NTESMovieRequestData request = new NTESMovieRequestData(mUrl);
		request.setGet(true);
		request.setSecurity(true);
		// The movie id key is the literal "movieId" rather than a constant, matching the query
		// shape noted above the method.
		request.addGetParam("movieId", movieId);
		// 添加登陆信息
		String loginId = URSAuth.getInstance().getCachedID();
		String loginToken = URSAuth.getInstance().getCachedToken();
		request.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
		// After the login values, the device id is looked up from DeviceInfo at send time using
		// the context held by AppContext.
		request.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, loginToken);
		//添加设备信息
		request.addGetParam(NTESMovieRequestData.URL_PARAM_POLL_DEVICE_ID, 
				DeviceInfo.getInstance().getDeviceId(AppContext.getInstance().getContext()));
		return request;
	}
	
	
	public static class DelteMyWantSeeResponse extends NetworkResponse {

	}
	


	public static class DelteMyWantSeeParser extends ResponseParser {

		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String content) {
            JsonSerializer json = JsonSerializer.getInstance();
            // A null deserialization result is replaced with a NetworkResponse carrying retcode -3.
            NetworkResponse response = json.deserialize(content, DelteMyWantSeeResponse.class);
            if (response == null) {
                response = new NetworkResponse();

                response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
            }
            return response;
		}

	}

	/**
	 * Returns a fresh parser on each call. It is declared after the nested types but behaves the
	 * same as in the other requests.
	 */
	@Override
	protected Parser createParser() {
		return new DelteMyWantSeeParser();
	}

}
