/*
 * Handles a reverse-geocoding reply. The overridden parse reads the stream itself, takes the
 * formatted_address of the first entry in the JSON "results" array and matches it to a known city
 * through CityCode.checkCity. The inherited parser(String) does a plain NetworkResponse mapping
 * and is not reached from this parse.
 */
package com.netease.movie.parser;

import com.netease.movie.document.CityCode;
import com.netease.movie.response.GeoCodeResponse;

import java.io.BufferedInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.JsonHelper;
import unnamed.NetworkResponse;
import unnamed.Parser;
import unnamed.StringUtils;

public class GeoCodeParser extends ResponseParser {

    @Override
    protected NetworkResponse parser(String result) {
        return JsonHelper.getInstance().fromJson(result, NetworkResponse.class);
    }

    @Override
    protected Parser createParser() {
        return new GeoCodeParser();
    }

    @Override
    public NetworkResponse parse(BufferedInputStream inputStream) {
        GeoCodeResponse response = new GeoCodeResponse();
        byte[] result = StringUtils.readStream(inputStream);
        if (result != null && result.length > 0) {
            try {
                // Decoded explicitly as UTF-8, unlike the platform-default decoding in
                // ResponseParser.parse.
                String resultStr = new String(result, 0, result.length, "utf-8");
                JSONObject jsonObject = new JSONObject(resultStr);
                JSONArray jsonArray = jsonObject.getJSONArray("results");
                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONObject addressObject = jsonArray.getJSONObject(0);
                    if (addressObject != null) {
                        String address = addressObject.getString("formatted_address");
                        if (!StringUtils.isEmpty(address)) {
                            address = address.trim();
                            String[] cityString = CityCode.checkCity(address);
                            // checkCity gives the city name at index 0 and its code at index 1.
                            // With no match the retcode is left unset, but fullAddress is still
                            // filled and the response is returned.
                            if(cityString != null) {
                                response.setRetcode(NetworkResponse.RET_CODE_SUCCESS);
                                response.address = cityString[0];
                                response.cityCode = cityString[1];
                            }
                            
                            response.fullAddress = address;
                            return response;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached on an empty stream, an empty results array, a blank address, or any thrown
        // exception such as a missing key.
        response.setRetcode(NetworkResponse.ERR_CODE_GEO_PARSE);
        return response;
    }
}
