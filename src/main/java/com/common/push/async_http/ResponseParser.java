/*
 * Reads the whole response into memory, decodes it with the default charset and passes the text to
 * the subclass's parser. A thrown exception or a null result becomes an ERR_CODE_JSON_PARSE
 * response with an empty description, so parse never returns null.
 */
package com.common.push.async_http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 平台HTTP API 解析器。
 * 
 */
public abstract class ResponseParser  extends AbstractParser{

	public ResponseParser() {
	}

	@Override
	public BaseResponse parse(InputStream in) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();

		try {
			while (true) {
				// One byte per read call; -1 marks end of stream.
				int result = in.read();
				if (result == -1) {
					break;
				}else {
					output.write(result);
				}
			}
			
			//这样写在数据量大的时候可能会内存溢出
			
			byte[] b = output.toByteArray();
			BaseResponse baseResponse = null;

			
			try {
				baseResponse = parser(new String(b));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Covers both a parser exception and a parser that returned null.
			if (baseResponse == null) {
				baseResponse = new BaseResponse();
				baseResponse.setRetcode(BaseResponse.ERR_CODE_JSON_PARSE);
				baseResponse.setRetdesc("");
			}
			return baseResponse;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached when reading the stream throws.
		BaseResponse response = new BaseResponse();
		response.setRetcode(BaseResponse.ERR_CODE_JSON_PARSE);
		response.setRetdesc("");
		return response;
	}

	@Override
	protected abstract BaseResponse parser(String response);
	
	@Override
	protected abstract AbstractParser createParser();

}
