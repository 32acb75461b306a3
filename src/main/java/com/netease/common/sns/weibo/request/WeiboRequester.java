/*
 * Runs the login handshakes for several weibo account types and stores the tokens it obtains in
 * OAuthConstant. startOAuthorize returns an authorization page URL, fetching a request token first
 * for every type except 2. The user's verifier then goes to startUserAuth, which relies on the
 * consumer, provider and oauth_token that the earlier call left on the shared singleton.
 * startXAuthorize trades credentials directly for type 0, and startUserAuth2 trades an
 * authorization code for an access token. Each path reports through a WeiboAuthorizeResponse whose
 * authType marks the flow: 0 page URL, 1 direct exchange, 2 user verification.
 */
package com.netease.common.sns.weibo.request;

import com.common.push.Log.AppLog;
import com.common.push.net.Server;
import com.common.util.DeviceInfo;
import com.common.util.Tools;
import com.common.weibo.AccessToken;
import com.common.weibo.Configuration;
import com.common.weibo.HttpClient;
import com.common.weibo.OAuthConstant;
import com.common.weibo.OAuthToken;
import com.common.weibo.Oauth;
import com.common.weibo.PostParameter;
import com.netease.common.sns.weibo.exception.WeiboException;
import com.netease.common.sns.weibo.response.WeiboAuthorizeResponse;
import com.netease.common.sns.weibo.response.WeiboResponse;
import com.netease.movie.context.AppContext;

import java.util.Properties;

import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;

public class WeiboRequester {

	private static final String AUTH_TOKEN_KEY         = "oauth_token";
	private static final String AUTH_TOKEN__SECRET_KEY = "oauth_token_secret";

	private static final String TAG = WeiboRequester.class.getName();
	/**
	 * All callers share this one eagerly created instance and its fields. The state one handshake
	 * step leaves behind is what the next step reads.
	 */
	private static WeiboRequester instance = new WeiboRequester();
	/**
	 * The consumer and provider are static and replaced by every getAuthUrl or startXAuthorize
	 * call. startUserAuth uses whichever pair was set last.
	 */
	private static CommonsHttpOAuthConsumer httpOauthConsumer;
	private static OAuthProvider httpOauthprovider;
	/**
	 * This flag is set to true only after getAuthUrl has obtained and sliced the token string, and
	 * nothing here sets it back to false.
	 */
	private boolean isCompleted = false;
	/**
	 * Holds the request token parsed from the type 3 response; startUserAuth sends it back
	 * together with the verifier.
	 */
	private String oauth_token;
	private String requestToken;
	private String userAuthUrl;
	/**
	 * This stays empty until getAuthUrl runs for type 1. After that the value remains for later
	 * calls of other types on the same instance.
	 */
	private String callBackURL = "";
	
	public static WeiboRequester getInstance(){
		return instance;
	}
	
	public boolean isAuthCompleted(){
		return isCompleted;
	}
	
	public WeiboAuthorizeResponse startOAuthorize(int type){
		
		WeiboAuthorizeResponse result = null;
		// Type 2 needs no request token, so it gets its configured authorize URL with code 200.
		// Every other type goes through the request-token step.
		switch (type) {
			case 2:
				result = new WeiboAuthorizeResponse();
				result.setRetcode(200);
				result.setAuthType(0);
				result.setAuthUrl(Configuration.getInstance().getAuthorizeURL(2));
				break;
			default:
				result = getAuthUrl(type);
				break;
		}
		
		return result;
	}
	
