/*
 * Checks the stored login with the server and, on success, pulls account details and reconciles
 * the locally cached want-to-see list and movie ratings with the server's copy. onPostExecute
 * turns a null result into a failure response, runs loadAccountInfo only when a listener is set
 * and the login succeeded, and then notifies the listener. loadAccountInfo writes into the shared
 * UserInfo, merges the server lists with the pending caches into the UserStore keys my_want and
 * my_movie_score, and then pushes the pending caches up through the static helpers. Each static
 * helper starts its own request and changes only the store keys it names.
 */
package com.netease.movie.requests;

import android.widget.Toast;

import com.netease.movie.document.AppConfig;
import com.netease.movie.document.GiveMovieScore;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.document.UserInfo;
import com.netease.movie.parser.LoginParser;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.UserStore;
import unnamed.DeviceStatus;
import unnamed.HttpRequestTask;
import unnamed.JsonHelper;
import unnamed.MovieDataManager;
import unnamed.NetworkResponse;
import unnamed.Parser;
import unnamed.RequestCallback;
import com.common.net.HttpRequestData;
import unnamed.StringUtils;

/**
 * 用户登录，GET 请求
 */
public class LoginRequest extends HttpRequestTask {

	/**
	 * Chooses which base URL the login query goes to.
	 */
	private boolean security;
	
	public LoginRequest(boolean security){
		this.security = security;
	}

