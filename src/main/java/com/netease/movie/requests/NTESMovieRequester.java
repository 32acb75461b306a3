/*
 * Static entry points that each build one request object from the caller's arguments and start it
 * at once with StartRequest, passing the caller's RequestCallback through, so callers never hold
 * the request object. Arguments go to the constructors in the order received: searchMovie passes
 * city then keyword, while getMovieKeywordReminder passes keyword then city.
 */
package com.netease.movie.requests;

import unnamed.RequestCallback;

public class NTESMovieRequester {

    public static void getCurAddress(String lat, String lon, RequestCallback callback) {
        GetCurAddressRequest request = new GetCurAddressRequest(lat, lon);
        request.StartRequest(callback);
    }

    public static void getMovieKeywordReminder(String keyword, String city, RequestCallback callback) {
        GetMovieKeywordReminderRequest request = new GetMovieKeywordReminderRequest(keyword, city);
        request.StartRequest(callback);
    }

    public static void getCinemaKeywordReminder(String keyword, String cityCode, RequestCallback callback) {
        GetCinemaKeywordReminderRequest request = new GetCinemaKeywordReminderRequest(keyword, cityCode);
        request.StartRequest(callback);
    }

    public static void searchMovie(String city, String keyword, RequestCallback callback) {
        SearchMovieRequest request = new SearchMovieRequest(city, keyword);
        request.StartRequest(callback);
    }

    public static void searchCinema(String cityCode, String lat, String lon, String keyword, RequestCallback callback) {
        SearchCinemaRequest request = new SearchCinemaRequest(cityCode, lat, lon, keyword);
        request.StartRequest(callback);
    }


    public static void sendFeedBack(String content, String contact, String imei, RequestCallback callback) {
        FeedBackRequest request = new FeedBackRequest(content, contact, imei);
        request.StartRequest(callback);
    }

    /**
     * Fire-and-forget: StartRequest is given null instead of a callback, so this method gives its
     * caller no way to see the result, and the fourth constructor argument is always the literal
     * "1".
     */
    public static void wantToSee(String movieId, String status, String imei) {
        WantToSeeRequest wantToSeeRequest = new WantToSeeRequest(movieId, status, imei, "1");
        wantToSeeRequest.StartRequest(null);
    }

}
