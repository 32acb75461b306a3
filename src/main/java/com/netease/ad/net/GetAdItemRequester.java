/*
 * Fetches ad items for one request. The constructor copies the caller's parameters. createData
 * builds a GET whose URL carries app, platform, category and location, and whose cookie carries
 * region, network, operator, SDK and the remaining parameters. parseResponse turns the GB2312
 * body, either one JSON object or an array of them, into a GetAdItemResponse, and convertAdItem
 * collects items and the next request time into that shared response. parseResponse reads
 * httpEngine.httpCode, so it relies on the base doInBackground having run the request.
 */
package com.netease.ad.net;

import android.os.Handler;
import android.text.TextUtils;

import com.netease.ad.comm.net.HttpRequestData;
import com.netease.ad.document.AdConfig;
import com.netease.ad.document.AdItem;
import com.netease.ad.response.AdResponse;
import com.netease.ad.response.GetAdItemResponse;
import com.netease.ad.tool.DeviceInfo;
import com.netease.ad.tool.Tools;
import com.netease.ad.util.AdUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取广告条目请求器
 * 
 */
public class GetAdItemRequester extends AbstractAdRequester {
	private final String TAG = "GetAdItemRequester";
	HashMap<String, String> params = new HashMap<String, String>();
	Handler handler = new Handler();

	public GetAdItemRequester(HashMap<String, String> p) {
		// The map is copied rather than kept, so later changes to the caller's map do not affect
		// this request.
		params.clear();
		params.putAll(p);
	}

	/**
	 * 创建广告请求的连接，设置请求的URL和cookie
	 */
	public HttpRequestData createData() {
		HttpRequestData data = new HttpRequestData();
		data.setGet(true);
		data.setCookie(creatCookie());
		data.setUrl(createURL());
		return data;
	}

