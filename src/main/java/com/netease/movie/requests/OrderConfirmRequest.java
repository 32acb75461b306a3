/*
 * Builds the order-confirm GET: an NTESMovieRequestData aimed at BASE_URL plus URL_ORDER_CONFIRM,
 * flagged secure and as an app URL. It carries the ticket, lock flag and locked seat list given to
 * the constructor, the fixed OS type "android", optional coordinates, and the login id and token
 * read from AccountManager. createParser pairs the request with
 * OrderConfirmRequest$OrderConfirmParser for the reply.
 */
package com.netease.movie.requests;

import android.location.Location;

import unnamed.AccountManager;
import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class OrderConfirmRequest extends HttpRequestTask {
    private String lock_flag_id;
    private String ticket_id;
    private String lock_seat_list;
    private Location mCurrentLocation;

    public OrderConfirmRequest(String lock_flag_id, String ticket_id
            , String lock_seat_list, Location location) {
        super();
        this.lock_flag_id = lock_flag_id;
        this.ticket_id = ticket_id;
        this.lock_seat_list = lock_seat_list;
        this.mCurrentLocation = location;
    }

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL
                + NTESMovieRequestData.URL_ORDER_CONFIRM;
        NTESMovieRequestData data = new NTESMovieRequestData(url);
        data.setGet(true);
        data.setSecurity(true);
        data.setAppUrl(true);


        data.addGetParam(NTESMovieRequestData.URL_PARAM_TICKET_ID, this.ticket_id);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOCK_FLAG_ID, this.lock_flag_id);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOCK_SEAT_LIST, this.lock_seat_list);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_MOBILE_OS_TYPE, "android");
        // The location is optional: with null, no longitude or latitude parameter is added.
        // Otherwise each double is turned into text by string concatenation, so a longitude of
        // 116.4 is sent as "116.4".
        if (mCurrentLocation != null) {
            data.addGetParam(NTESMovieRequestData.URL_PARAM_LONGITUDE, mCurrentLocation.getLongitude() + "");
            data.addGetParam(NTESMovieRequestData.URL_PARAM_LATITUDE, mCurrentLocation.getLatitude() + "");
        }
        // The login id and token are read when createSendData builds the data, not when the
        // request is constructed, so a login change in between is picked up.
        String lid = AccountManager.getInstance().getLoginId();
        String token = AccountManager.getInstance().getLoginToken();
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_ID, lid);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_LOGIN_TOKEN, token);
        return data;
    }

    @Override
    protected Parser createParser() {
        return new OrderConfirmRequest$OrderConfirmParser();
    }

}
