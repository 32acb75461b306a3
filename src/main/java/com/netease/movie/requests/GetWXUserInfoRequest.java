package com.netease.movie.requests;

import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import unnamed.Parser;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.netease.movie.parser.ResponseParser;

/**
 * Reads the WeChat profile (nickname, sex, place, head image) that belongs to an access token and
 * openid, from WeChat's sns/userinfo endpoint; the login uses it for a third-party account.
 */
public class GetWXUserInfoRequest extends HttpRequestTask {

	private String accessToken;
	private String openId;

	public GetWXUserInfoRequest(String accessToken, String openId) {
		this.accessToken = accessToken;
		this.openId = openId;
	}

	@Override
	protected HttpRequestData createSendData() {
		String url = "https://api.weixin.qq.com/sns/userinfo";
		NTESMovieRequestData rd = new NTESMovieRequestData(url, false);
		rd.setAppUrl(true);
		rd.setGet(true);
		rd.setGzip(false);
		rd.addGetParam("access_token", this.accessToken);
		rd.addGetParam("openid", this.openId);
		return rd;
	}

	@Override
	protected Parser createParser() {
		return new GetWXUserInfoParser();
	}

	public static class GetWXUserInfoResponse extends NetworkResponse {
		private String openid;
		private String nickname;
		/** "1" male, "2" female. */
		private String sex;
		private String province;
		private String city;
		private String headimgurl;

		public String getOpenid() {
			return openid;
		}

		public void setOpenid(String openid) {
			this.openid = openid;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public String getHeadimgurl() {
			return headimgurl;
		}

		public void setHeadimgurl(String headimgurl) {
			this.headimgurl = headimgurl;
		}
	}

	class GetWXUserInfoParser extends ResponseParser {

		@Override
		protected Parser createParser() {
			return null;
		}

		@Override
		protected NetworkResponse parser(String json) {
			NetworkResponse response = JsonSerializer.getInstance()
					.deserialize(json, GetWXUserInfoResponse.class);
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
