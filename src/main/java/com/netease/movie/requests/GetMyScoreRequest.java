/*
 * Builds the user points GET request against the user info base URL. The request carries the login
 * id and token, a fixed product id of "4", an optional last id for paging and a page size. It is
 * marked as an app URL with security on, and the reply goes to MyPointParser.
 */
package com.netease.movie.requests;

import com.netease.movie.document.AppConfig;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;
import unnamed.StringUtils;

public class GetMyScoreRequest extends HttpRequestTask{
	private String last_id;
	private int pageSize = 10;
    public GetMyScoreRequest(String last_id){
        this.last_id = last_id;
    }
	@Override
	protected HttpRequestData createSendData() {
		String urlString = NTESMovieRequestData.BASE_USERINFO_URL
				+ NTESMovieRequestData.URL_QUERY_POINT;
		
		NTESMovieRequestData requestData = new NTESMovieRequestData(urlString);
		// In test configuration the body is not gzipped; otherwise the gzip setting is left at its
		// default.
		if(AppConfig.test)
			requestData.setGzip(false);
		requestData.setAppUrl(true);
		requestData.setGet(true);
		requestData.setSecurity(true);
		
		String loginId = AccountManager.getInstance().getLoginId();
		String loginToken = AccountManager.getInstance().getLoginToken();
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID,
				loginId);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN,
				loginToken);
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_PRODUCT_ID, 
				"4");
        // The last id is sent only when non-empty, so a null or empty value leaves the parameter
        // out.
        if(!StringUtils.isEmpty(last_id))
        requestData.addGetParam(NTESMovieRequestData.URL_PARAM_MAX_LAST_ID, 
        		"" + last_id);
        // A value of -1 would leave out the page size; pageSize is 10 and nothing here changes it,
        // so "10" is always sent.
        if(pageSize != -1)
		requestData.addGetParam(NTESMovieRequestData.URL_PARAM_Page_SIZE,
				"" + pageSize);
		return requestData;
	}

	@Override
	protected Parser createParser() {
		return new GetMyScoreRequest$MyPointParser();
	}
}
