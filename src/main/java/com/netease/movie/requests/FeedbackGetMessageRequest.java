/*
 * Polls the feedback service for messages, one page at a time. The request can be narrowed to a
 * single message id and to the logged-in account. Before trying JSON, the parser checks whether
 * the body starts with one of several bare status codes. It then normalises the result into a
 * NetworkResponse whose retcode callers can test.
 */
package com.netease.movie.requests;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.json.JsonSerializer;
import com.common.net.HttpRequestData;
import com.common.util.Tools;
import com.netease.common.sns.weibo2.request.ResponseParser;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.FeedbackMessage;
import com.netease.movie.document.UserInfo;

public class FeedbackGetMessageRequest extends HttpRequestTask {
	/**
	 * Default paging is the first page of up to 50 messages. Both values are sent as decimal
	 * strings, e.g. "50" and "1".
	 */
	int pageSize = 50;
	int pageNo = 1;
	String msgId = null;

	@Override
	protected HttpRequestData createSendData() {
		String url = NTESMovieRequestData.BASE_FEEDBACK_URL + "pollFeedback.do";
		NTESMovieRequestData data = new NTESMovieRequestData(url);
		data.addGetParam("product", "movie");
		data.addGetParam("pageSize", "" + pageSize);
		data.addGetParam("pageNo", "" + pageNo);//页码从1开始
		// msgId is set only by the one-argument constructor. When it is null the parameter is
		// omitted and the poll is not limited to one message.
		if (msgId != null) {
			data.addGetParam("msgId", msgId);
		}

		UserInfo userInfo = AppContext.getInstance().getUserInfo();
		// The account id is attached only when the user is logged in and the id is non-empty.
		// Otherwise the poll carries no account.
		if (userInfo.getLoginStatus() && Tools.isNotEmpty(userInfo.getAcountId())) {
			data.addGetParam("accountId", userInfo.getAcountId());
		}
		return data;
	}

	public FeedbackGetMessageRequest() {
		super();
	}

	public FeedbackGetMessageRequest(String msgId) {
		this.msgId = msgId;
	}

	@Override
	protected Parser createParser() {
		return new FeedbackGetMessageParser();
	}

	/**
	 * The reply's message array lives under msgList. It stays null if the JSON has no such field.
	 */
	public static class FeedbackGetMessageResponse extends NetworkResponse {
		private FeedbackMessage[] msgList;

		public FeedbackMessage[] getMsgList() {
			return msgList;
		}

		public void setMsgList(FeedbackMessage[] msgList) {
			this.msgList = msgList;
		}
	}

	class FeedbackGetMessageParser extends ResponseParser {
		@Override
		protected Parser createParser() {
			return null;
		}

		/**
		 * Checks the bare status prefixes "0", "-1" and "-2" in that order. Each returns retcode
		 * -3 with its own description, e.g. a body of "-2" gives retcode -3 with the
		 * product-not-found text. Any other body, such as one starting with "{", goes to the JSON
		 * deserializer.
		 */
		@Override
		protected NetworkResponse parser(String httpResponse) {
			NetworkResponse temp = new NetworkResponse();
			temp.setRetcode(-3);
			if (httpResponse.startsWith("0")) {
				temp.setRetdesc("没有反馈的消息");
				return temp;
			} else if (httpResponse.startsWith("-1")) {
				temp.setRetdesc("参数错误");
				return temp;
			} else if (httpResponse.startsWith("-2")) {
				temp.setRetdesc("产品不存在");
				return temp;
			} else {
				NetworkResponse baseResponse = JsonSerializer.getInstance().deserialize(
						httpResponse, FeedbackGetMessageResponse.class);
				if (baseResponse == null) {
					baseResponse = new NetworkResponse();
					baseResponse.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
				} else {
					// After a successful deserialization the retcode is overwritten with 200
					// whatever the JSON held, so callers treat 200 as success and -3 as any
					// failure.
					baseResponse.setRetcode(NetworkResponse.RET_CODE_SUCCESS);
				}
				return baseResponse;
			}

		}
	}
}
