/*
 * Sends OAuth 1.0 HMAC-SHA1 signed form POSTs to three fixed endpoints and turns the replies into
 * response objects. Each request method builds its API parameters and adds the OAuth parameters
 * with a fresh timestamp and nonce. It then passes the list to getOauthParams, which sorts and
 * encodes the list, signs it through generateSignatureBase and generateSignature, and returns the
 * form body. The body is posted with a 5000 ms socket timeout, and the reply's JSON ret field
 * decides the status code stored in a WeiboResponse. The one-argument wrappers then map that
 * WeiboResponse into a caller-facing code and message through one of the two handle methods.
 */
package com.netease.common.sns.weibo.request;

import unnamed.NetworkResponse;
import com.common.util.Tools;
import unnamed.Base642;
import unnamed.OAuthHttpClient;
import com.common.weibo.Configuration;
import com.common.weibo.OAuthConstant;
import com.common.weibo.OAuthToken;
import com.common.weibo.PostParameter;
import com.netease.common.sns.weibo.response.WeiboRepostResponse;
import com.netease.common.sns.weibo.response.WeiboResponse;
import com.netease.common.sns.weibo.response.WeiboUpdateStatusResponse;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.json.JSONObject;

public class TencentWeiboClient {
	/**
	 * Name given to Mac.getInstance and SecretKeySpec in generateSignature; it must stay in step
	 * with the HMAC-SHA1 announced in oauth_signature_method, or the server will reject the
	 * signature.
	 */
	private static String hashAlgorithmName = "HmacSHA1";
	/**
	 * Platform index passed to Configuration, OAuthConstant and the WeiboResponse error helpers.
	 * Instance initializers run in textual order, so it must stay declared above the two fields
	 * that read it.
	 */
	int mWeiboType = 3;
	private String oauth_consumer_key = Configuration.getInstance().getConsumerKey(mWeiboType);
    private String oauth_consumer_secret = Configuration.getInstance().getConsumerSecret(mWeiboType);
    
    // The signature method we use to sign requests
    private String oauth_signature_method = "HMAC-SHA1";

	/**
	 * Overwritten by every request method just before signing, so they hold the values of the
	 * latest request made on this instance; threads sharing one client share these two fields.
	 */
	private String oauth_timestamp = "";
	private String oauth_nonce = "";
    private String oauth_version = "1.0";
    
	/**
	 * Each URL is both the POST target and, after getNormalizedUrl, the URL part of the signature
	 * base string, so editing one changes both at once.
	 */
	String updataUrl = "http://open.t.qq.com/api/t/add";
	String repostUrl = "http://open.t.qq.com/api/t/re_add";
	String createFriendUrl = "http://open.t.qq.com/api/friends/add";
    
    /**
     * Reads the consumer key and secret again for the same type, after the field initializers have
     * already read them.
     */
    public TencentWeiboClient() {
    	oauth_consumer_key = Configuration.getInstance().getConsumerKey(mWeiboType);
        oauth_consumer_secret = Configuration.getInstance().getConsumerSecret(mWeiboType);
	}
    
    /**
     * Reposts with json format, a fixed client ip and empty jing and wei. The raw reply is mapped
     * through handleTencetWeiboResponse, which reads the reply's ret and msg fields.
     */
    public WeiboRepostResponse repost(String content, String reid) {
        WeiboRepostResponse response = new WeiboRepostResponse();
        handleTencetWeiboResponse(response, repost(content, reid, "json",
				"203.0.113.86", "", ""));
        return response;
	}
    
