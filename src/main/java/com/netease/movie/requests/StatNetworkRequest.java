/*
 * Sends a log string to the network-statistics endpoint as the "data" query parameter of a GET
 * request, with no login credentials, and hands the reply to SimpleResponseParser.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import com.common.net.HttpRequestData;
import com.netease.movie.parser.SimpleResponseParser;

public class StatNetworkRequest extends HttpRequestTask {
	/**
	 * Log text passed unchanged to addGetParam when the request is built.
	 */
	private String log;
	
	public StatNetworkRequest(String log){
		this.log = log;
	}
	
	@Override
	protected HttpRequestData createSendData() {
		StringBuffer sb  = new StringBuffer(NTESMovieRequestData.BASE_URL);
		sb.append(NTESMovieRequestData.URL_STAT_NETWORK);
		NTESMovieRequestData data = new NTESMovieRequestData(sb.toString());
		data.setGet(true);
		data.setAppUrl(true);
		data.addGetParam("data", log);
		return data;
	}

	@Override
	protected Parser createParser() {
		return new SimpleResponseParser();
	}

}
