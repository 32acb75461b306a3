/*
 * Turns a latitude and longitude into an address through a public geocoding JSON service.
 * createSendData writes the coordinates, sensor flag and Chinese language straight into a full URL
 * that is not built on BASE_URL and turns the app-URL flag off. GeoCodeParser reads the reply.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.GeoCodeParser;

import unnamed.HttpRequestTask;
import unnamed.Parser;
import com.common.net.HttpRequestData;

public class GetCurAddressRequest extends HttpRequestTask
{
    String lat, lon;
    @Override
    protected HttpRequestData createSendData()
    {
        // Coordinates are concatenated as given, so they must already be decimal strings; a null
        // becomes the text null in the URL.
        String url = "http://maps.googleapis.com/maps/api/geocode/json?latlng=" + this.lat + "," + this.lon + "&sensor=true&language=zh-CN";
        NTESMovieRequestData data = new NTESMovieRequestData(url);
        data.setGet(true);
        data.setAppUrl(false);
        return data;
    }

    @Override
    protected Parser createParser()
    {
        return new GeoCodeParser();
    }

    public GetCurAddressRequest(String lat, String lon)
    {
        this.lat = lat;
        this.lon = lon;
    }
}