    /**
     * The returned status code is 200 when the HTTP status is 200 and ret is 0, and the ret value
     * when ret is non-zero. It is -1 when ret cannot be read, the HTTP status for any other reply,
     * and -2 when sending or reading throws.
     */
    public WeiboResponse repost(String content, String reid, String format, String clientip, String jing, String wei) {
    	OAuthToken oauth = OAuthConstant.getInstance().getOAuthToken(mWeiboType);
    	
    	List<PostParameter> parameters = new ArrayList<PostParameter>();
    	parameters.add(new PostParameter("format", format));
    	parameters.add(new PostParameter("reid", reid));
    	parameters.add(new PostParameter("content", content));
    	parameters.add(new PostParameter("clientip", clientip));
    	parameters.add(new PostParameter("jing", jing));
    	parameters.add(new PostParameter("wei", wei));
    	
    	// OAuth timestamps are whole seconds since the epoch, hence the division by 1000.
    	oauth_timestamp = String.valueOf(System.currentTimeMillis() / 1000);
    	// nextInt(9876599) yields 0..9876598, so the nonce falls in 123400..9999998, i.e. six or
    	// seven digits.
    	oauth_nonce = String.valueOf(new Random().nextInt(9876599) + 123400);
    	parameters.add(new PostParameter("oauth_consumer_key", oauth_consumer_key));
    	parameters.add(new PostParameter("oauth_signature_method", oauth_signature_method));
    	parameters.add(new PostParameter("oauth_timestamp", oauth_timestamp));
    	parameters.add(new PostParameter("oauth_nonce", oauth_nonce));
    	parameters.add(new PostParameter("oauth_token", oauth.getToken()));
    	parameters.add(new PostParameter("oauth_version", oauth_version));
    	// The same list is both signed and sent, so it must already hold every form and oauth_
    	// parameter except the signature. getOauthParams also sorts it in place.
    	String queryString = getOauthParams(repostUrl, "POST", oauth_consumer_secret, oauth.getTokenSecret(), parameters);
    	
		HttpClient httpClient = new HttpClient();
		PostMethod httpPost = new PostMethod(repostUrl);
		httpPost.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
		// Socket read timeout in milliseconds for this commons-httpclient method.
		httpPost.getParams().setParameter("http.socket.timeout",
				5000);
		if (queryString != null && !queryString.equals("")) {
			httpPost.setRequestEntity(new ByteArrayRequestEntity(queryString
					.getBytes()));
		}
		WeiboResponse res;
		try {
			int statusCode = httpClient.executeMethod(httpPost);
			if (statusCode == 200) {
				String responseData = httpPost.getResponseBodyAsString();
				res = new WeiboResponse();
				res.setResponseAsString(responseData);
				int ret = 0;
				try{
					// On HTTP 200 the API's own result code comes from the JSON ret field. A body
					// with ret "3" gives status code 3, while ret "0" becomes 200, so callers test
					// one success value. A body that is not JSON or lacks ret becomes -1 instead
					// of failing the call.
					ret = Tools.strToInt(new JSONObject(responseData).getString("ret"));
				}catch(Exception ex){
					ex.printStackTrace();
					ret = -1;	
				}
				if(ret == 0){
				    res.setStatusCode(200);
				}else{
					res.setStatusCode(ret);
				}
			} else {
				// A non-200 reply keeps its HTTP status, e.g. 401, which both handle methods check
				// for.
				res = new WeiboResponse(httpPost.getResponseBodyAsStream(),
						statusCode);
			}
		} catch (Exception e) {
			// -2 marks any exception while executing or reading; both handle methods turn it into
			// a network-error message.
			res = new WeiboResponse(null, -2);
		} finally {
			// Runs on every path, so the connection is released even after an exception.
			httpPost.releaseConnection();
		}
		return res;
	}
    
    /**
     * Same signing, sending and status-code rules as repost, with format and name as the API
     * parameters.
     */
    public WeiboResponse createFriendShip(String format, String name, String clientip) {
    	OAuthToken oauth = OAuthConstant.getInstance().getOAuthToken(mWeiboType);
    	
    	List<PostParameter> parameters = new ArrayList<PostParameter>();
    	parameters.add(new PostParameter("format", format));
    	parameters.add(new PostParameter("name", name));
    	
    	oauth_timestamp = String.valueOf(System.currentTimeMillis() / 1000);
    	oauth_nonce = String.valueOf(new Random().nextInt(9876599) + 123400);
    	parameters.add(new PostParameter("oauth_consumer_key", oauth_consumer_key));
    	parameters.add(new PostParameter("oauth_signature_method", oauth_signature_method));
    	parameters.add(new PostParameter("oauth_timestamp", oauth_timestamp));
    	parameters.add(new PostParameter("oauth_nonce", oauth_nonce));
    	parameters.add(new PostParameter("oauth_token", oauth.getToken()));
    	parameters.add(new PostParameter("oauth_version", oauth_version));
    	String queryString = getOauthParams(createFriendUrl, "POST", oauth_consumer_secret, oauth.getTokenSecret(), parameters);
    	
		HttpClient httpClient = new HttpClient();
		PostMethod httpPost = new PostMethod(createFriendUrl);
		
		httpPost.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.getParams().setParameter("http.socket.timeout",
				5000);
		
		if (queryString != null && !queryString.equals("")) {
			httpPost.setRequestEntity(new ByteArrayRequestEntity(queryString
					.getBytes()));
		}
		WeiboResponse res;
		try {
			int statusCode = httpClient.executeMethod(httpPost);
			if (statusCode == 200) {
				String responseData = httpPost.getResponseBodyAsString();
				res = new WeiboResponse();
				res.setResponseAsString(responseData);
				int ret = 0;
				try{
					ret = Tools.strToInt(new JSONObject(responseData).getString("ret"));
				}catch(Exception ex){
					ex.printStackTrace();
					ret = -1;	
				}
				if(ret == 0){
				    res.setStatusCode(200);
				}else{
					res.setStatusCode(ret);
				}
			} else {
				res = new WeiboResponse(httpPost.getResponseBodyAsStream(), statusCode);
			}
		} catch (Exception e) {
			res = new WeiboResponse(null, -2);
		} finally {
			httpPost.releaseConnection();
		}
		return res;
	}
    
