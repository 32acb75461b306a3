/*
 * Sends a GET for one post to the comment-operation URL with security enabled, and parses the
 * reply into LikeResponse, whose only payload is an integer score. The post ID is fixed at
 * construction and read again each time createSendData runs.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.common.util.Tools;
import com.netease.movie.parser.ResponseParser;
import com.netease.urs.auth.URSAuth;

public class CommOperRequest extends HttpRequestTask {
	public final static String OPER_UP = "up";
	public final static String OPER_DOWN = "down";
	private String postId;

	public static class LikeResponse extends NetworkResponse {
		private int score;

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}
	}

	public static class LikeParser extends ResponseParser {

		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String responseString) {
			// When deserialization returns null, a plain NetworkResponse with retcode -3 is returned
			// instead, so callers must check the type before casting to LikeResponse.
			NetworkResponse response = JsonSerializer.getInstance().deserialize(
					responseString, LikeResponse.class);
			if (null == response) {
				response = new NetworkResponse();
				response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
			}
			return response;
		}
	}

	public CommOperRequest(String postId) {
		this.postId = postId;
	}

	@Override
	protected HttpRequestData createSendData() {
		final String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_COMM_OPER;
		final NTESMovieRequestData data = new NTESMovieRequestData(url, true);
		data.setAppUrl(true);
		data.setGet(true);
		data.setSecurity(true);
		String userId = URSAuth.getInstance().getCachedID();
		String token = URSAuth.getInstance().getCachedToken();
		// The login ID and token are each added only when Tools.isEmpty rejects them, so nothing
		// is sent for them when nothing is cached. The post ID below is always added.
		if (!Tools.isEmpty(userId)) {
			data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, userId);
		}
		if (!Tools.isEmpty(token)) {
			data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, token);
		}
		data.addGetParam(NTESMovieRequestData.URL_PARAM_POST_ID, postId);
		return data;
	}

	@Override
	protected Parser createParser() {
		return new LikeParser();
	}
}
