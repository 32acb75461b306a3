/*
 * Runs the OAuth login flow for numbered services and stores the resulting tokens through
 * AccountManager2. authorize returns a page URL: service 2 takes it straight from Configuration,
 * while the others first get a request token. completeAuthorization then trades the verifier for
 * an access token using state left by that step, the saved oauthToken for service 3 and the static
 * consumer and provider for the others. It must therefore follow requestAuthUrl, with no
 * exchangeAccessToken call in between, since that replaces both statics. loginWithToken is a
 * separate path that starts from an existing access token.
 */
package unnamed;

import com.common.weibo.AccessToken;
import com.common.weibo.Configuration;
import com.common.weibo.OAuthToken;
import com.common.weibo.PostParameter;
import com.netease.common.sns.weibo.exception.WeiboException;

import java.util.Properties;

import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;

public class WeiboAuth {

	private static final String TAG = WeiboAuth.class.getName();
	private static WeiboAuth INSTANCE = new WeiboAuth();
	/**
	 * Static and replaced by both requestAuthUrl and exchangeAccessToken, so completeAuthorization
	 * uses whichever was set last.
	 */
	private static CommonsHttpOAuthConsumer consumer;
	private static OAuthProvider provider;
	private String requestToken;
	private String authorizeUrl;
	private boolean tokenRequested = false;
	/**
	 * Only ever set, to the service-1 callback, in requestAuthUrl, so after a service-1 request
	 * later calls for other services reuse that value.
	 */
	private String callbackUrl = "";
	private String oauthToken;

	public static WeiboAuth getInstance() {
		return INSTANCE;
	}

	public final AuthResult authorize(int serviceType) {
		AuthResult result;
		switch (serviceType) {
		// Service 2 needs no request token: it gets retcode 200 and the configured authorize URL
		// without any network call.
		case 2:
			result = new AuthResult();
			result.setRetcode(200);
			result.setAuthStep(0);
			result.setUrl(Configuration.getInstance().getAuthorizeUrl(
					2));
			break;
		default:
			result = requestAuthUrl(serviceType);
		}
		return result;
	}