    /**
	 * 
	 * @param content 微博内容
	 * @param format，返回数据的格式（固定值json或xml）？可选值：json，xml
	 * @param clientip用户ip
	 * @param jing经度，可填空
	 * @param wei 纬度，可填空
	 */
	public WeiboResponse updataStatus(String content, String format, String clientip, String jing, String wei) {
		// Same signing, sending and status-code rules as repost, with format, content, clientip,
		// jing and wei as the API parameters.
		OAuthToken oauth = OAuthConstant.getInstance().getOAuthToken(mWeiboType);
		
		List<PostParameter> parameters = new ArrayList<PostParameter>();
    	parameters.add(new PostParameter("format", format));
    	parameters.add(new PostParameter("content", content));
    	parameters.add(new PostParameter("clientip", clientip));
    	parameters.add(new PostParameter("jing", jing));
    	parameters.add(new PostParameter("wei", wei));
    	
    	oauth_timestamp = String.valueOf(System.currentTimeMillis() / 1000);
    	oauth_nonce = String.valueOf(new Random().nextInt(9876599) + 123400);
    	parameters.add(new PostParameter("oauth_consumer_key", oauth_consumer_key));
    	parameters.add(new PostParameter("oauth_signature_method", oauth_signature_method));
    	parameters.add(new PostParameter("oauth_timestamp", oauth_timestamp));
    	parameters.add(new PostParameter("oauth_nonce", oauth_nonce));
    	parameters.add(new PostParameter("oauth_token", oauth.getToken()));
    	parameters.add(new PostParameter("oauth_version", oauth_version));
    	String queryString = getOauthParams(updataUrl, "POST", oauth_consumer_secret, oauth.getTokenSecret(), parameters);
    	
    	
		HttpClient httpClient = new HttpClient();
		PostMethod httpPost = new PostMethod(updataUrl);
		
		httpPost.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
		httpPost.getParams().setParameter("http.socket.timeout",
				5000);
		
		if (queryString != null && !queryString.equals("")) {
			httpPost.setRequestEntity(new ByteArrayRequestEntity(queryString
					.getBytes()));
		}
		WeiboResponse res;
		try {
			int statusCode = httpClient.executeMethod(httpPost);
			if (statusCode == 200) {
				String responseData = httpPost.getResponseBodyAsString();
				res = new WeiboResponse();
				res.setResponseAsString(responseData);
				int ret = 0;
				try{
					ret = Tools.strToInt(new JSONObject(responseData).getString("ret"));
				}catch(Exception ex){
					ex.printStackTrace();
					ret = -1;	
				}
				if(ret == 0){
				    res.setStatusCode(200);
				}else{
					res.setStatusCode(ret);
				}
			} else {
				res = new WeiboResponse(httpPost.getResponseBodyAsStream(), statusCode);
			}
		} catch (Exception e) {
			res = new WeiboResponse(null, -2);
		} finally {
			httpPost.releaseConnection();
		}
		return res;
	}
    
    public WeiboUpdateStatusResponse updataStatus(String content) {
        WeiboUpdateStatusResponse response = new WeiboUpdateStatusResponse();
        // Unlike the repost wrapper, the reply is mapped by handleWeiboErrorResponse, which reads
        // error codes through WeiboResponse helpers instead of the ret field.
        handleWeiboErrorResponse(response,updataStatus(content, "json", "", "", ""));
        return response;
	}
    
