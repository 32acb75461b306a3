/*
 * Reports per-ad show and click counts to the feedback address. createData builds a JSON report
 * from the events passed to the constructor, hands it to SecretJson.getPostData and sends the
 * UTF-8 bytes of the result. parseResponse reads the server's result field into a
 * SendStatisticInfoReponse.
 */
package com.netease.ad.net;

import com.netease.ad.AdManager;
import com.netease.ad.comm.net.HttpRequestData;
import com.netease.ad.document.AdConfig;
import com.netease.ad.document.AdCounter;
import com.netease.ad.response.AdResponse;
import com.netease.ad.response.SendStatisticInfoReponse;
import com.netease.ad.tool.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendStatisticInfoRequester extends AbstractAdRequester {
	private static final String TAG = "SendStatisticInfoRequester";
	private String sendData = null;
	AdCounter.AdEvent[] adEvent = null;

	@Override
	HttpRequestData createData() {
		HttpRequestData data = null;
		JSONObject root = new JSONObject();
		try {
			root.put("sdk", "1.1");
			root.put("test", AdConfig.isTest());
			root.put("app", AdConfig.getAppID());
			root.put("imei", DeviceInfo.getIMEI());
			JSONArray dataArr = new JSONArray();
			// A null or empty event array still sends a report with an empty data list.
			if (adEvent != null && adEvent.length > 0) {
				for (int i = 0; i < adEvent.length; i++) {
					JSONObject adJson = new JSONObject();
					adJson.put("id", adEvent[i].ad_id);
					adJson.put("flight_id", adEvent[i].flight_id);
					adJson.put("show", adEvent[i].show);
					adJson.put("click", adEvent[i].click);
					dataArr.put(adJson);
				}
			}
			root.put("data", dataArr);
			String json = root.toString();
			if (AdManager.LOG_ENABLE)
				System.out.println("SendStatisticInfoRequester:" + json);
			// The JSON text is not sent as is; the request body is whatever SecretJson.getPostData
			// returns.
			sendData = SecretJson.getPostData(json);
		} catch (JSONException e) {
			e.printStackTrace();
			// Returning null here, or when sendData is null, makes StartRequest skip the request,
			// so the listener hears nothing.
			return data;
		}
		if (sendData != null) {
			HttpRequestData postData = new HttpRequestData();
			try {
				postData.setData(sendData.getBytes("utf-8"));
				postData.setUrl(URL_STATIC_INFO);
				data = postData;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	@Override
	AdResponse parseResponse(InputStream in) {
		AdResponse response = new SendStatisticInfoReponse();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			for (int ptr = 0; (ptr = in.read()) != -1;) {
				baos.write(ptr);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A failure while reading the body gives -1 with the exception attached.
			response.iResult = -1;
			response.setException(e);
			return response;
		}
		byte[] text = baos.toByteArray();
		String recvData = null;
		try {
			recvData = new String(text, "utf-8");
			JSONObject root = new JSONObject(recvData);
			int result = root.getInt("result");
			// Result 0 is success. Any other value attaches the server's error text and leaves
			// iResult unchanged.
			if (result == 0) {
				response.iResult = 0;
				return response;
			} else {
				response.setException(new RuntimeException(root
						.getString("error")));
				return response;
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A body that is not valid JSON, or that lacks result or error, ends here, and the
		// listener receives null.
		return null;
	}

	public SendStatisticInfoRequester(AdCounter.AdEvent[] adEvent) {
		this.adEvent = adEvent;
	}
}
