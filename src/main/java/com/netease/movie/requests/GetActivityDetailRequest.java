/*
 * Requests the details of one activity by id with a GET to the app URL. It deserializes the JSON
 * reply into GetActivityDetailResponse, whose single data property reuses
 * GetGrouponListRequest.TopicItem. A failed deserialization yields a NetworkResponse with retcode -3.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.netease.movie.parser.ResponseParser;

public class GetActivityDetailRequest extends HttpRequestTask {
	private String id;
	
	public GetActivityDetailRequest(String id) {
		
		this.id = id;
	}

	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_ACTIVITY_DETAIL;
		NTESMovieRequestData data = new NTESMovieRequestData(url);
		data.setAppUrl(true);
		data.setGet(true);
		// The id is added as given, with no empty check, so a null id is passed straight to
		// addGetParam.
		data.addGetParam(NTESMovieRequestData.URL_PARAM_ID, id);
		return data;
	}

	@Override
	protected Parser createParser() {
		return new GetActivityDetailParser();
	}

	public static class GetActivityDetailParser extends ResponseParser {

		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String httpResponse) {
			NetworkResponse baseResponse = JsonSerializer.getInstance().deserialize(httpResponse,
					GetActivityDetailResponse.class);
			if (baseResponse == null) {
				baseResponse = new NetworkResponse();
				baseResponse.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
			}
			return baseResponse;
		}
	}

	/**
	 * Holds one TopicItem under data, the same type GetGrouponListRequest uses, so an activity
	 * detail and a groupon list entry share one shape.
	 */
	public static class GetActivityDetailResponse extends NetworkResponse {

        public GetGrouponListRequest.TopicItem getData() {
            return data;
        }

        public void setData(GetGrouponListRequest.TopicItem data) {
            this.data = data;
        }

        private GetGrouponListRequest.TopicItem data;

    }
}