    /**
     * Copies a WeiboResponse outcome into the caller's NetworkResponse, and does nothing if either
     * argument is null.
     */
    private void handleWeiboErrorResponse(NetworkResponse response, WeiboResponse weiboResponse) {
        if (response != null && weiboResponse != null) {
            if (weiboResponse.isSucessful()) {
                response.setRetcode(200);
            } else {
                // -2 is produced only by the catch blocks in the request methods.
                if (weiboResponse.getStatusCode() == -2) {
                    response.setRetcode(-1);
                    response.setRetdesc("网络错误");
                }else if(weiboResponse.getStatusCode() == 401){
                	response.setRetdesc("微博授权失效，请重新授权");
                }else{         	
                   // Otherwise the platform error code from the body picks one of three known
                   // messages, and any other code falls back to a generic server-error message.
                   int errorCode = weiboResponse.getErrorFromJSON(mWeiboType);
                   if(weiboResponse.isRepeatTextError(mWeiboType, errorCode)){
                	   response.setRetdesc("请不要重复发文");
                   }else if(weiboResponse.isRepeatFollowingError(mWeiboType, errorCode)){
                	   response.setRetdesc("您已经关注过");
                   }else if(weiboResponse.isRepeatTextSizeLimitError(mWeiboType, errorCode)){
                	   response.setRetdesc("微博长度超过限制");
                   }else{
                	   response.setRetdesc("微博服务器错误，请稍后再试");
                   }
                }
            }
        }
    }
    
    /**
     * Maps a reply by its JSON ret value: 0 gives 200, 2 gives 40025, and 1, 3 and 4 give -1. Each
     * non-zero case gets a fixed message followed by ':' and the API's msg.
     */
    private void handleTencetWeiboResponse(NetworkResponse response, WeiboResponse weiboResponse) {
        if (response != null && weiboResponse != null) {
            if (weiboResponse.isSucessful()) {
            	try {
            		JSONObject  json = weiboResponse.asJSONObject();
    				// A missing ret or msg makes org.json getString throw, which lands in the
    				// catch below with a generic failure message.
    				String ret = json.getString("ret");
    				String msg = json.getString("msg");
    				if (msg != null) {
    					msg = ":" + msg;
    				} else {
    					msg = "";
    				}
    				// In this successful branch a ret outside 0..4 sets nothing, so the response
    				// keeps its prior values.
    				if ("0".equals(ret)) {
                        response.setRetcode(200);
    				} else if ("1".equals(ret)) {
    					response.setRetcode(-1);
    					response.setRetdesc("参数错误" + msg);
    				} else if ("2".equals(ret)) {
    					response.setRetcode(40025);
                        response.setRetdesc("频率受限" + msg);
    				} else if ("3".equals(ret)) {
    					response.setRetcode(-1);
                        response.setRetdesc("鉴权失败" + msg);
    				} else if ("4".equals(ret)) {
    					response.setRetcode(-1);
                        response.setRetdesc("腾讯服务器内部错误" + msg);
    				}
    			} catch (Exception e) {
    				response.setRetcode(-1);
                    response.setRetdesc("操作失败");
    			}
            } else {
                if (weiboResponse.getStatusCode() == -2) {
                    response.setRetcode(-1);
                    response.setRetdesc("网络错误");
                }else if(weiboResponse.getStatusCode() == 401){
                	response.setRetdesc("微博授权失效，请重新授权");
                }else{         	
                   // errorCode is only used in the fallback message for a ret outside 0..4.
                   int errorCode = weiboResponse.getErrorFromJSON(mWeiboType);
            	  try {
            		JSONObject  json = weiboResponse.asJSONObject();
    				String ret = json.getString("ret");
    				String msg = json.getString("msg");
    				if (msg != null) {
    					msg = ":" + msg;
    				} else {
    					msg = "";
    				}
    				if ("0".equals(ret)) {
                        response.setRetcode(200);
    				} else if ("1".equals(ret)) {
    					response.setRetcode(-1);
    					response.setRetdesc("参数错误" + msg);
    				} else if ("2".equals(ret)) {
    					response.setRetcode(40025);
                        response.setRetdesc("频率受限" + msg);
    				} else if ("3".equals(ret)) {
    					response.setRetcode(-1);
                        response.setRetdesc("鉴权失败" + msg);
    				} else if ("4".equals(ret)) {
    					response.setRetcode(-1);
                        response.setRetdesc("腾讯服务器内部错误" + msg);
    				} else {
    					response.setRetcode(-1);
                        // Example: errorCode 7 and msg "x" give "操作失败:7 :x", because msg already
                        // carries its leading ':'.
                        response.setRetdesc("操作失败:" + errorCode + " " + msg);
    				}
    			} catch (Exception e) {
    				response.setRetcode(-1);
                    response.setRetdesc("操作失败");
    			}
                }
            }
        }
    }
    
    
    
