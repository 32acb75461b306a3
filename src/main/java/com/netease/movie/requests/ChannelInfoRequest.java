/*
 * Fetches a description for the app's channel. createSendData sends AppConfig.channel as the only
 * GET parameter, with no login fields, and ChannelInfoParser maps the JSON reply onto
 * ChannelInfoResponse, whose desc field holds the text.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.netease.movie.document.AppConfig;
import com.netease.movie.parser.ResponseParser;

public class ChannelInfoRequest extends HttpRequestTask {
	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_CHANNEL_INFO;
		NTESMovieRequestData data = new NTESMovieRequestData(url, false);
		data.setAppUrl(true);
		data.setGet(true);
		data.addGetParam("channel", AppConfig.channel);
		return data;
	}

	@Override
	protected Parser createParser() {
		return new ChannelInfoParser();
	}

	public static class ChannelInfoResponse extends NetworkResponse {
		private String desc;

		public String getDesc() {
			return desc;
		}

		public void setDesc(String desc) {
			this.desc = desc;
		}
	}

	/**
	 * This is a non-static inner class, so each instance is tied to the ChannelInfoRequest that
	 * created it in createParser.
	 */
	class ChannelInfoParser extends ResponseParser {

		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String str) {
			NetworkResponse response = JsonSerializer.getInstance().deserialize(str,
					ChannelInfoResponse.class);
			// If deserialization yields null, a plain NetworkResponse with retcode -3 is returned
			// instead, so the caller never receives null.
			if (response == null) {
				NetworkResponse res = new NetworkResponse();
				res.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
				return res;
			}
			return response;
		}
	}
}
