/*
 * Posts a new text status to the Weibo v2 API. updateStatus and updateStatusWithPic record the
 * text, weibo type and update kind in fields and call StartRequest, which leads to createSendData
 * and createParser reading them back; reusing an instance before completion replaces those fields.
 * Completion runs through onRequestComplete, which routes server errors to WeiboResponse before
 * notifying the listener.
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

public class Weibo2UpdateRequest extends HttpRequestTask implements RequestCallback{
	
	public static final int UPDATE_TYPE_STATUS = 0;
	public static final int UPDATE_TYPE_STATUS_PIC = 1;
	
	private String status;
	private int updateType;
	private int weiboType;
	
	private WeiboRequestData request = null;
	private RequestCallback listener =null;
	
	public Weibo2UpdateRequest(RequestCallback listener){
		this.listener = listener;
	} 
	public void updateStatus(int weiboType,String status){
		this.status = status;
		this.weiboType = weiboType;
		updateType = UPDATE_TYPE_STATUS;
		StartRequest(this);
	}
	public void updateStatusWithPic(int weiboType,String status){
		this.status = status;
		this.weiboType = weiboType;
		updateType = UPDATE_TYPE_STATUS_PIC;
		StartRequest(this);
	} 
	
	
	@Override
	protected HttpRequestData createSendData() {
		
		// A request is built only for a status update with weibo type 1; otherwise the request
		// field is returned as it stands.
		if ((updateType == UPDATE_TYPE_STATUS || updateType == UPDATE_TYPE_STATUS_PIC) && weiboType == 1)
		{
	
			String url = "https://api.weibo.com/2/statuses/update.json";
			request = new WeiboRequestData(url);
			request.addPostParam("access_token", OAuthConstant.getInstance().getOAuthToken(weiboType).getToken());
			request.addPostParam("status", status);
			request.setGet(false);
			request.setUrl(url);
		}
		 
		
		return request;
	}

	@Override
	protected Parser createParser() {
		
		// Gives the parser the weibo type so error codes are read for the right service.
		ResponseParser parser = new Weibo2Parser();
		((Weibo2Parser)parser).setWeiboType(weiboType);
		return parser;
	}
	@Override
	public void onRequestComplete(NetworkResponse response) {
		//处理异常
		if (!response.isSuccess()){
			// Only retcode -5 carrying a ServerErrorException goes to WeiboResponse; every
			// response still reaches the listener if one was given.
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