    /**
     * Builds the request body: the sorted, encoded parameters followed by the OAuth signature
     */
    public String getOauthParams(String url, String httpMethod, String consumerSecret, String tokenSecrect, List<PostParameter> parameters)
    {
        // sort
        Collections.sort(parameters);

        // The parameters go on the URL only so that it parses. getNormalizedUrl later drops the
        // query, so the signed URL part is just scheme, host, explicit port and path.
        String urlWithParameter = url;
        String parameterString = encodeParams(parameters);
        if (parameterString != null && !parameterString.equals("")) {
        	urlWithParameter = urlWithParameter + "?" + parameterString;
        }
        	
        URL aUrl = null; 
        try {
           // On a malformed URL aUrl stays null and the error is only printed.
           aUrl = new URL(urlWithParameter);
        } catch (MalformedURLException e) {
           System.err.println("URL parse error:" + e.getLocalizedMessage());
        }

        // The list signed here is the one encoded above, so the signed string and the sent body
        // list the parameters in the same sorted order.
        String signature = generateSignature(aUrl, consumerSecret, tokenSecrect, httpMethod, parameters);
        
        // oauth_signature is appended last, outside the sort, and percent-encoded because Base64
        // text can contain '+', '/' and '='. For example, body "a=1&b=2" becomes
        // "a=1&b=2&oauth_signature=...".
        parameterString = parameterString+"&oauth_signature="+OAuthHttpClient.percentEncode(signature);
        
        return parameterString;
    }
	
    /**
     * Joins name=value pairs with '&' in list order, percent-encoding each name and value; an
     * empty list gives an empty string.
     */
    private static String encodeParams(List<PostParameter> params) {
        StringBuilder buf = new StringBuilder();
        for (PostParameter param : params) {
            if (buf.length() != 0) {
                buf.append("&");
            }
            buf.append(OAuthHttpClient.percentEncode(param.getName())).append("=")
                    .append(OAuthHttpClient.percentEncode(param.getValue()));
        }
        return buf.toString();
    }
    
    private static String getNormalizedUrl(URL url) {
    	String s = null;
        try {
            StringBuilder buf = new StringBuilder();
            buf.append(url.getProtocol()).append("://")
                    .append(url.getHost());
            // getPort is -1 when the URL names no port, so a default port is left out, while an
            // explicit one such as :8080 is kept.
            if ((url.getProtocol().equals("http") || url.getProtocol().equals("https"))
                    && url.getPort() != -1) {
                buf.append(":").append(url.getPort());
            }
            buf.append(url.getPath());
            s = buf.toString();
        } catch (Exception ignore) {
        }
        // Any exception, a null url included, yields null.
        return s;
    }
    
    private String generateSignatureBase(URL url, String httpMethod,
            List<PostParameter> parameters) {
        // Builds METHOD&encodedURL&encodedParams, where the already-encoded parameter string is
        // percent-encoded again as a whole. The uppercasing leaves "POST" unchanged.
        return httpMethod.toUpperCase(Locale.CHINA)
                + "&"
                + OAuthHttpClient.percentEncode(getNormalizedUrl(url)) + "&"
                + OAuthHttpClient.percentEncode(encodeParams(parameters));
    }

    private String generateSignature(URL url, String consumerSecret, String accessTokenSecret, String httpMethod, List<PostParameter> parameters) {
        String base = generateSignatureBase(url, httpMethod, parameters);
        return generateSignature(base, consumerSecret, accessTokenSecret);
    }
    /**
     * The key is encodedConsumerSecret&encodedTokenSecret, with the token part empty when its
     * secret is null, so the key then ends in '&'.
     */
    private String generateSignature(String base, String consumerSecret, String accessTokenSecret){
        String s = null;
        try {
        	Mac mac = Mac.getInstance(hashAlgorithmName);
            String oauthSignature = OAuthHttpClient.percentEncode(consumerSecret)
                    + "&"
                    + (accessTokenSecret == null ? "" : OAuthHttpClient
                            .percentEncode(accessTokenSecret));
            // Both key and base are turned into bytes with the platform default charset.
            SecretKeySpec spec = new SecretKeySpec(oauthSignature.getBytes(),
            		hashAlgorithmName);
            mac.init(spec);
            // HMAC-SHA1 yields a 20-byte digest, which Base642.encode turns into text.
            byte[] bytes = mac.doFinal(base.getBytes());
            s = Base642.encode(bytes);
        } catch (Exception e) {
        }
        // Returns null if any step throws, such as an unavailable algorithm or an invalid key.
        return s;
    }

}
