/*
 * Asks QQ's OAuth2 "me" endpoint for the openid that belongs to an access token, and returns it
 * with the client_id in a QQOpenidResponse. The request is a plain GET whose only parameter is the
 * token; no login fields are added. GetQQOpenidParser maps the body with JsonSerializer and sets
 * the retcode itself.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.netease.movie.parser.ResponseParser;

/**
 * 获取openid
 * 
 */
public class GetQQOpenidRequest extends HttpRequestTask
{
	private String access_token;

	public GetQQOpenidRequest(String access_token)
	{
		this.access_token = access_token;
	}

	@Override
	protected HttpRequestData createSendData()
	{
		// An external absolute URL, not one built from NTESMovieRequestData.BASE_URL like the
		// other requests.
		String url = "https://graph.qq.com/oauth2.0/me";
		NTESMovieRequestData req = new NTESMovieRequestData(url, false);
		req.setAppUrl(true);
		req.setGet(true);
		
		req.addGetParam("access_token", access_token);
		return req;
	}

	public static class QQOpenidResponse extends NetworkResponse
	{
		private String client_id;
		
		private String openid;

		public String getClient_id()
		{
			return client_id;
		}

		public void setClient_id(String client_id)
		{
			this.client_id = client_id;
		}

		public String getOpenid()
		{
			return openid;
		}

		public void setOpenid(String openid)
		{
			this.openid = openid;
		}
	}
	
	class GetQQOpenidParser extends ResponseParser
	{
		@Override
		protected Parser createParser()
		{
			return null;
		}

		@Override
		protected NetworkResponse parser(String content)
		{
			NetworkResponse baseResponse = null;
			
				baseResponse = JsonSerializer.getInstance().deserialize(content, QQOpenidResponse.class);
				
				if (baseResponse == null)
				{
					baseResponse = new NetworkResponse();
				    baseResponse.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
				}
				else
				{
					// Overwrites whatever retcode deserialization produced, so any body that
					// deserializes at all is reported as 200; a null result gets -3 instead.
					baseResponse.setRetcode(NetworkResponse.RET_CODE_SUCCESS);
				}
			return baseResponse;
		}
	}
	@Override
	protected Parser createParser()
	{
		return new GetQQOpenidParser();
	}
}
