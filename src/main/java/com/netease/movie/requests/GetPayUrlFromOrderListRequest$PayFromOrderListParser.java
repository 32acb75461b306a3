/*
 * Parses the reply for paying an order into PayFromOrderListResponse. When the JSON helper gives
 * null, it returns a plain response with the JSON parse error code.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.ResponseParser;

import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;

public class GetPayUrlFromOrderListRequest$PayFromOrderListParser extends ResponseParser {

	@Override
	protected Parser createParser() {
		return null;
	}

	@Override
	protected NetworkResponse parser(String str) {
		NetworkResponse result = JsonHelper.getInstance().fromJson(str,
				GetPayUrlFromOrderListRequest$PayFromOrderListResponse.class);
		if (result == null) {
			result = new NetworkResponse();
			result.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
		}
		return result;

	}

}