        /**
         * 创建广告请求的http请求包的cookie， 将conf，app信息，设备属性以及广告分辨率信息设置在cookie里面
         * 
         * @return
         */
	private String creatCookie() {
		StringBuffer buffer = new StringBuffer();
		// Province and city are sent only when set, URL-encoded as UTF-8.
		if (!Tools.isEmpty(AdConfig.curProvince)) {
			try {
				String province = URLEncoder.encode(AdConfig.curProvince,
						"utf-8");
				buffer.append("province=");
				buffer.append(province);
				buffer.append(";");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (!Tools.isEmpty(AdConfig.curCity)) {
			try {
				String city = URLEncoder.encode(AdConfig.curCity, "utf-8");
				buffer.append("city=");
				buffer.append(city);
				buffer.append(";");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		String netWorkType = DeviceInfo.getNetWorkType();
		buffer.append("wifi=");
		// 1 only when the network type is exactly wifi, otherwise 0.
		buffer.append("wifi".equals(netWorkType) ? 1 : 0);
		buffer.append(";");
		buffer.append("sdk=");
		buffer.append("1.1");
		buffer.append(";");
		String operatorName = DeviceInfo.getOperatorName();
		if (!Tools.isEmpty(operatorName)) {
			// The operator name is appended as is, without encoding.
			buffer.append("operator=");
			buffer.append(operatorName);
			buffer.append(";");
		}

		Set<String> keySet = params.keySet();
		for (String key : keySet) {
			// Category and location go in the URL, so they are left out of the cookie. The other
			// parameters follow in HashMap order, which is not fixed.
			if("category".equals(key) || "location".equals(key)){
				continue;
			}
			String param = params.get(key);
			String _key;
			String _param;
			try {
				_key = URLEncoder.encode(key, "utf-8");
				_param = URLEncoder.encode(param, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				continue;
			}
			buffer.append(_key + "=");
			buffer.append(_param);
			buffer.append(";");
		}
		// Every entry ends in ';' and the wifi and sdk entries are always present, so the buffer
		// is never empty. Dropping the last character removes only the trailing ';', giving for
		// example 'wifi=1;sdk=1.1' when nothing else is set.
		int lastIndex = buffer.length() - 1;
		buffer.setLength(lastIndex);
		return buffer.toString();
	}

	private String createURL() {
		String location = params.get("location");
		boolean isMulti = false;
		if(!TextUtils.isEmpty(location)){
			// A comma-separated location such as '1,2' selects the multi-ad address; a single
			// value or none uses the single-ad one.
			isMulti = location.contains(",");
		}
		StringBuffer url_buffer = new StringBuffer();
		if(isMulti){
			url_buffer.append(URL_GET_ADS);
		}else{
			url_buffer.append(URL_GET_AD);;
		}
		url_buffer.append("?app=");
		url_buffer.append(AdConfig.getAppID());
		url_buffer.append("&");
		url_buffer.append("platform="+AdConfig.platform + "&");
		url_buffer.append("category=");
		// Category and location are appended without encoding.
		url_buffer.append(params.get("category"));
		url_buffer.append("&");
		url_buffer.append("location=");
		url_buffer.append(location);
		String url = url_buffer.toString();
		return url;
	}

	/**
	 * 解析广告数据
	 */
	public AdResponse parseResponse(InputStream is) {
		AdResponse response = new GetAdItemResponse();
		String text = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			for (int ptr = 0; (ptr = is.read()) != -1;) {
				baos.write(ptr);
			}
		} catch (IOException e) {
			e.printStackTrace();
			response.iResult = -1;
			response.setException(e);
			return response;
		}
		try {
			byte[] bytes = baos.toByteArray();
			text = new String(bytes, "gb2312");
			// An empty body with HTTP 200 counts as success with no items and a next request time
			// of 600.
			if(Tools.isEmpty(text) && httpEngine.httpCode == HttpURLConnection.HTTP_OK){
				response.iResult = 0;
				((GetAdItemResponse)response).setNextTime(600);
				return response;
			}
			Vector<AdItem> items = new Vector<AdItem>(5);
			String errorMsg = "";
			// Decides between array and object by the last non-blank character.
			if (isJsonArray(text)) {
				JSONArray array = new JSONArray(text);
				for (int i = 0; i < array.length(); i++) {
					JSONObject responseJson = array.getJSONObject(i);
					String result = convertAdItem(responseJson, items,
							(GetAdItemResponse) response);
					// With several objects, the error text comes from the first one only, while
					// items are collected from all of them.
					if(i == 0){
						errorMsg = result;
					}
				}
			} else {
				JSONObject responseJson = new JSONObject(text);
				String result = convertAdItem(responseJson, items,
						(GetAdItemResponse) response);
				errorMsg = result;
			}
			// No error text means success, and the collected items, possibly none, become an
			// array. Otherwise the error is attached and iResult is not set here.
			if (TextUtils.isEmpty(errorMsg)) {
				AdItem[] adItemArr = new AdItem[items.size()];
				items.copyInto(adItemArr);
				response.iResult = 0;
				((GetAdItemResponse) response).setAdItems(adItemArr);
			}else{
				response.setException(new RuntimeException(errorMsg));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// Decoding or JSON failures, including a missing result field, give -2; a read failure
			// above gives -1.
			response.iResult = -2;
			response.setException(e);
		} catch (Exception e) {
			e.printStackTrace();
			response.iResult = -2;
			response.setException(e);
		}
		return response;
	}
	
	private String convertAdItem(JSONObject json, Collection<AdItem> tmpItems, GetAdItemResponse response) throws JSONException{
		if (json != null) {
			String result = json.getString("result");
			// next_req is written into the shared response, so in an array the last object that
			// has it wins.
			if (json.has("next_req")) {
				response.setNextTime(json.getInt("next_req"));
			}
			if ("0".equals(result) ) {
				JSONArray adJsonArr = json.getJSONArray("ads");
				if (adJsonArr != null) {
					for (int j = 0; j < adJsonArr.length(); j++) {
						JSONObject itemJson = adJsonArr.getJSONObject(j);
						// Items that AdUtil.fromJSON returns as null are skipped.
						AdItem item = AdUtil.fromJSON(itemJson);
						if (item != null) {
							tmpItems.add(item);
						}
					}
					return "";
				} else {
					return "";
				}
			} else {
				// A non-zero result returns the server's error text. When there is none it returns
				// empty text, which the caller treats as success.
				if (json.has("error")) {
					String errorMsg = json.getString("error");
					return errorMsg;
				} else {
					return "";
				}
			}
		}
		return "";
	}
	
	private boolean isJsonArray(String text){
		if(TextUtils.isEmpty(text)){
			return false;
		}
		text = text.trim();
		// For '  [{...}]  ' the trimmed text ends in ']', so this returns true.
		String lastChar = text.substring(text.length() - 1);
		return "]".equals(lastChar);
	}
}