	/**
	 * 获取授权页面地址
	 * 
	 * @param serviceType
	 */
	private AuthResult requestAuthUrl(int serviceType) {
		String handleString = Configuration.getInstance().getConsumerKey(
				serviceType);
		String oauthStringString = Configuration.getInstance()
				.getConsumerSecret(serviceType);
		// Consumer and provider are rebuilt on every call, dropping any request token held from an
		// earlier flow.
		consumer = new CommonsHttpOAuthConsumer(handleString,
				oauthStringString);
		String oauthStringConsumerKey = Configuration.getInstance()
				.getRequestTokenUrl(serviceType);
		String oauthStringConsumerSecret = Configuration.getInstance()
				.getAccessTokenUrl(serviceType);
		String authorizePageUrl = Configuration.getInstance().getAuthorizeUrl(
				serviceType);
		provider = new DefaultOAuthProvider(oauthStringConsumerKey,
				oauthStringConsumerSecret, authorizePageUrl);
		AuthResult result = new AuthResult();
		result.setAuthStep(0);
		// wap records that JVM-wide proxy properties may have been set, so they are removed at the
		// end even if setting them failed part way.
		boolean wap = false;
		try {
			DeviceStatus deviceInfo = DeviceStatus.getInstance();
			if (deviceInfo.isUsingWapProxy(MovieDataManager.getInstance()
					.getContext())) {
				wap = true;
				try {// 处理代理，需要手动设置Host Port
					ProxyInfo proxyInfo = DeviceStatus.getApnInfo(MovieDataManager
							.getInstance().getContext()).proxy;
					Properties properties = System.getProperties();
					properties.setProperty("http.proxyHost", proxyInfo.host);
					properties.setProperty("http.proxyPort", proxyInfo.getPort()
							+ "");
					properties.setProperty("https.proxyHost", proxyInfo.host);
					properties.setProperty("https.proxyPort", proxyInfo.getPort()
							+ "");
				} catch (Exception e) {
				}
			}
			if (serviceType == 1) {
				callbackUrl = "oauth://WeiboAuthorizeActivity";
			}
			if (serviceType == 3) {
				// Any saved OAuth token is cleared before a new service-3 request token is
				// fetched.
				AccountManager2.getInstance().saveOAuthToken(null);
				OAuthHttpClient httpApi = new OAuthHttpClient(serviceType);
				PostParameter[] postParameters = new PostParameter[] { new PostParameter(
						"oauth_callback", "oauth://WeiboAuthorizeActivity") };
				// Service 3 fetches the raw token response with a GET carrying oauth_callback, and
				// its first line, such as oauth_token=t1&oauth_token_secret=s1, becomes
				// authorizeUrl.
				authorizeUrl = httpApi.httpRequest(
						serviceType,
						Configuration.getInstance().getRequestTokenUrl(
								serviceType), postParameters, "GET")
						.getFirstLine();
			} else {
				// For the other services, signpost returns the authorization URL with the request
				// token added as a query parameter and keeps that token in consumer.
				authorizeUrl = provider.retrieveRequestToken(consumer,
						callbackUrl);
			}
			// The token is taken from after the first "=" up to the first "&", or to the end of
			// the response when there is no "&".
			int indexEqual = authorizeUrl.indexOf("=");
			// With no "=" indexEqual is -1, so the slice starts at index 0. An "&" placed before
			// the "=" makes substring throw, and the catch below turns that into the load-failure
			// description.
			int indexAnd = authorizeUrl.indexOf("&");
			LevelLog.info(TAG, "userAuthUrl" + authorizeUrl);
			// The slice starts after the "=", so for "a=xyz&b" requestToken is "xyz".
			requestToken = authorizeUrl.substring(indexEqual + 1,
					indexAnd < 0 ? authorizeUrl.length() : indexAnd);
			LevelLog.info(TAG, "requestToken" + requestToken);
			tokenRequested = true;
			// Service 0 and every service other than 3 use the returned URL as it is, adding only
			// a mobile display parameter.
			if (serviceType == 0) {
				String client = "&client_type=mobile";
				result.setUrl(authorizeUrl + client);
				result.setRetcode(200);
			} else if (serviceType == 3) {
				// Service 3 needs at least two "&"-separated pairs, otherwise retcode is -1 and no
				// URL is set. Other keys are ignored, and a missing token or secret stays empty.
				String[] strings = authorizeUrl.split("&");
				if (strings != null && strings.length >= 2) {
					String token = "";
					String tokenSecret = "";
					for (String str : strings) {
						String[] temp = str.split("=");
						if (temp != null && temp.length >= 2
								&& temp[0].equals("oauth_token")) {
							token = temp[1];
						} else if (temp != null && temp.length >= 2
								&& temp[0].equals("oauth_token_secret")) {
							tokenSecret = temp[1];
						}
					}
					String client = "?oauth_token=" + token
							+ "&oauth_callback=oauth://WeiboAuthorizeActivity";
					result.setUrl(Configuration.getInstance().getAuthorizeUrl(
							3)
							+ client);
					result.setRetcode(200);
					oauthToken = token;
					OAuthToken mToken = new OAuthToken(null, null);
					mToken.setoAuthToken(token);
					mToken.setoAuthTokenSecret(tokenSecret);
					AccountManager2.getInstance().saveOAuthToken(mToken);
				} else {
					result.setRetcode(-1);
				}
			} else {
				String client = "&display=mobile";
				result.setUrl(authorizeUrl + client);
				result.setRetcode(200);
			}
			wap |= deviceInfo.isUsingWapProxy(MovieDataManager.getInstance()
					.getContext());
		} catch (Exception e) {
			// Any failure, including a null response line, sets only this description and no
			// retcode.
			LevelLog.error(TAG, e.getMessage(), e);
			result.setRetdesc("加载授权页面地址失败");
		}
		// Proxy properties are removed here, on success and after an exception alike.
		if (wap) {
			try {
				Properties properties = System.getProperties();
				properties.remove("http.proxyHost");
				properties.remove("http.proxyPort");
				properties.remove("https.proxyHost");
				properties.remove("https.proxyPort");
			} catch (Exception e) {
			}
		}
		return result;
	}

