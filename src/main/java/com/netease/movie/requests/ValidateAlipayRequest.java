/*
 * Builds an authenticated GET that asks the server to validate an Alipay payment signature for an
 * order, and reads the reply with SimpleResponseParser.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import com.common.net.HttpRequestData;
import com.common.util.Tools;
import com.netease.movie.parser.SimpleResponseParser;
import com.netease.urs.auth.URSAuth;

public class ValidateAlipayRequest extends HttpRequestTask {

	private String signStr;
	private String order_id;
	public ValidateAlipayRequest(String signStr,String order_id){
		this.signStr=signStr;
		this.order_id=order_id;
	}
	@Override
	protected HttpRequestData createSendData() {

		String url = NTESMovieRequestData.BASE_URL+ NTESMovieRequestData.URL_VALIDATE_PAY_SIGN;
		NTESMovieRequestData film = new NTESMovieRequestData(url, true);
		film.setAppUrl(true);
		film.setGet(true);
		// An empty or null signature or order id is left out of the query rather than sent blank.
		// login_id and login_token are always added, under literal keys instead of the
		// NTESMovieRequestData constants the other requests use.
		if(Tools.isNotEmpty(signStr)){
			film.addGetParam("signStr", signStr);
		}
		if(Tools.isNotEmpty(order_id)){
			film.addGetParam("order_id", order_id);
		}
		film.addGetParam("login_id", URSAuth.getInstance().getCachedID());
		film.addGetParam("login_token", URSAuth.getInstance().getCachedToken());
		return film;
	
	}

	@Override
	protected Parser createParser() {
		return new SimpleResponseParser();
	}

}
