/*
 * Posts a status together with an image given by URL to the Weibo v2 upload_url_text endpoint.
 * updateStatus stores the text, image URL and weibo type, then StartRequest leads the base
 * requester to createSendData and createParser, which read those fields. onRequestComplete routes
 * server errors to WeiboResponse and forwards the result to the listener.
 */
package com.netease.common.sns.weibo2.request;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import com.common.net.HttpRequestData;
import com.common.net.ServerErrorException;
import com.common.weibo.OAuthConstant;
import com.netease.common.sns.weibo.response.WeiboResponse;

public class Weibo2UpdateUrlRequest extends HttpRequestTask implements RequestCallback {
	
	private String status;

	private WeiboRequestData request ;
	private RequestCallback listener =null;
	private int weiboType;
	private String imgUrl;
	
	public Weibo2UpdateUrlRequest(RequestCallback l){
		
		listener = l;
	} 
	
	public void updateStatus(int weiboType,String status,String imgurl)
	{
		this.status = status;
		this.weiboType = weiboType;
		imgUrl = imgurl;
		StartRequest(this);
	}
	
	@Override
	protected HttpRequestData createSendData() {
		
		if (weiboType == 1)
		{
	
			String url = "https://api.weibo.com/2/statuses/upload_url_text.json";
			request = new WeiboRequestData(url);
			request.addPostParam("access_token", OAuthConstant.getInstance().getOAuthToken(weiboType).getToken());
			//将图片地址的webp后缀替换为jpg
			String urll = imgUrl.replace(".webp", ".jpg");
			
			// imgUrl must be non-null, and replace changes every ".webp" occurrence, so "x.webp"
			// is sent as "x.jpg".
			request.addPostParam("url", urll);
			request.addPostParam("status", status);
			request.setGet(false);
			// With app-URL mode off, getUrl returns the URL without appending any GET parameters.
			request.setAppUrl(false);
			request.setUrl(url);
			return request;
		}
		
		// Other weibo types send no request data.
		return null;
	}

	@Override
	protected Parser createParser() {
		
		ResponseParser parser = new Weibo2Parser();
		((Weibo2Parser)parser).setWeiboType(weiboType);
		return parser;
	}
	
	@Override
	public void onRequestComplete(NetworkResponse response) {
		//处理异常
		if (!response.isSuccess()){
			if (response.getRetcode() == NetworkResponse.ERR_CODE_SERVER 
					&& response.getException() != null 
					&& response.getException() instanceof ServerErrorException)
			{ 
				WeiboResponse weiboResponse = new WeiboResponse();
				
				weiboResponse.handlerErrorResponse(weiboType, response);
			}
		}
		
		if (listener != null)
			listener.onRequestComplete(response);
	}
}
