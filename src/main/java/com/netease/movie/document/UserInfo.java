/*
 * Holds one user's profile, login flags and two capped search-history queues in memory. load
 * copies a chosen set of fields from the UserInfo held in MovieDataManager's cache into this
 * object, and save writes this whole object back. Clearing either history saves at once, while
 * adding to one changes memory only. loginFailed counts failures toward the limit checked by
 * isLogingFailedExceedMaxTime, and clearLoginFailedCount resets the count. logout clears the
 * session and circle id, then saves null instead of this object.
 */
package com.netease.movie.document;

import java.util.LinkedList;
import java.util.Queue;

import unnamed.MovieDataManager;

/**
 * The user's account, login and search-history state, kept in the MovieDataManager cache through load
 * and save.
 */
public class UserInfo {

    /* 已经登陆 */
    private boolean isLogging;

    /**
     * Separate from isLogging; logout clears only this one, and load restores neither.
     */
    private boolean loginStatus = false;

    /* 登陆失败次数 */
    private int loggingFailedCount;

    private String nickName = "";

    private String emailAdd = "";

    private String userName = "";

    private String city = "";

    private int nickStatus = 0;

    /**
     * Starts true; setCity turns it off whenever the city name resolves to a code.
     */
    private boolean cityAuto = true;

    private int gender = 0;

    /**
     * Set to -1 by logout.
     */
    private int circleUserId;

    /* 第三方登录状态 */
    private boolean isThirdLogin = false;

    /* 第三方用户头像 */
    private String thirdHeadUrl = "";

    private String passWord = "";

    /* 保存城市编码 */
    private String cityCode = "";

    /* 保存定位的城市编码 */
    private String locationCityCode = "";

    private String session = "";

    private String acountId = "";

    private String address;

    private String postCode;

    private String postName;

    private String token;

    private String phoneNum;

    /* 订单数量 */
    private int orderCount;

    /* 优惠券数量 */
    private int couponCount;

    /* 总积分 */
    private int totalPointCnt;

    /* 总优惠券 */
    private int totalCouponCnt;

    /* 常去影院 */
    private String offen_cinema_ids;

    /* 头像url */
    private String headUrl;

    /**
     * FIFO queues, oldest first, each holding at most 10 distinct ids; see the add methods.
     */
    private Queue<String> searchMovieHistory;
    private Queue<String> searchCinemaHistory;

    public UserInfo() {
        city = "";
        cityCode = "";
        searchMovieHistory = new LinkedList<String>();
        searchCinemaHistory = new LinkedList<String>();
    }

    /**
     * Ignores an id already present and does not move it. Otherwise it drops the oldest entries
     * until fewer than 10 remain, then appends. With 10 ids queued, adding an 11th polls the first
     * and leaves 10. Nothing is saved here.
     */
    public void addSearchCinemaHistory(String cinemaId) {
        if (!searchCinemaHistory.contains(cinemaId)) {
            while (searchCinemaHistory.size() >= 10) {
                searchCinemaHistory.poll();
            }
            searchCinemaHistory.offer(cinemaId);
        }
    }

    /**
     * Same rules as addSearchCinemaHistory, applied to movie ids.
     */
    public void addSearchMovieHistory(String movieId) {
        if (!searchMovieHistory.contains(movieId)) {
            while (searchMovieHistory.size() >= 10) {
                searchMovieHistory.poll();
            }
            searchMovieHistory.offer(movieId);
        }
    }

    /**
     * The null check covers a null queue set through setSearchCinemaHistory or load; the emptied
     * list is saved right away.
     */
    public void clearCinemaHistory() {
        if (searchCinemaHistory != null) {
            searchCinemaHistory.clear();
            save();
        }
    }

    public void clearLoginFailedCount() {
        this.loggingFailedCount = 0;
    }

    public void clearMovieHistory() {
        if (searchMovieHistory != null) {
            searchMovieHistory.clear();
            save();
        }
    }