	/**
	 * Builds an OAuth 1 consumer and provider from Configuration, fetches a request token and
	 * turns the result into a page URL with a type-specific suffix. Any exception lands in the
	 * outer catch, which sets only a description and no retcode.
	 */
	private WeiboAuthorizeResponse getAuthUrl(int type) {
		String consumerKey = Configuration.getInstance().getConsumerKey(type);
        String consumerSecret = Configuration.getInstance().getConsumerSecret(type);
        httpOauthConsumer = new CommonsHttpOAuthConsumer(consumerKey, consumerSecret);

        String requestTokenURL = Configuration.getInstance().getRequestTokenURL(type);
        String AccessTokenURL = Configuration.getInstance().getAccessTokenURL(type);
        String authorizeURL = Configuration.getInstance().getAuthorizeURL(type);
        
        httpOauthprovider = new DefaultOAuthProvider(requestTokenURL, AccessTokenURL, authorizeURL);
        WeiboAuthorizeResponse ret = new WeiboAuthorizeResponse();
        ret.setAuthType(0);
        boolean wap = false;
        try {
        	DeviceInfo device = DeviceInfo.getInstance(); 
        	// on a WAP APN the requests must go through the carrier proxy
        	if(device.isWapApn(AppContext.getInstance().getContext())){
        		wap = true;
        		// If reading the proxy fails, the error is swallowed and the request goes out
        		// without proxy properties.
        		try{
	        		Server server = device.getApn(AppContext.getInstance().getContext()).getProxyServer();
	        		// These are JVM-wide system properties, so every HTTP connection in the
	        		// process sees the proxy while they are set.
	        		Properties prop = System.getProperties();
	        		prop.setProperty("http.proxyHost", server.getAddress());
	        		prop.setProperty("http.proxyPort", server.getPort()+"");
	        		prop.setProperty("https.proxyHost", server.getAddress());
	        		prop.setProperty("https.proxyPort", server.getPort()+"");
        		}catch(Exception e){
        		}
        	}
        	if(type == 1){
        		callBackURL = "oauth://WeiboAuthorizeActivity";
        	}
        	// Type 3 fetches the request token with its own GET and passes the callback as a
        	// parameter. Other types use signpost's retrieveRequestToken, which returns the
        	// authorize URL with the token already in it.
        	if(type == 3){ 
        		OAuthConstant.getInstance().setCurrentOAuth(null);
        		HttpClient http = new HttpClient(type);
        		WeiboResponse res =  http.httpRequest(type,Configuration.getInstance().getRequestTokenURL(type), new PostParameter[]{new PostParameter("oauth_callback", 
						"oauth://WeiboAuthorizeActivity")},
						true, "GET");
        		this.userAuthUrl = res.getResponseAsString();
        	}else{
        		this.userAuthUrl = httpOauthprovider.retrieveRequestToken(httpOauthConsumer, callBackURL);
        	}
			
			// Slices from just after the first '=' to just before the first '&', or to the end
			// when there is no '&'. For "oauth_token=abc&x=1" it yields "abc".
			int start = userAuthUrl.indexOf("=");
			int end = userAuthUrl.indexOf("&");
			AppLog.info(TAG, "userAuthUrl received");
			requestToken = userAuthUrl.substring(start + 1, end < 0 ? userAuthUrl.length() : end);
			AppLog.info(TAG, "requestToken"+requestToken);
			isCompleted = true;
			// Type 0 gets a client_type suffix, and type 3 builds its URL from the parsed token.
			// All remaining types get a display suffix.
			if(type == 0){
				ret.setAuthUrl(userAuthUrl+"&client_type=mobile");
				ret.setRetcode(200);
			}else if(type == 3){
				String oauth_token = "";
				String oauth_token_secret = "";
				// The response must contain at least two "key=value" pairs, or retcode becomes -1
				// and no token is stored. A value containing '=' keeps only the part before its
				// second '='.
				String[] term = userAuthUrl.split("&");
				if(term != null && term.length >= 2){
					for(String s : term){
						String[] us = s.split("=");
						if(us != null && us.length >= 2 && us[0].equals("oauth_token")){
							oauth_token = us[1];
						}else if(us != null && us.length >= 2 && us[0].equals("oauth_token_secret")){
							oauth_token_secret = us[1];
						}
					}
					ret.setAuthUrl(Configuration.getInstance().getAuthorizeURL(type)+"?oauth_token="+oauth_token+"&oauth_callback=oauth://WeiboAuthorizeActivity");
					ret.setRetcode(200);
					this.oauth_token = oauth_token;
					// Stores the parsed token and secret as the current OAuth, replacing the null
					// set before the request.
					OAuthToken oauth = new OAuthToken(null,null);
					oauth.setoAuthToken(oauth_token);
					oauth.setoAuthTokenSecret(oauth_token_secret);
					OAuthConstant.getInstance().setCurrentOAuth(oauth);
					
				}else{
					ret.setRetcode(-1);
				}
			}else{
				ret.setAuthUrl(userAuthUrl+ "&display=mobile");
				ret.setRetcode(200);
			}
			// Removes the proxy properties again if they were set above.
			if(wap){
				try{
					 Properties prop = System.getProperties();
					 prop.remove("http.proxyHost");
		        	 prop.remove("http.proxyPort");
		        	 prop.remove("https.proxyHost");
		        	 prop.remove("https.proxyPort");
				}catch(Exception e){
					
				}
			}
		} catch (Exception e) {
			AppLog.error(TAG, e.getMessage(),e);
			ret.setRetdesc("加载授权页面地址失败");
			// The proxy properties set above are removed on this path too.
			if(wap){
				Properties prop = System.getProperties();
				prop.remove("http.proxyHost");
				prop.remove("http.proxyPort");
				prop.remove("https.proxyHost");
				prop.remove("https.proxyPort");
			}
		}
		return ret;
	}
	
