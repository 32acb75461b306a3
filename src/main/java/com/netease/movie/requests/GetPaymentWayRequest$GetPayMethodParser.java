/*
 * Parses the payment method reply by hand with org.json rather than the JSON helper. It reads the
 * return code and description, then builds one PayMethod for each entry of payMethodList. Any
 * JSONException discards the whole result, so the caller gets either a full list or a plain
 * response with the JSON parse error code.
 */
package com.netease.movie.requests;

import com.netease.movie.document.PayMethod;
import com.netease.movie.parser.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NetworkResponse;
import unnamed.Parser;

class GetPaymentWayRequest$GetPayMethodParser extends ResponseParser {
	final GetPaymentWayRequest request;

	GetPaymentWayRequest$GetPayMethodParser(GetPaymentWayRequest request) {
		super();
		this.request = request;
	}

	@Override
	protected Parser createParser() {
		return null;
	}

	@Override
	protected NetworkResponse parser(String str) {
		GetPaymentWayRequest$GetPayMethodResponse result = null;
		try {
			// The response is created before parsing; on a JSONException the partly filled object
			// is dropped and the -3 fallback below is returned instead.
			result = new GetPaymentWayRequest$GetPayMethodResponse(request);
			JSONObject jsonObject = new JSONObject(str);
			result.setRetcode(jsonObject.getInt("retcode"));
			result.setRetdesc(jsonObject.getString("retdesc"));
			// The list is read as a string and parsed again as an array. Its length sizes the
			// result array, so an empty list gives a zero-length array, not null.
			JSONArray jsonArray = new JSONArray(
					jsonObject.getString("payMethodList"));
			result.setpayMethodList(new PayMethod[jsonArray.length()]);
			for (int i = 0; i < jsonArray.length(); i++) {
				PayMethod item = new PayMethod();
				// Each entry needs code, logo and name keys; if one is missing, the whole parse
				// fails.
				item.setCode(jsonArray.getJSONObject(i).getString("code"));
				item.setLogo(jsonArray.getJSONObject(i).getString("logo"));
				item.setName(jsonArray.getJSONObject(i).getString("name"));
				result.getpayMethodList()[i] = item;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}

		NetworkResponse response = result;
		if (response == null) {
			response = new NetworkResponse();
			response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
		}
		return response;

	}

}
