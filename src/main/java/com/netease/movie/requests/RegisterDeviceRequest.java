/*
 * Builds the device-registration request to BASE_URL plus URL_DEVICE_REG, with the security flag
 * off. It describes this handset: IMEI, OS type and version, manufacturer and model, app version,
 * the user's city code when set, and the push token given to the constructor. The reply goes to
 * RegisterDeviceRequest$PushRegParser, which only logs it.
 */
package com.netease.movie.requests;

import android.os.Build;

import com.netease.movie.document.AppConfig;

import unnamed.DeviceStatus;
import unnamed.HttpRequestTask;
import unnamed.MovieDataManager;
import unnamed.Parser;
import com.common.net.HttpRequestData;
import unnamed.StringUtils;

public class RegisterDeviceRequest extends HttpRequestTask {


    private String pushId;

    public RegisterDeviceRequest(String pushId) {
        this.pushId = pushId;
    }

    @Override
    protected HttpRequestData createSendData() {
        String url = NTESMovieRequestData.BASE_URL + NTESMovieRequestData.URL_DEVICE_REG;
        NTESMovieRequestData data = new NTESMovieRequestData(url);
        data.setSecurity(false);
        data.setAppUrl(true);

        DeviceStatus.getInstance();
        String imei = DeviceStatus.getImei(MovieDataManager.getInstance().getContext());
        DeviceStatus.getInstance();
        String osVersion = DeviceStatus.getOsVersion();
        data.addGetParam(NTESMovieRequestData.URL_PARAM_DEVICE_ID, imei);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_MOBILE_OS_TYPE, "android");
        data.addGetParam(NTESMovieRequestData.URL_PARAM_MOBILE_OS_VERSION, osVersion);
        // Manufacturer and model are joined with a hyphen, so a maker "Acme" and model "X1" give
        // "Acme-X1".
        data.addGetParam(NTESMovieRequestData.URL_PARAM_MOBILE_INFO, Build.MANUFACTURER + "-" + Build.MODEL);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_APP_VERSION, AppConfig.VERSION);
        String cityId = MovieDataManager.getInstance().getUserInfo().getCityCode();
        if (!StringUtils.isEmpty(cityId))
            data.addGetParam(NTESMovieRequestData.URL_PARAM_CITY_ID, cityId);

        // A null push id becomes an empty string, so the push token parameter is always sent. The
        // push type "1" is added only when the id is non-empty, so a null id sends token "" and no
        // type.
        pushId = (pushId == null ? "" : pushId);
        data.addGetParam(NTESMovieRequestData.URL_PARAM_PUSH_TOKEN, pushId);
        if (!StringUtils.isEmpty(pushId)) {
            data.addGetParam(NTESMovieRequestData.URL_PARAM_PUSH_TYPE, "1");
        }
        return data;
    }

    @Override
    protected Parser createParser() {
        return new RegisterDeviceRequest$PushRegParser();
    }

}
