package com.netease.movie.comment;

import com.common.net.HttpRequestData;
import com.netease.movie.parser.ResponseParser;
import com.netease.movie.requests.NTESMovieRequestData;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;

/**
 * Likes (state 1) or takes back the like (state 0) of the signed-in user on a post.
 */
public class PostLikeOrNot extends HttpRequestTask {

	public static final String URL_POST_LIKE = "circle_post_like.html";

	private int postId;
	private int state;

	public PostLikeOrNot(int postId, int state) {
		this.postId = postId;
		this.state = state;
	}

	@Override
	protected HttpRequestData createSendData() {
		NTESMovieRequestData requestData = new NTESMovieRequestData(NTESMovieRequestData.BASE_URL + URL_POST_LIKE);
		requestData.setAppUrl(true);
		requestData.setGet(true);
		requestData.setSecurity(false);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, AccountManager.getInstance().getLoginId());
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, AccountManager.getInstance().getLoginToken());
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_POST_ID, String.valueOf(postId));
		requestData.addGetParam("state", String.valueOf(state));
		return requestData;
	}

	@Override
	protected Parser createParser() {
		return new CircleLikeParser();
	}

	public static class CircleLikeParser extends ResponseParser {

		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String content) {
			NetworkResponse result = JsonHelper.getInstance().fromJson(content, CircleLikeResponse.class);
			if (result == null) {
				result = new NetworkResponse();
				result.setRetcode(-3);
			}
			return result;
		}
	}

	/** result 100: the like was recorded. */
	public static class CircleLikeResponse extends NetworkResponse {
		private int result;

		public int getResult() {
			return result;
		}
	}
}