    public String getAcountId() {
        return acountId;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public boolean getCityAuto() {
        return cityAuto;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public String getEmailAdd() {
        return emailAdd;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getLocationCityCode() {
        return locationCityCode;
    }

    public boolean getLoginStatus() {
        return loginStatus;
    }

    public String getNickName() {
        return nickName;
    }

    public int getNickStatus() {
        return nickStatus;
    }

    public String getOffen_cinema_ids() {
        return offen_cinema_ids;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public String getPassWord() {
        return passWord;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getPostName() {
        return postName;
    }

    public Queue<String> getSearchCinemaHistory() {
        return searchCinemaHistory;
    }

    public Queue<String> getSearchMovieHistory() {
        return searchMovieHistory;
    }

    public String getSession() {
        return session;
    }

    public String getToken() {
        return token;
    }

    public int getTotalCouponCnt() {
        return totalCouponCnt;
    }

    public int getTotalPointCnt() {
        return totalPointCnt;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isLogging() {
        return isLogging;
    }

    /**
     * True only after more than MAX_TRY_TIME failures: with a limit of 5, the sixth loginFailed
     * call makes it true.
     */
    public boolean isLogingFailedExceedMaxTime() {
        return loggingFailedCount > MAX_TRY_TIME;
    }

    /**
     * Returns quietly when the manager or its cache is missing, and changes nothing when the cache
     * holds no UserInfo. Fields that are not copied, such as emailAdd, gender, headUrl and
     * loginStatus, keep their current values.
     */
    public synchronized void load() {
        if (MovieDataManager.getInstance() == null || MovieDataManager.getInstance().getCache() == null) {
            return;
        }
        UserInfo loadUserInfo = MovieDataManager.getInstance().getCache().getUserInfo();
        if (loadUserInfo != null) {
            // setCity must run before setCityAuto. setCity forces cityAuto to false when the name
            // resolves, and the later call restores the stored flag; swapping the two would lose
            // it.
            this.setCity(loadUserInfo.getCity());
            this.setUserName(loadUserInfo.getUserName());
            this.setSession(loadUserInfo.getSession());
            this.setPassWord(loadUserInfo.getPassWord());
            this.setCityAuto(loadUserInfo.getCityAuto());

            this.setPhoneNum(loadUserInfo.getPhoneNum());

            this.setPostName(loadUserInfo.getPostName());
            this.setPostCode(loadUserInfo.getPostCode());
            this.setAddress(loadUserInfo.getAddress());

            this.setNickName(loadUserInfo.getNickName());
            this.setNickStatus(loadUserInfo.getNickStatus());

            this.setToken(loadUserInfo.getToken());

            // The setters keep the loaded queue objects themselves, not copies, so this object and
            // loadUserInfo then share the same histories.
            this.setSearchCinemaHistory(loadUserInfo.getSearchCinemaHistory());
            this.setSearchMovieHistory(loadUserInfo.getSearchMovieHistory());

            this.setAcountId(loadUserInfo.getAcountId());

            this.setOffen_cinema_ids(loadUserInfo.getOffen_cinema_ids());

            this.setCircleUserId(loadUserInfo.getCircleUserId());
        }
    }

    /**
     * Number of failures allowed before isLogingFailedExceedMaxTime returns true.
     */
    private static final int MAX_TRY_TIME=5;
    public void loginFailed() {
        this.loggingFailedCount++;
    }

    /**
     * Hands null, not this object, to saveUserInfo, so the cleared loginStatus, session and
     * circleUserId are not what gets written.
     */
    public void logout() {
        this.loginStatus = false;
        this.circleUserId = -1;
        this.session = "";
        save(null);
    }

    /**
     * Goes straight to MovieDataManager without the null checks in load, so calling it before the cache
     * exists throws.
     */
    public synchronized void save() {
        MovieDataManager.getInstance().getCache().saveUserInfo(this);
    }

    /**
     * Writes the given object, which need not be this one; logout passes null.
     */
    public synchronized void save(UserInfo info) {
        MovieDataManager.getInstance().getCache().saveUserInfo(info);
    }

    public void setAcountId(String acountId) {
        this.acountId = acountId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * cityCode takes the lookup result even when it is null. city and cityAuto change only for a
     * recognised name, so an unknown name leaves the old city with a null cityCode.
     */
    public void setCity(String city) {
        cityCode = CityCode.getCode(city);
        if (cityCode != null) {
            this.city = city;
            this.cityAuto = false;
        }
    }

    public void setCityAuto(boolean isAuto) {
        this.cityAuto = isAuto;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public void setEmailAdd(String emailAdd) {
        this.emailAdd = emailAdd;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setLocationCityCode(String locationCityCode) {
        this.locationCityCode = locationCityCode;
    }

    public void setLogging(boolean isLogging) {
        this.isLogging = isLogging;
    }

    public void setLoginStatus(boolean l) {
        this.loginStatus = l;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNickStatus(int nickStatus) {
        this.nickStatus = nickStatus;
    }

    public void setOffen_cinema_ids(String offen_cinema_ids) {
        this.offen_cinema_ids = offen_cinema_ids;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public void setPassWord(String passwd) {
        this.passWord = passwd;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    /**
     * The add methods do not check for null, so callers must pass a non-null queue before adding;
     * the clear methods skip a null queue.
     */
    public void setSearchCinemaHistory(Queue<String> searchCinemaHistory) {
        this.searchCinemaHistory = searchCinemaHistory;
    }

    public void setSearchMovieHistory(Queue<String> searchMovieHistory) {
        this.searchMovieHistory = searchMovieHistory;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTotalCouponCnt(int totalCouponCnt) {
        this.totalCouponCnt = totalCouponCnt;
    }

    public void setTotalPointCnt(int totalPointCnt) {
        this.totalPointCnt = totalPointCnt;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public boolean isThirdLogin() {
        return isThirdLogin;
    }

    public void setThirdLogin(boolean isThirdLogin) {
        this.isThirdLogin = isThirdLogin;
    }

    public String getThirdHeadUrl() {
        return thirdHeadUrl;
    }

    public void setThirdHeadUrl(String thirdHeadUrl) {
        this.thirdHeadUrl = thirdHeadUrl;
    }

    public int getCircleUserId() {
        return circleUserId;
    }

    public void setCircleUserId(int circleUserId) {
        this.circleUserId = circleUserId;
    }
}