	public static AuthResult exchangeAccessToken(int serviceType,
			PostParameter[] postParameters) {
		// Replaces the shared static consumer and provider, although only the service-0 path below
		// sends a request; any other service falls through to the failure description.
		String oauthStringConsumerKey = Configuration.getInstance()
				.getConsumerKey(serviceType);
		String oauthStringString = Configuration.getInstance().getConsumerSecret(serviceType);
		WeiboAuth.consumer = new CommonsHttpOAuthConsumer(
				oauthStringConsumerKey, oauthStringString);
		String requestTokenUrl = Configuration.getInstance().getRequestTokenUrl(serviceType);
		String accessTokenUrl = Configuration.getInstance().getAccessTokenUrl(serviceType);
		String authorizePageUrl = Configuration.getInstance().getAuthorizeUrl(serviceType);
		WeiboAuth.provider = new DefaultOAuthProvider(requestTokenUrl, accessTokenUrl, authorizePageUrl);
		AuthResult result = new AuthResult();
		result.setAuthStep(1);
		try {
			if (serviceType == 0) {
				OAuthHttpClient httpApi = new OAuthHttpClient(serviceType);
				String str = "https://api.t.163.com/oauth/access_token";
				ApiResponse res = httpApi.httpRequest(serviceType, str,
						postParameters, "POST");
				if (res.isHttpOk()) {
					// The first line is split on "&" and then on "=", so
					// oauth_token=a&oauth_token_secret=b gives a and b. Empty pieces and pairs
					// without a value, such as x=, are skipped.
					String[] temp = res.getFirstLine().split("&");
					String token = null;
					String tokenSecret = null;
					for (int i = 0; i < temp.length; i++) {
						if (temp[i] != null && temp[i].length() != 0) {
							String keyValues[] = temp[i].split("=");
							if (keyValues.length > 1) {
								String key = keyValues[0];
								if ("oauth_token".equals(key)) {
									token = keyValues[1];
								} else if ("oauth_token_secret".equals(key)) {
									tokenSecret = keyValues[1];
								}
							}
						}
					}
					// Success needs both values non-empty; otherwise control falls to the shared
					// failure description with no retcode set.
					if (!StringUtils.isEmpty(token)
							&& !StringUtils.isEmpty(tokenSecret)) {
						AccountManager2.getInstance().saveToken(serviceType,
								token, tokenSecret);
						result.setRetcode(200);
						result.setRetdesc("授权成功");
						return result;
					}
				} else if (res.getStatusCode() == 401) {
					// A 401 clears the stored token for this service and then reports failure.
					AccountManager2.getInstance().saveToken(serviceType, null, null);
				} else if (res.getStatusCode() == -2) {
					// 当前网络不畅通，请稍后重试
					result.setRetcode(-1);
					result.setRetdesc("当前网络不畅，请稍后重试");
					return result;
				}
			}
			
		} catch (Exception e) {
		}
		// Reached on an incomplete token response, a 401, any other status except -2, a swallowed
		// exception, or a service other than 0.
		result.setRetdesc("授权失败");
		return result;
	}

