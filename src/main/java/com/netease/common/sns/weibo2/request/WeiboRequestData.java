/*
 * Holds the form parameters for a Weibo API call in two Hashtables and serialises them: GET
 * parameters are appended to the URL as a query string and POST parameters become the URL-encoded
 * request body in the inherited charset.
 */
package com.netease.common.sns.weibo2.request;

import com.netease.movie.requests.NTESMovieRequestData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

public class WeiboRequestData extends NTESMovieRequestData{

	 
	private Hashtable<String, String> postParams = new Hashtable<String, String>();
	private Hashtable<String, String> getParams = new Hashtable<String, String>();
	
	public WeiboRequestData(){}
	
	public WeiboRequestData(String strUrl) {
		setUrl(strUrl);
	}
	
	@Override
	 public void addPostParam(String key, String value)
	{
		// Null keys or values are dropped, since Hashtable rejects both.
		if (key == null || value == null)
			return;
		postParams.put(key, value);
	}
	public void addGetParam(String key, String value)
	{
		// Callers must pass a non-null key and value; Hashtable.put throws NullPointerException
		// otherwise.
		getParams.put(key, value);
	}
	
	@Override
	public String getUrl() {
		if (getParams.size() > 0 && isAppUrl())
		{
			// Joins with '&' when the URL already has a query, e.g. "u?a=1" plus {b=2} gives
			// "u?a=1&b=2".
			if(url.indexOf('?') > 0)
				return url+"&"+params2String(getParams);
			else
				return url+"?"+params2String(getParams);
		}
		else
		{
			return url;
		}
		
	}
	
	@Override
	public byte[] getData() {

		byte[] postBuffer = null;
		try {
			// Returns null if the charset is unsupported.
			postBuffer = params2String(postParams).getBytes(encode);
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}		
		return postBuffer;
	}
	

	@Override
	public String toString(boolean blPost) {
		return (blPost ? params2String(postParams) :  params2String(getParams));
	}
	
	@Override
	public String params2String(Hashtable<String, String> values) {
		if (values != null) {
			StringBuffer temp = new StringBuffer();
			// Hashtable enumeration order is unspecified, so parameter order in the output can
			// vary.
			Enumeration<String> keys = values.keys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				if (key == null)
					continue;
				String value = values.get(key);
				
				temp.append(key);
				temp.append('=');
				try {
					temp.append(URLEncoder.encode(value,encode));
				} catch (UnsupportedEncodingException e) {
					temp.append("");
				}
				temp.append('&');
			}
			
			// Drops the trailing '&': {id=5} builds "id=5&" and returns "id=5"; an empty table
			// returns "".
			if (temp.length() > 1)
				temp.deleteCharAt(temp.length() - 1);
			return temp.toString();
		}else {
			return "";
		}
	}


	@Override
	public Hashtable<String, String> getPostParamHash() {
		// Returns the live table, so changes by the caller alter the body getData produces.
		return postParams;
	}
	
}