	/**
	 * Direct credential exchange, implemented only for type 0; other types fall through to the
	 * failure description. The consumer and provider are rebuilt here too, replacing any that
	 * getAuthUrl left.
	 */
	public WeiboAuthorizeResponse startXAuthorize(int type,PostParameter[] postParams){
		httpOauthConsumer = new CommonsHttpOAuthConsumer(Configuration.getInstance().getConsumerKey(type),Configuration.getInstance().getConsumerSecret(type));
		httpOauthprovider = new DefaultOAuthProvider(Configuration.getInstance().getRequestTokenURL(type),Configuration.getInstance().getAccessTokenURL(type),Configuration.getInstance().getAuthorizeURL(type));
        WeiboAuthorizeResponse ret = new WeiboAuthorizeResponse();
        ret.setAuthType(1);
        if(type == 0){
        	HttpClient http = new HttpClient(0);
        	try {
				WeiboResponse result = http.httpRequest(0,"https://api.t.163.com/oauth/access_token", postParams,true, "POST");
				if(result.isSucessful()){
					String str = result.getResponseAsString();
					String authToken = null, authTokenSecret = null;
					// response body is "key=value&key=value..."
					String[] pairs = str.split("&");
					// Empty pairs and pairs without '=' are skipped. A key that appears twice
					// keeps its last value.
					for(int i = 0; i < pairs.length; i++){
						if(pairs[i] != null && pairs[i].length() != 0){
							String[] keyValue = pairs[i].split("=");
							if(keyValue.length > 1){
								String key = keyValue[0];
								if("oauth_token".equals(key)){
									authToken = keyValue[1];
								}else if("oauth_token_secret".equals(key)){
									authTokenSecret = keyValue[1];
								}
							}
						}
					}
	                // Both values must be non-empty. This is the only branch that returns early
	                // with code 200.
	                if(!Tools.isEmpty(authToken) && !Tools.isEmpty(authTokenSecret)){
	                	OAuthConstant.getInstance().setOAuthToken(type, authToken, authTokenSecret);
	                	ret.setRetcode(200);
	        			ret.setRetdesc("授权成功");
	        			return ret;
	                }
				}else if(result.getStatusCode() == 401){
					OAuthConstant.getInstance().setOAuthToken(type, null, null);
				}else if(result.getStatusCode() == -2){
					ret.setRetcode(-1);
					ret.setRetdesc("网络错误");
					return ret;
				}
			} catch (Exception e) {
			}
        }
        
        ret.setRetdesc("授权失败");
		return ret;
	}
	
	/**
	 * Exchanges an authorization code for an access token through Oauth, and a thrown
	 * WeiboException leaves token null. Success needs a non-empty access token, which is stored in
	 * OAuthConstant with code 200. Otherwise only a failure description is set.
	 */
	public WeiboAuthorizeResponse startUserAuth2(String userKey,int type){
		WeiboAuthorizeResponse ret = new WeiboAuthorizeResponse();
		ret.setAuthType(2);
		com.common.weibo.Oauth oath = new Oauth();
		AccessToken token = null;
		try {
			token = oath.getAccessTokenByCode(userKey,type);
		} catch (WeiboException e) {
			e.printStackTrace();
			AppLog.error(TAG, e.getMessage(),e);
		}
		if(token == null){
			ret.setRetdesc("授权失败");
		}else{
			if(!Tools.isEmpty(token.getAccess_token())){
				OAuthConstant.getInstance().setOAuthToken(type,token);
				ret.setRetdesc("授权成功");
				ret.setRetcode(200);
			}else{
				ret.setRetdesc("授权失败");
			}
		}
		return ret;
	}
	
