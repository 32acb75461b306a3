/*
 * Holds a geocoding reply as three public strings, set directly without accessors.
 */
package com.netease.movie.response;

import com.common.async_http.BaseResponse;

public class GeoCodeResponse extends BaseResponse {
    public String address;
    public String cityCode;
    public String fullAddress;
}
