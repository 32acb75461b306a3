/*
 * Holds a geocoding reply as three public strings, set directly without accessors.
 */
package com.netease.movie.response;

import unnamed.NetworkResponse;

public class GeoCodeResponse extends NetworkResponse {
    public String address;
    public String cityCode;
    public String fullAddress;
}