	/**
	 * Completes the verifier step that getAuthUrl began. Type 3 sends the verifier with the
	 * oauth_token field saved earlier. Type 2 sets neither retcode nor description. Other types
	 * let the provider fetch the access token into the consumer. An OAuthCommunicationException is
	 * the only failure that sets retcode -1.
	 */
	public WeiboAuthorizeResponse startUserAuth(String userKey,int type){
		WeiboAuthorizeResponse ret = new WeiboAuthorizeResponse();
		ret.setAuthType(2);
		try {
			
			if(type == 3){
				HttpClient http = new HttpClient(type);
				PostParameter[] params = new PostParameter[]{new PostParameter("oauth_verifier",userKey),new PostParameter("oauth_token",oauth_token)};
				String restr = http.httpGet(Configuration.getInstance().getAccessTokenURL(type), params);
				// handleUserAuth returns null for a null body and otherwise two slots that stay
				// null when a key is absent. That is why both the null or length check and the
				// emptiness checks are needed.
				String [] res = handleUserAuth(type,restr);
				if(res != null && res.length == 2){	
					if(!Tools.isEmpty(res[0]) && !Tools.isEmpty(res[1])){
						OAuthConstant.getInstance().setOAuthToken(type,res[0], res[1]);
						ret.setRetdesc("授权成功");
						ret.setRetcode(200);
					}else{
						ret.setRetdesc("授权失败");
					}
				}else{
					ret.setRetdesc("授权失败");
				}
			}else if(type == 2){
				// OAuth 2 accounts are authorized through startUserAuth2
			}else{
				// Switching the provider to OAuth 1.0a makes it send userKey as the verifier.
				// retrieveAccessToken then stores the returned token and secret on the consumer.
				httpOauthprovider.setOAuth10a(true);
				httpOauthprovider.retrieveAccessToken(httpOauthConsumer, userKey);
				String oauthToken = httpOauthConsumer.getToken();
				String oauthTokenSecret = httpOauthConsumer.getTokenSecret();
				
				if(!Tools.isEmpty(oauthToken) && !Tools.isEmpty(oauthTokenSecret)){
					OAuthConstant.getInstance().setOAuthToken(type,oauthToken, oauthTokenSecret);
					ret.setRetdesc("授权成功");
					ret.setRetcode(200);
				}else{
					ret.setRetdesc("授权失败");
				}
			}
			
			
		} catch (OAuthCommunicationException e) {
			AppLog.error(TAG, e.getMessage(),e);
			ret.setRetcode(-1);
			ret.setRetdesc("授权失败");
		} catch (Exception e){
			AppLog.error(TAG, e.getMessage(),e);
			ret.setRetdesc("授权失败");
		}
		
		return ret;
	}
	
	
	/**
	 * Returns null only for a null body. For type 3 with at least two pairs, it fills slot 0 from
	 * oauth_token and slot 1 from oauth_token_secret, so "oauth_token=t&oauth_token_secret=s&n=1"
	 * gives {"t","s"}. For other types both slots stay null.
	 */
	private String[] handleUserAuth(int type,String responseStr){
		String[] res = null;
		if(responseStr == null){
			return res;
		}else{
			res =  new String[2];
			// only the Tencent response is parsed
			if(type == 3){
				String[] term = responseStr.split("&");
				if(term != null && term.length >= 2){
					for(String s : term){
						String[] us = s.split("=");
						if(us != null && us.length >= 2 && us[0].equals("oauth_token")){
							res[0] = us[1];
						}else if(us != null && us.length >= 2 && us[0].equals("oauth_token_secret")){
							res[1] = us[1];
						}
					}
				}
			}
		}
		return res;
	}
}
