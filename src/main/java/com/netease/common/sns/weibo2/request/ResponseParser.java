/*
 * Turns a raw HTTP response stream into a NetworkResponse: parse reads the whole stream into memory,
 * decodes it as text and hands it to the subclass's parser(String), falling back to a generic
 * failure response when that yields null or throws.
 */
package com.netease.common.sns.weibo2.request;

import unnamed.Parser;
import unnamed.NetworkResponse;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class  ResponseParser extends Parser {


	@Override
	protected abstract Parser createParser();
	
	@Override
	protected abstract NetworkResponse parser(String dataStr) ;
	
	
	public NetworkResponse parse(BufferedInputStream is){
		NetworkResponse responseData = null ;
		 
		String result = "";
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[2048];
		int readcount = 0;
		
		try {
			// Reads 2048-byte chunks until read returns 0 or -1, so a zero-length read also ends
			// the loop.
			while((readcount = is.read(buf)) > 0){
				bos.write(buf, 0, readcount);
			}
			buf = bos.toByteArray();
			
			// Decodes with the platform default charset.
			String contentString = new String(buf);
			responseData = parser(contentString);
			if (responseData != null)
				return responseData;
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		catch (Exception e){
			e.printStackTrace();
		}

		// Reached on a null parser result or any exception; the retcode is -3 and the description
		// is the still-empty result string.
		responseData = new NetworkResponse();
		responseData.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
		responseData.setRetdesc(result);
		
		return responseData;
	}
	

}