	/**
	 * Exchanges the verifier for an access token and saves it. Service 2 does nothing here and
	 * gets neither a retcode nor a description.
	 */
	public final AuthResult completeAuthorization(String verifier,
			int serviceType) {
		AuthResult result = new AuthResult();
		result.setAuthStep(2);
		try {
			if (serviceType == 3) {
				new OAuthHttpClient(serviceType);
				// Sends the verifier together with the oauthToken saved by requestAuthUrl, so that
				// step must have run for service 3 first.
				PostParameter[] postParameters = new PostParameter[] {
						new PostParameter("oauth_verifier", verifier),
						new PostParameter("oauth_token", oauthToken) };
				String url = Configuration.getInstance().getAccessTokenUrl(
						serviceType);
				String response = OAuthHttpClient.oauthGet(url, postParameters);
				String[] tokenAndSecret;
				if (response == null) {
					tokenAndSecret = null;
				} else {
					tokenAndSecret = new String[2];
					if (serviceType == 3) {
						String[] str = response.split("&");
						// As in requestAuthUrl, at least two pairs are required, and only
						// oauth_token and oauth_token_secret are read, into slots 0 and 1.
						if (str != null && str.length >= 2) {
							for (String pair : str) {
								String[] temp = pair.split("=");
								if (temp != null && temp.length >= 2
										&& temp[0].equals("oauth_token")) {
									tokenAndSecret[0] = temp[1];
								} else if (temp != null && temp.length >= 2
										&& temp[0].equals("oauth_token_secret")) {
									tokenAndSecret[1] = temp[1];
								}
							}
						}
					}
				}
				if (tokenAndSecret != null && tokenAndSecret.length == 2) {
					if (!StringUtils.isEmpty(tokenAndSecret[0]) && !StringUtils.isEmpty(tokenAndSecret[1])) {
						AccountManager2.getInstance().saveToken(serviceType, tokenAndSecret[0], tokenAndSecret[1]);
						result.setRetdesc("授权成功");
						result.setRetcode(200);
					} else {
						result.setRetdesc("授权失败");
					}
				} else {
					result.setRetdesc("授权失败");
				}
			} else if (serviceType != 2) {
				// In 1.0a mode signpost sends the verifier with the request token that consumer
				// holds from requestAuthUrl. The access token and secret are then read back from
				// consumer.
				provider.setOAuth10a(true);
				provider.retrieveAccessToken(consumer, verifier);
				String token = consumer.getToken();
				String tokenSecret = consumer.getTokenSecret();
				if (!StringUtils.isEmpty(token) && !StringUtils.isEmpty(tokenSecret)) {
					AccountManager2.getInstance().saveToken(serviceType, token, tokenSecret);
					result.setRetdesc("授权成功");
					result.setRetcode(200);
				} else {
					result.setRetdesc("授权失败");
				}
			}
		} catch (OAuthCommunicationException e) {
			LevelLog.error(TAG, e.getMessage(), e);
			result.setRetcode(-1);
			result.setRetdesc("授权失败");
		} catch (Exception e) {
			LevelLog.error(TAG, e.getMessage(), e);
			result.setRetdesc("授权失败");
		}
		return result;
	}

	/**
	 * Logs in with an existing access token through WeiboTokenLogin. A WeiboException is logged
	 * and handled like a missing token, and success needs a non-empty access token, which is then
	 * saved.
	 */
	public static AuthResult loginWithToken(String accessToken, int serviceType) {
		AuthResult result = new AuthResult();
		result.setAuthStep(2);
		new WeiboTokenLogin();
		AccessToken token = null;
		try {
			token = WeiboTokenLogin.login(accessToken, serviceType);
		} catch (WeiboException e) {
			e.printStackTrace();
			LevelLog.error(TAG, e.getMessage(), e);
		}
		if (token != null
				&& !StringUtils.isEmpty(token.getAccessToken())) {
			AccountManager2.getInstance();
			AccountManager2.saveAccessToken(serviceType, token);
			result.setRetdesc("授权成功");
			result.setRetcode(200);
		} else {
			result.setRetdesc("授权失败");
		}
		return result;
	}
}
