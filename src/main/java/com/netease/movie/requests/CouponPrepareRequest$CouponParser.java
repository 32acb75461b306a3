/*
 * Parses the reply to a coupon prepare call into CouponPrepareRequest$CouponPrepareResponse. A
 * null JsonHelper result is replaced with a NetworkResponse carrying ERR_CODE_JSON_PARSE, so
 * callers always get a response object.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.ResponseParser;

import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;

public class CouponPrepareRequest$CouponParser extends ResponseParser {

		@Override
		protected NetworkResponse parser(String content) {
			NetworkResponse response = JsonHelper
					.getInstance().fromJson(content,
							CouponPrepareRequest$CouponPrepareResponse.class);
			if (response == null) {
				response = new NetworkResponse();
				response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
			}

			return response;
		}

		@Override
		protected Parser createParser() {
			return null;
		}

	}
