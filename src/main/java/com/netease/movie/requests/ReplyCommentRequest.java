/*
 * Builds a secure GET to BASE_URL plus URL_REPLYCOMMENT that sends a reply body under a parent
 * comment id. It also carries the login id and token from AccountManager and the OS type. The
 * reply is parsed by AddCommentRequest.AddCommentParser, the same parser type used for adding a
 * comment.
 */
package com.netease.movie.requests;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class ReplyCommentRequest extends HttpRequestTask{

	private String movieId = "movie_1471";
	private String body = "";
	private String parent_id;

	
	public ReplyCommentRequest(String movieId,String body,String parent_id)
	{
		this.body = body;
		this.parent_id = parent_id;
	}
	
	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_REPLYCOMMENT;
		NTESMovieRequestData data = new NTESMovieRequestData(url, true);
		data.setAppUrl(true);
		data.setGet(true);
		data.setSecurity(true);
		
		// The credentials are fetched when createSendData runs, so they reflect the login state at
		// that moment rather than at construction.
		String lid = AccountManager.getInstance().getLoginId();
		String token = AccountManager.getInstance().getLoginToken();
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID,lid);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN,token);
		
		data.addGetParam(NTESMovieRequestData.URL_PARAM_MOBILE_OS_TYPE,"android");
		movieId = "movie_1471";
		data.addGetParam(NTESMovieRequestData.URL_PARAM_PARENT_ID,parent_id);
		data.addGetParam(NTESMovieRequestData.URL_PARAM_BODY,body);
		
		return data;
	}

	@Override
	protected Parser createParser() {
		return new AddCommentRequest.AddCommentParser();
	}
	
}
