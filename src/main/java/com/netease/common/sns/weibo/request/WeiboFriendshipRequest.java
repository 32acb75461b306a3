/*
 * Sends a follow, unfollow or friendship-check call for a weibo account, and picks the route from
 * the account type and OAuth version. Each public entry point first stores the account type, an
 * operation code and the target name in fields. It then either hands the work to a
 * Weibo2FriendshipRequest, whose listener passes the result on to the inherited observer, or calls
 * execute(). On the execute() path, run() reads those same fields to choose the Weibo client call,
 * so the fields must be set before execute() is reached.
 */
package com.netease.common.sns.weibo.request;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import com.common.weibo.OAuthConstant;
import com.common.weibo.Weibo;
import com.netease.common.sns.weibo.response.WeiboFriendshipResponse;
import com.netease.common.sns.weibo2.request.Weibo2FriendshipRequest;

public class WeiboFriendshipRequest extends WeiboAsyncTask<WeiboFriendshipResponse>{
	public static final int REQUEST_FRIENDSHIP_CREATE = 0;
	public static final int REQUEST_FRIENDSHIP_CHECK = 1;
	public static final int REQUEST_FRIENDSHIP_DESTROY = 2;
	
	private String userName;
	private int updateType;
	private int weiboType;
	public WeiboFriendshipRequest(){
		// Every instance of this class starts with the inherited showingResultMessage flag
		// cleared.
		showingResultMessage = false;
	}
	public void createFriendshipByScreenName(int type,String name){
		weiboType = type;
		updateType = REQUEST_FRIENDSHIP_CREATE;
		userName = name;
		// Sina accounts on OAuth 2 go through the weibo2 request
		if(type == 1  && 2 == OAuthConstant.getInstance().getOauthVersion(type)){
			// This path never reaches run(). The listener always builds a WeiboFriendshipResponse
			// with argument 1 and copies retcode and retdesc only when the weibo2 response is
			// non-null. Otherwise the defaults of WeiboFriendshipResponse reach the observer.
			Weibo2FriendshipRequest task = new Weibo2FriendshipRequest(new RequestCallback() {
				
				@Override
				public void onRequestComplete(NetworkResponse response) {
					WeiboFriendshipResponse rep = new WeiboFriendshipResponse(1);
					if(response != null){
						rep.setRetcode(response.getRetcode());
						rep.setRetdesc(response.getRetdesc());
					}
					if(observer != null){
						observer.onRequestCompleted(rep);
					}
				}
			});
			task.createFriendshipByScreenName(type, userName);
		}else{
			execute();
		}
		
	}
	
	/**
	 * There is no OAuth 2 branch here, so checks always go through execute() and run(), even for
	 * type 1.
	 */
	public void checkFriendship(int type,String id){
		weiboType = type;
		updateType = REQUEST_FRIENDSHIP_CHECK;
		userName = id;
		execute();
	}
	public void destroyFriendship(int type,String name){
		weiboType = type;
		updateType = REQUEST_FRIENDSHIP_DESTROY;
		userName = name;
		if(type == 1 && 2 == OAuthConstant.getInstance().getOauthVersion(type)){
			Weibo2FriendshipRequest task = new Weibo2FriendshipRequest(new RequestCallback() {
				
				@Override
				public void onRequestComplete(NetworkResponse response) {
					WeiboFriendshipResponse rep = new WeiboFriendshipResponse(1);
					if(response != null){
						rep.setRetcode(response.getRetcode());
						rep.setRetdesc(response.getRetdesc());
					}
					if(observer != null){
						observer.onRequestCompleted(rep);
					}
				}
			});
			task.destroyFriendship(type, name);
		}else{
			execute();
		}
		
	}
	
	@Override
	public void run(){
		if(weiboType == 3){
			TencentWeiboClient tclient = new TencentWeiboClient();
			// The Tencent client can only follow, so a check or unfollow answers the default failure.
			response = new WeiboFriendshipResponse(weiboType);
			response.setOpertationType(updateType);
			if(updateType == REQUEST_FRIENDSHIP_CREATE && tclient.createFriendShip("json", userName, "").isSucessful())
				response.setRetcode(200);
			super.run();
		}else{
			Weibo client = new Weibo(weiboType);
			
			// updateType picks one of the three Weibo calls. Any other code leaves response as it
			// was before super.run() handles it.
			if(updateType == REQUEST_FRIENDSHIP_CREATE)
				response = client.createFriendshipByScreenName(userName);
			else if(updateType == REQUEST_FRIENDSHIP_DESTROY)
				response = client.destoryFriendshipByScreenName(userName);
			else if(updateType == REQUEST_FRIENDSHIP_CHECK)
				response = client.checkFriendship(userName);
			// super.run() is called after response has been assigned.
			super.run();
		}
		
	}
}
