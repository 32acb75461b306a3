/*
 * Posts to a microblog web API with OAuth 1.0 requests signed by HMAC-SHA1. Each request builder
 * collects its parameters, stores a fresh timestamp and nonce in instance fields, adds the
 * consumer key and the stored token for appIndex, and passes the list to signRequest, which
 * returns the form body with oauth_signature appended. The body is POSTed with a 5 second read
 * timeout. On a 200 reply the JSON ret becomes the status code, and any exception becomes status
 * -2. sendReply and sendTweet turn that status into a result code and a message.
 */
package unnamed;

import oauth.signpost.OAuth;
import com.common.weibo.Configuration;
import com.common.weibo.OAuthToken;
import com.common.weibo.PostParameter;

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
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.json.JSONObject;

public final class QqTweetApi {
	

	/**
	 * Algorithm name for both Mac.getInstance and SecretKeySpec; signatureMethod holds the
	 * matching OAuth label.
	 */
	private static String HMAC_ALGORITHM = "HmacSHA1";
	
	/**
	 * Index used for the consumer key and secret, the stored token, and error-code lookups.
	 */
	int appIndex = 3;

	/**
	 * Field initializers run before the constructor, which reads the same two values again.
	 */
	private String consumerKey = Configuration.getInstance()
			.getConsumerKey(appIndex);
	private String consumerSecret = Configuration.getInstance()
			.getConsumerSecret(appIndex);
	private String signatureMethod = "HMAC-SHA1";
	/**
	 * Each request builder sets these just before signing; the values of the last request remain
	 * afterwards.
	 */
	private String timestamp = "";
	private String nonce = "";
	private String oauthVersion = "1.0";

	public QqTweetApi() {
		consumerKey = Configuration.getInstance().getConsumerKey(appIndex);
		consumerSecret = Configuration.getInstance()
				.getConsumerSecret(appIndex);
	}

	/**
	 * 转发腾讯微博
	 * 
	 * @param content
	 *            微博内容
	 * @return 微博发送是否成功
	 */
	public final EmptyResult sendReply(String content, String reid) {
		// The result stays as constructed when the response is null, or when the success path sees
		// a ret other than 0 to 4.
		EmptyResult emptyResult = new EmptyResult();
		int errorCode = 0;
		String clientip = "203.0.113.10";
		String jing = "";
		String wei = "";

		ApiResponse response = postReplyRequest(content, reid, "json",
				clientip, jing, wei);
		if (response != null) {
			if (response.isHttpOk()) {
				try {
					// On the success path the body's ret is mapped as follows: 0 gives 200; 2
					// gives 40025 with a rate-limit message; 1, 3 and 4 give -1 with a parameter,
					// auth or server message, followed by ':msg'.
					JSONObject resultObj = response.parseJson();
					String ret = resultObj.getString("ret");
					// getString throws when a key is absent, so a body without ret or msg falls
					// into the catch with the generic failure text.
					String msg = resultObj.getString("msg");
					String msgFormat = msg != null ? (":" + msg) : ("");

					if ("0".equals(ret)) {
						emptyResult.setRetcode(200);
					} else if ("1".equals(ret)) {
						emptyResult.setRetcode(-1);
						emptyResult.setRetdesc("参数错误" + msgFormat);
					} else if ("2".equals(ret)) {
						emptyResult.setRetcode(40025);
						emptyResult.setRetdesc("频率受限" + msgFormat);
					} else if ("3".equals(ret)) {
						emptyResult.setRetcode(-1);
						emptyResult.setRetdesc("鉴权失败" + msgFormat);
					} else if ("4".equals(ret)) {
						emptyResult.setRetcode(-1);
						emptyResult.setRetdesc("腾讯服务器内部错误" + msgFormat);
					}
				} catch (Exception e) {
					emptyResult.setRetcode(-1);
					emptyResult.setRetdesc("操作失败");
				}
			} else {
				// -2 is what the request method returns after any exception, so it is reported as
				// a network problem.
				if (response.getStatusCode() == -2) {
					emptyResult.setRetcode(-1);
					emptyResult.setRetdesc("当前网络不畅，请稍后重试");
				} else if (response.getStatusCode() == 401) {
					// A 401 sets only the message; retcode keeps its default.
					emptyResult.setRetdesc("微博授权失效，请重新授权");
				} else {
					// Other statuses parse the error body with the same ret mapping; errorCode is
					// used only in the fallback message.
					errorCode = response.getErrorCode(appIndex);
					try {
						JSONObject resultObj = response.parseJson();
						String ret = resultObj.getString("ret");
						String msg = resultObj.getString("msg");
						String msgFormat = msg != null ? (":" + msg) : ("");

						if ("0".equals(ret)) {
							emptyResult.setRetcode(200);
						} else if ("1".equals(ret)) {
							emptyResult.setRetcode(-1);
							emptyResult.setRetdesc("参数错误" + msgFormat);
						} else if ("2".equals(ret)) {
							emptyResult
									.setRetcode(40025);
							emptyResult.setRetdesc("频率受限" + msgFormat);
						} else if ("3".equals(ret)) {
							emptyResult.setRetcode(-1);
							emptyResult.setRetdesc("鉴权失败" + msgFormat);
						} else if ("4".equals(ret)) {
							emptyResult.setRetcode(-1);
							emptyResult.setRetdesc("腾讯服务器内部错误" + msgFormat);
						} else {
							// An unknown ret shows the failure text with errorCode and msg. For
							// example, errorCode 5 and msg x give 操作失败:5 :x.
							emptyResult.setRetcode(-1);
							emptyResult.setRetdesc("操作失败" + ":" + errorCode + " "
									+ msgFormat);
						}
					} catch (Exception e) {
						emptyResult.setRetcode(-1);
						emptyResult.setRetdesc("操作失败");
					}
				}
			}
		}

		return emptyResult;

	}