    @Override
    protected HttpRequestData createSendData() {
        String partialUrl = NTESMovieRequestData.URL_LOGIN;
        String url;
        // true builds BASE_SECURITY_URL + URL_LOGIN; false builds BASE_URL + URL_LOGIN.
        if (security) {
            url = NTESMovieRequestData.BASE_SECURITY_URL + partialUrl;
        } else {
            url = NTESMovieRequestData.BASE_URL + partialUrl;
        }

        NTESMovieRequestData data = new NTESMovieRequestData(url,true);
        data.setAppUrl(true);
        data.setGet(true);
        String loginId = AccountManager.getInstance().getLoginId();
        String loginToken = AccountManager.getInstance().getLoginToken();
        // The device id is read through DeviceStatus using the application context held by
        // MovieDataManager.
        String deviceId = DeviceStatus.getInstance().getImei(MovieDataManager.getInstance().getContext());
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, loginId);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, loginToken);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_DEVICE_ID, deviceId);
        data.addGetParam("channel", AppConfig.channel);
        // Reads the account id from the shared UserInfo, so getUserInfo must return an object
        // here; ssn is sent only when the id is non-empty.
        String acountId = MovieDataManager.getInstance().getUserInfo().getAcountId();
        if (!StringUtils.isEmpty(acountId)) {
            data.addGetParam("ssn", acountId);
        }
        return data;
    }

    @Override
    protected Parser createParser() {
        return new LoginParser();
    }

    @Override
    protected void onPostExecute(NetworkResponse response) {
        // A null result becomes a response with retcode 0xfffffffe, which differs from the
        // 0xfffffffd that the parsers use for bad JSON.
        if (response == null) {
            response = new NetworkResponse();
            response.setRetcode(0xfffffffe);
        }
        // With no listener set, nothing further happens, including the account-info load.
        if (getListener() != null) {
            if(response.isSuccess()){
                // 登录成功后加载账户信息
                loadAccountInfo();
            }

            // The listener is called after loadAccountInfo has started the account request, not
            // after it has finished.
            getListener().onRequestComplete(response);
        }
    }
    
    
    /**
     * Captures the UserInfo instance at call time; the callback writes the account fields into
     * that same object and saves it.
     */
    protected void loadAccountInfo() {
        final UserInfo info = MovieDataManager.getInstance().getUserInfo();
        AccountInfoRequest request = new AccountInfoRequest();
        request.StartRequest(new RequestCallback() {
            @Override
            public void onRequestComplete(NetworkResponse result) {
                if (result != null && result.isSuccess()) {
                    // The cast assumes that every successful reply from AccountInfoRequest is an
                    // AccountInfoResponse.
                    AccountInfoRequest.AccountInfoResponse response = (AccountInfoRequest.AccountInfoResponse) result;
                    info.setTotalCouponCnt(response.getTotalCouponCnt());
                    info.setTotalPointCnt(response.getTotalPointCnt());
                    info.setHeadUrl(response.getHeadUrl());
                    info.setPhoneNum(response.getMobile());
                    info.save();
                    
                    //记录想看电影列表    
                    if(response.getNotifyMovieIdList() == null){
                    	// A missing list is replaced by an empty one so that the merge below still
                    	// runs and rewrites my_want.
                    	response.setNotifyMovieIdList(new ArrayList<String>());
                    }
                    if(response.getNotifyMovieIdList() != null){
                        ArrayList<MovieListItem> wantMovies = new ArrayList<MovieListItem>();
                        // Inserting at index 0 reverses the server order, e.g. ids [a, b, c]
                        // become [c, b, a].
                        for (int i = 0; i < response.getNotifyMovieIdList().size(); i++) {
                            MovieListItem temp = new MovieListItem();
                            temp.setId(response.getNotifyMovieIdList().get(i));
                            wantMovies.add(0, temp);
                        }
                        // Pending entries from my_want_cache are appended after the server entries
                        // unless their id is already present, e.g. server [c, b, a] and cache [b,
                        // d] give [c, b, a, d].
                        String data = UserStore.getInstance().getString("my_want_cache");
                        if (StringUtils.isNotEmpty(data)) {
                            ArrayList<MovieListItem> wantMoviesTemp = JsonHelper.getInstance().fromJsonCollection(data, ArrayList.class, MovieListItem.class);
                            if (wantMoviesTemp != null) {
                            	 for (MovieListItem item : wantMoviesTemp) {
                                     boolean isExist = false;
                                     for (MovieListItem temp : wantMovies) {
										if(temp.getId().equals(item.getId())){
											isExist = true;
										}
									}
                                     if (!isExist) {
                                         wantMovies.add(item);
                                     }
                                 }
                            }
                           
                        }
                        // The merged list becomes the in-memory want list and is also written to
                        // my_want; an empty JSON string removes the key instead.
                        MovieDataManager.getInstance().setWantList(wantMovies);
                        String wantCaches = JsonHelper.getInstance().toJson(wantMovies);
                        if(StringUtils.isEmpty(wantCaches)){
                        	UserStore.getInstance().remove("my_want");
                        }else{
                        	UserStore.getInstance().putString("my_want", wantCaches);                                      	
                        }	
                    }
                    
                  //更新评分
                    if(response.getMovieGradeList() == null){
                    	// An empty list keeps the merge and the write below running when the
                    	// server sends no ratings.
                    	response.setMovieGradeList(new ArrayList<GiveMovieScore>());
                    }
                    if(response.getMovieGradeList() != null){
                        // Cached ratings are appended to the server list in place, matched by
                        // movie id; the server order is kept here, unlike the want list above.
                        String data = UserStore.getInstance().getString("my_movie_score_cache");
                        if (StringUtils.isNotEmpty(data)) {
                            ArrayList<GiveMovieScore> cacheList = JsonHelper.getInstance().fromJsonCollection(data, ArrayList.class, GiveMovieScore.class);
                            if (cacheList != null) {
                                for (GiveMovieScore item : cacheList) {
                                	  boolean isExist = false;
                                      for (GiveMovieScore temp : response.getMovieGradeList()) {
     									if(temp.getMovieId().equals(item.getMovieId())){
     										isExist = true;
     									}
     									}
                                      if (!isExist) {
                                          response.getMovieGradeList().add(item);
                                      }
                                }
                            }
                        }
                        // The merged ratings go to my_movie_score, or the key is removed when the
                        // JSON text is empty.
                        String gradeCaches = JsonHelper.getInstance().toJson(response.getMovieGradeList());
                        if(StringUtils.isEmpty(gradeCaches)){
                        	UserStore.getInstance().remove("my_movie_score");
                        }else{
                        	UserStore.getInstance().putString("my_movie_score", gradeCaches);                                      	
                        }	
                    }
                    
                    // The uploads start only after both merges have read the caches; each cache
                    // key is cleared later, by its own upload's success callback.
                    uploadCacheWantSee();
                    uploadCacheGiveScore("my_movie_score_cache");

                  
                } else {
                    // On failure, both merged lists are removed from the store, but the pending
                    // caches are kept.
                    Toast.makeText(MovieDataManager.getInstance().getContext(), "\u52a0\u8f7d\u4e2a\u4eba\u4fe1\u606f\u5931\u8d25\uff01", 2).show();
                    UserStore.getInstance().remove("my_want");
                    UserStore.getInstance().remove("my_movie_score");
                }

            }
        });
    }
    
    /**
     * Joins the ids of the cached want-to-see movies with commas, e.g. ids 1, 2, 3 give "1,2,3";
     * an unparsable or empty cache yields "" and no request is sent.
     */
    public static void uploadCacheWantSee() {
        String data = UserStore.getInstance().getString("my_want_cache");
        if (StringUtils.isNotEmpty(data)) {
            ArrayList<MovieListItem> wantMoviesTemp = JsonHelper.getInstance().fromJsonCollection(data, ArrayList.class, MovieListItem.class);
            if(wantMoviesTemp == null){
            	wantMoviesTemp = new ArrayList<MovieListItem>();
            }
            String cacheData = "";
            for (int i = 0; i < wantMoviesTemp.size(); i++) {
                if (i < wantMoviesTemp.size() - 1) {
                    cacheData += wantMoviesTemp.get(i).getId() + ",";
                } else {
                    cacheData += wantMoviesTemp.get(i).getId();
                }
            }
            if (cacheData == null || cacheData.equals("")) {
                return;
            }
            // Sends the joined ids with the current account id, the city code and the literal "0".
            WantToSeeRequest request = new WantToSeeRequest(cacheData, MovieDataManager.getInstance().getUserInfo().getAcountId(), MovieDataManager.getInstance().getUserInfo().getCityCode(),"0");
            request.StartRequest(new RequestCallback() {

                @Override
                public void onRequestComplete(NetworkResponse response) {
                    if (response.isSuccess()) {
                        // my_want_cache is removed only when the upload succeeds; otherwise it
                        // stays stored.
                        UserStore.getInstance().remove("my_want_cache");
                    }
                }
            });


        }
    }

    /**
     * Reads ratings from the store key given by cacheName and encodes each one as movieId|grade
     * joined by commas, e.g. (5, 8) and (7, 6) give "5|8,7|6"; an empty result sends nothing.
     */
    public static void uploadCacheGiveScore(final String cacheName) {
        String data = UserStore.getInstance().getString(cacheName);
        if (StringUtils.isNotEmpty(data)) {
            ArrayList<GiveMovieScore> wantScoreTemp = JsonHelper.getInstance().fromJsonCollection(data, ArrayList.class, GiveMovieScore.class);
        	if(wantScoreTemp == null){
        		wantScoreTemp = new ArrayList<GiveMovieScore>();
            }
            String cacheData = "";
            for (int i = 0; i < wantScoreTemp.size(); i++) {
                if (i < wantScoreTemp.size() - 1) {
                    cacheData += wantScoreTemp.get(i).getMovieId() + "|" + wantScoreTemp.get(i).getgrade() +",";
                } else {
                    cacheData += wantScoreTemp.get(i).getMovieId() + "|" + wantScoreTemp.get(i).getgrade();
                }
            }
            if (cacheData == null || cacheData.equals("")) {
                return;
            }
            // The joined ratings are sent with the literal "1".
            GiveMovieScoreRequest request = new GiveMovieScoreRequest(cacheData, "1");
            request.StartRequest(new RequestCallback() {

                @Override
                public void onRequestComplete(NetworkResponse response) {
                    if (response.isSuccess()) {
                        UserStore.getInstance().remove(cacheName);
                    }else{
                    	// On failure, only the my_movie_score_error key is removed anyway; any
                    	// other key stays stored.
                    	if(cacheName.equals("my_movie_score_error")){
                    		UserStore.getInstance().remove(cacheName);
                    	} 
                    }                  
                    
                }
            });


        }
    }

    /**
     * Replaces the in-memory want list and my_want with the server's list, reversed by inserting
     * at index 0, without merging the pending cache.
     */
    public static void loadRemoteWantSee() {
        GetMyWantSeeListRequest request = new GetMyWantSeeListRequest();
        request.StartRequest(new RequestCallback() {
            @Override
            public void onRequestComplete(NetworkResponse result) {
                // The instanceof check guards the cast, so a success of any other response type
                // falls into the failure branch.
                if (result != null && result.isSuccess() && result instanceof GetMyWantSeeListRequest$WantSeeListResponse) {
                    GetMyWantSeeListRequest$WantSeeListResponse response = (GetMyWantSeeListRequest$WantSeeListResponse) result;
                    if(response.getMovieList() != null){
                    	ArrayList<MovieListItem> wantMovies = new ArrayList<MovieListItem>();
	                    for (int i = 0; i < response.getMovieList().length; i++) {
	                        wantMovies.add(0, response.getMovieList()[i]);
	                    }
	                    MovieDataManager.getInstance().setWantList(wantMovies);
	                    String caches = JsonHelper.getInstance().toJson(wantMovies);
	                    if(StringUtils.isEmpty(caches)){
	                    	UserStore.getInstance().remove("my_want");
	                    }else{
	                    	UserStore.getInstance().putString("my_want", caches);                                      	
	                    }	                    
                    }
                   
                } else {
                    // On failure, my_want is cleared and a short message is shown to the user.
                    UserStore.getInstance().remove("my_want");
                    Toast.makeText(MovieDataManager.getInstance().getContext(), "\u52a0\u8f7d\u4e2a\u4eba\u4fe1\u606f\u5931\u8d25(\u60f3\u770b)\uff01", 2).show();
                }
            }
        });
    }

}
