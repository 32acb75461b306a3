package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.netease.movie.parser.ResponseParser;

/**
 * Reads the QQ profile (nickname, sex, place, head image) of an access token and openid from QQ's
 * get_user_info endpoint; the login uses it for a QQ account.
 */
public class QQInfoRequest extends HttpRequestTask
{
	private String access_token;
	private String appId;
	private String openId;

	public QQInfoRequest(String access_token, String appId, String openId)
	{
		this.access_token = access_token;
		this.appId = appId;
		this.openId = openId;
	}

	@Override
	protected HttpRequestData createSendData()
	{
		String url = "https://graph.qq.com/user/get_user_info";
		NTESMovieRequestData req = new NTESMovieRequestData(url, false);
		req.setAppUrl(true);
		req.setGet(true);
		req.addGetParam("access_token", access_token);
		req.addGetParam("oauth_consumer_key", appId);
		req.addGetParam("openid", openId);
		return req;
	}

	@Override
	protected Parser createParser()
	{
		return new QQInfoParser();
	}

	public static class QQInfoResponse extends NetworkResponse
	{
		private String nickname;
		private String gender;
		private String province;
		private String city;
		private String figureurl_qq_2;

		public String getNickname()
		{
			return nickname;
		}

		public void setNickname(String nickname)
		{
			this.nickname = nickname;
		}

		public String getGender()
		{
			return gender;
		}

		public void setGender(String gender)
		{
			this.gender = gender;
		}

		public String getProvince()
		{
			return province;
		}

		public void setProvince(String province)
		{
			this.province = province;
		}

		public String getCity()
		{
			return city;
		}

		public void setCity(String city)
		{
			this.city = city;
		}

		public String getFigureurl_qq_2()
		{
			return figureurl_qq_2;
		}

		public void setFigureurl_qq_2(String figureurl_qq_2)
		{
			this.figureurl_qq_2 = figureurl_qq_2;
		}
	}

	class QQInfoParser extends ResponseParser
	{
		@Override
		protected Parser createParser()
		{
			return null;
		}

		@Override
		protected NetworkResponse parser(String content)
		{
			NetworkResponse response = JsonSerializer.getInstance().deserialize(content, QQInfoResponse.class);
			if (response == null) {
				response = new NetworkResponse();
				response.setRetcode(-3);
			} else {
				response.setRetcode(200);
			}
			return response;
		}
	}
}