	/**
	 * Builds the reply parameters, signs them against reAddUrl and POSTs the signed string as the
	 * request body.
	 */
	@SuppressWarnings("deprecation")
	private ApiResponse postReplyRequest(String content, String reid,
			String format, String clientip, String jing, String wei) {
		// token is dereferenced outside the try, so a null token throws NullPointerException to
		// the caller instead of producing status -2.
		OAuthToken token = AccountManager2.getInstance()
				.getToken(appIndex);
		HttpClient client = null;
		PostMethod method = null;

		List<PostParameter> parameters = new ArrayList<PostParameter>();
		parameters.add(new PostParameter("format", format));
		parameters.add(new PostParameter("reid", reid));
		parameters.add(new PostParameter("content", content));
		parameters.add(new PostParameter("clientip", clientip));
		parameters.add(new PostParameter("jing", jing));
		parameters.add(new PostParameter("wei", wei));
		timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		// nextInt(9876599) yields 0 to 9876598, so the nonce runs from 123400 to 9999998.
		nonce = String.valueOf(new Random().nextInt(9876599) + 123400);

		parameters.add(new PostParameter("oauth_consumer_key", consumerKey));
		parameters.add(new PostParameter("oauth_signature_method",
				signatureMethod));
		parameters.add(new PostParameter("oauth_timestamp", timestamp));
		parameters.add(new PostParameter("oauth_nonce", nonce));
		parameters.add(new PostParameter("oauth_token", token.getToken()));
		parameters.add(new PostParameter("oauth_version", oauthVersion));

		String HTTP_METHOD = "POST";
		// The signature covers reAddUrl, so the POST target must be the same URL.
		String signature = signRequest(reAddUrl, HTTP_METHOD,
				consumerSecret, token.getTokenSecret(), parameters);

		client = new HttpClient();
		method = new PostMethod(reAddUrl);
		method.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
		// A stalled read ends in an exception after 5000 ms and is reported as status -2.
		method.getParams().setParameter(HttpMethodParams.SO_TIMEOUT, 5000);

		// Without a signature, no body is attached.
		if ((signature != null) && (!signature.equals(""))) {
			method.setRequestEntity(new ByteArrayRequestEntity(signature
					.getBytes()));
		}

		String result = "";
		try {
			// 执行请求
			int statusCode = client.executeMethod(method);
			if (statusCode == HttpStatus.SC_OK) {
				// 读取内容
				result = method.getResponseBodyAsString();

				ApiResponse response = new ApiResponse();
				response.setBody(result);

				// ret stays -1 when the body is not JSON or has no ret, so such a reply gets
				// status -1.
				int ret = -1;
				try {
					JSONObject resultObj = new JSONObject(result);
					ret = StringUtils.toInt(resultObj.getString("ret"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only ret 0 becomes 200; any other ret becomes the status code itself.
				if (ret == 0) {
					response.setStatusCode(HttpStatus.SC_OK);
				} else {
					response.setStatusCode(ret);
				}

				return response;

			} else {
				// A non-200 reply carries the body stream and the HTTP status code.
				return new ApiResponse(method.getResponseBodyAsStream(),
						statusCode);
			}
		} catch (Exception e) {
		} finally {
			method.releaseConnection();
		}
		// Any exception is dropped and reported as status -2 with no body.
		return new ApiResponse(null, -2);

	}

	String addUrl = "http://open.t.qq.com/api/t/add";
	String reAddUrl = "http://open.t.qq.com/api/t/re_add";
	String addFriendUrl = "http://open.t.qq.com/api/friends/add";

	/**
	 * Follows the named user. It signs and maps status the same way as the reply request, but
	 * returns the raw ApiResponse to the caller.
	 */
	public final ApiResponse addFriend(String format, String name) {
		OAuthToken token = AccountManager2.getInstance()
				.getToken(appIndex);
		HttpClient client = null;
		PostMethod method = null;

		List<PostParameter> parameters = new ArrayList<PostParameter>();
		parameters.add(new PostParameter("format", format));
		parameters.add(new PostParameter("name", name));
	
		timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		nonce = String.valueOf(new Random().nextInt(9876599) + 123400);

		parameters.add(new PostParameter("oauth_consumer_key", consumerKey));
		parameters.add(new PostParameter("oauth_signature_method",
				signatureMethod));
		parameters.add(new PostParameter("oauth_timestamp", timestamp));
		parameters.add(new PostParameter("oauth_nonce", nonce));
		parameters.add(new PostParameter("oauth_token", token.getToken()));
		parameters.add(new PostParameter("oauth_version", oauthVersion));

		String HTTP_METHOD = "POST";
		String signature = signRequest(addFriendUrl, HTTP_METHOD,
				consumerSecret, token.getTokenSecret(), parameters);

		client = new HttpClient();
		method = new PostMethod(addFriendUrl);
		method.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
		method.getParams().setParameter(HttpMethodParams.SO_TIMEOUT, 5000);

		if ((signature != null) && (!signature.equals(""))) {
			method.setRequestEntity(new ByteArrayRequestEntity(signature
					.getBytes()));
		}

		String result = "";
		try {
			// 执行请求
			int statusCode = client.executeMethod(method);
			if (statusCode == HttpStatus.SC_OK) {
				// 读取内容
				result = method.getResponseBodyAsString();

				ApiResponse response = new ApiResponse();
				response.setBody(result);

				int ret = -1;
				try {
					JSONObject resultObj = new JSONObject(result);
					ret = StringUtils.toInt(resultObj.getString("ret"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (ret == 0) {
					response.setStatusCode(HttpStatus.SC_OK);
				} else {
					response.setStatusCode(ret);
				}

				return response;

			} 
				return new ApiResponse(method.getResponseBodyAsStream(),
						statusCode);
			
		} catch (Exception e) {
		} finally {
			method.releaseConnection();
		}
		return new ApiResponse(null, -2);

	}

	/**
	 * 发送腾讯微博
	 * 
	 * @param content
	 *            微博内容
	 * @return 微博发送是否成功
	 */
	public final PlainResult sendTweet(String content) {
		// Unlike sendReply, this does not re-parse the body: a response that isHttpOk accepts
		// gives 200, and other statuses pick a message from ApiResponse's code checks.
		PlainResult emptyResult = new PlainResult();
		int errorCode = 0;
		String clientip = "";
		String jing = "";
		String wei = "";

		ApiResponse response = postTweetRequest(content, "json", clientip,
				jing, wei);
		if (response != null) {
			if (response.isHttpOk()) {
				emptyResult.setRetcode(200);
			} else {
				if (response.getStatusCode() == -2) {
					emptyResult.setRetcode(-1);
					emptyResult.setRetdesc("当前网络不畅，请稍后重试");
				} else if (response.getStatusCode() == 401) {
					emptyResult.setRetdesc("微博授权失效，请重新授权");
				} else {
					// The checks run in this order: duplicate post, already following, text too
					// long, then a generic server error. None of them sets retcode.
					errorCode = response.getErrorCode(appIndex);
					if (ApiResponse.isDuplicatePost(appIndex, errorCode)) {
						emptyResult.setRetdesc("请不要重复发文");
					} else if (ApiResponse.isAlreadyFollowing(appIndex, errorCode)) {
						emptyResult.setRetdesc("您已经关注过");
					} else if (ApiResponse.isTextTooLong(appIndex, errorCode)) {
						emptyResult.setRetdesc("微博长度超过限制");
					} else {
						emptyResult.setRetdesc("微博服务器错误，请稍后再试");
					}
				}
			}
		}

		return emptyResult;

	}

	/**
	 * Same flow as the reply request, without reid, signed against and POSTed to addUrl.
	 */
	@SuppressWarnings("deprecation")
	private ApiResponse postTweetRequest(String content, String format,
			String clientip, String jing, String wei) {
		OAuthToken token = AccountManager2.getInstance()
				.getToken(appIndex);
		HttpClient client = null;
		PostMethod method = null;

		List<PostParameter> parameters = new ArrayList<PostParameter>();
		parameters.add(new PostParameter("format", format));
		parameters.add(new PostParameter("content", content));
		parameters.add(new PostParameter("clientip", clientip));
		parameters.add(new PostParameter("jing", jing));
		parameters.add(new PostParameter("wei", wei));
		timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		nonce = String.valueOf(new Random().nextInt(9876599) + 123400);

		parameters.add(new PostParameter("oauth_consumer_key", consumerKey));
		parameters.add(new PostParameter("oauth_signature_method",
				signatureMethod));
		parameters.add(new PostParameter("oauth_timestamp", timestamp));
		parameters.add(new PostParameter("oauth_nonce", nonce));
		parameters.add(new PostParameter("oauth_token", token.getToken()));
		parameters.add(new PostParameter("oauth_version", oauthVersion));

		String HTTP_METHOD = "POST";
		String signature = signRequest(addUrl, HTTP_METHOD, consumerSecret,
				token.getTokenSecret(), parameters);

		client = new HttpClient();
		method = new PostMethod(addUrl);
		method.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
		method.getParams().setParameter(HttpMethodParams.SO_TIMEOUT, 5000);

		if ((signature != null) && (!signature.equals(""))) {
			method.setRequestEntity(new ByteArrayRequestEntity(signature
					.getBytes()));
		}

		String result = "";
		try {
			// 执行请求
			int statusCode = client.executeMethod(method);
			if (statusCode == HttpStatus.SC_OK) {
				// 读取内容
				result = method.getResponseBodyAsString();

				ApiResponse response = new ApiResponse();
				response.setBody(result);

				int ret = -1;
				try {
					JSONObject resultObj = new JSONObject(result);
					ret = StringUtils.toInt(resultObj.getString("ret"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (ret == 0) {
					response.setStatusCode(HttpStatus.SC_OK);
				} else {
					response.setStatusCode(ret);
				}

				return response;

			} else {
				return new ApiResponse(method.getResponseBodyAsStream(),
						statusCode);
			}
		} catch (Exception e) {
		} finally {
			method.releaseConnection();
		}
		return new ApiResponse(null, -2);

	}

	/**
	 * Returns the whole form body, not just the signature. For sorted parameters a=1 and b=2 it
	 * yields a=1&b=2&oauth_signature=<encoded HMAC>.
	 */
	private static String signRequest(String urlString, String HTTP_METHOD,
			String accessSecret, String tokenSecret,
			List<PostParameter> parameters) {
		// Sorts in place, so the caller's list is reordered too; the base string below signs the
		// parameters in this sorted order.
		Collections.sort(parameters);

		String params = QqTweetApi.encodeParams(parameters);

		// 将参数拼接到URL上
		if (params != null && !params.equals("")) {
			// The query is attached only so URL can parse the string; buildBaseUrl drops it again
			// and keeps scheme, host, explicit port and path.
			urlString += "?" + params;
		}
		URL urlx = null;
		try {
			urlx = new URL(urlString);
		} catch (MalformedURLException e) {
			// On a bad URL, urlx stays null and buildBaseUrl returns null.
			System.err.println("URL parse error:" + e.getLocalizedMessage());
		}

		String baseURL = QqTweetApi.buildBaseUrl(urlx);
		// The base string is METHOD&enc(base URL)&enc(sorted params), so the parameters are
		// percent-encoded twice inside it.
		String signatureBase = HTTP_METHOD.toUpperCase(Locale.CHINA);
		signatureBase += "&" + OAuth.percentEncode(baseURL);
		signatureBase += "&" + OAuth.percentEncode(encodeParams(parameters));

		String oauthSignature = QqTweetApi.hmacSha1(signatureBase,
				accessSecret, tokenSecret);
		params += "&oauth_signature=";
		params += OAuth.percentEncode(oauthSignature);

		return params;
	}

	/**
	 * Joins name=value pairs with & in list order and percent-encodes both sides; an empty list
	 * gives an empty string.
	 */
	private static String encodeParams(final List<PostParameter> params) {
		final StringBuilder encodedParams = new StringBuilder();

		for (final PostParameter param : params) {
			if (encodedParams.length() != 0) {
				encodedParams.append("&");
			}

			encodedParams.append(OAuth.percentEncode(param.getName()))
					.append("=")
					.append(OAuth.percentEncode(param.getValue()));
		}
		return encodedParams.toString();
	}

	private static String buildBaseUrl(URL url) {
		final String baseUrl;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append(url.getProtocol());
			sb.append("://");
			sb.append(url.getHost());
			// A port appears only when the URL states one, so a URL without a port signs without
			// one, while an explicit :8080 is kept.
			if ((url.getProtocol().equals("http") || url.getProtocol().equals(
					"https"))
					&& url.getPort() != -1) {
				sb.append(":");
				sb.append(url.getPort());
			}
			sb.append(url.getPath());
			baseUrl = sb.toString();
		} catch (final Exception e) {
			// Any exception, such as a null url, yields null.
			return null;
		}
		return baseUrl;

	}

	/**
	 * Calculates the HMAC-SHA1 signature for the given base string and key
	 * 
	 * @param baseString
	 *            Value to be signed
	 * @param apiSecret
	 *            API secret used to sign the string
	 * @param tokenSecret
	 *            OAuth token secret used to sign the string (may be null)
	 * @return Signature string, or null on failure
	 */
	private static String hmacSha1(String baseString, String apiSecret,
			String tokenSecret) {
		try {
			String result = null;
			final Mac mac = Mac.getInstance(HMAC_ALGORITHM);
			// The key is enc(apiSecret)&enc(tokenSecret). A null token secret leaves a trailing &,
			// so secret s gives key s&.
			final String keyString = OAuth.percentEncode(apiSecret) + "&"
					+ (tokenSecret == null ? "" : OAuth.percentEncode(tokenSecret));

			final SecretKeySpec key = new SecretKeySpec(keyString.getBytes(),
					HMAC_ALGORITHM);
			mac.init(key);
			// Key and base string use the platform default charset; the base string is plain ASCII
			// after percent-encoding.
			final byte[] rawHmac = mac.doFinal(baseString.getBytes());

			// The 20-byte digest is Base64-encoded here and percent-encoded later by signRequest.
			result = Base642.encode(rawHmac);

			return result;
		} catch (Exception e) {
			return null;
		}
	}
}
