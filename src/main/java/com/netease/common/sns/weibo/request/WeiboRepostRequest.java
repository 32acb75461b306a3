/*
 * Reposts a status for a weibo account, with or without added text, and picks the route from the
 * account type and OAuth version. Both repostStatus overloads fill the status, id and weiboType
 * fields first. They then either delegate to a Weibo2RepostRequest, whose listener copies retcode
 * and retdesc into a WeiboRepostResponse for the inherited observer, or call execute(). On the
 * execute() path, run() reads those fields to pick the client.
 */
package com.netease.common.sns.weibo.request;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import com.common.weibo.OAuthConstant;
import com.common.weibo.Weibo;
import com.netease.common.sns.weibo.response.WeiboRepostResponse;
import com.netease.common.sns.weibo2.request.Weibo2RepostRequest;

public class WeiboRepostRequest extends WeiboAsyncTask<WeiboRepostResponse>{

	private String status;
	private String id;
	private int weiboType;
	public void repostStatus(int type,String status,String id){
		this.status = status;
		this.id = id;
		weiboType = type;
		// Sina accounts on OAuth 2 go through the weibo2 request
		if(type == 1  && 2 == OAuthConstant.getInstance().getOauthVersion(type)){
			Weibo2RepostRequest task = new Weibo2RepostRequest(new RequestCallback() {
				
				@Override
				public void onRequestComplete(NetworkResponse response) {
					WeiboRepostResponse rep = new WeiboRepostResponse();
					if(response != null){
						rep.setRetcode(response.getRetcode());
						rep.setRetdesc(response.getRetdesc());
					}
					if(observer != null){
						observer.onRequestCompleted(rep);
					}
				}
			});
			task.repostStatus(type, status, id);
		}else{
			execute();
		}
		
	}
	
	public void repostStatus(int type,String id){
		// The id-only overload reposts with an empty status, and run() passes that empty string
		// unchanged to the client.
		this.status = "";
		this.id = id;
		weiboType = type;
		if(type == 1  && 2 == OAuthConstant.getInstance().getOauthVersion(type)){
			Weibo2RepostRequest task = new Weibo2RepostRequest(new RequestCallback() {
				
				@Override
				public void onRequestComplete(NetworkResponse response) {
					WeiboRepostResponse rep = new WeiboRepostResponse();
					if(response != null){
						rep.setRetcode(response.getRetcode());
						rep.setRetdesc(response.getRetdesc());
					}
					if(observer != null){
						observer.onRequestCompleted(rep);
					}
				}
			});
			task.repostStatus(type, id);
		}else{
			execute();
		}
		
	}
	
	
	@Override
	public void run(){
		Weibo client = new Weibo(weiboType);
		// Types 0 and 1 use different Weibo methods, and type 3 goes through TencentWeiboClient.
		// Any other type leaves response untouched before super.run().
		if(weiboType == 0){
			response = client.repostNetease(status,id);
		}else if(weiboType == 1){
			response = client.repost(status,id);
		}else if(weiboType == 3){
			TencentWeiboClient tclient = new TencentWeiboClient();
			response = tclient.repost(status,  id);
		}
		super.run();
	}
}
