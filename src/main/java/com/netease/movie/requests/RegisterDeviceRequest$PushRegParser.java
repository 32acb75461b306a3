/*
 * Handles the device-registration reply only by logging a non-empty body at debug level through
 * LevelLog. parser returns null in every case, so no NetworkResponse object is produced from the
 * reply.
 */
package com.netease.movie.requests;

import com.netease.movie.parser.ResponseParser;

import unnamed.LevelLog;
import unnamed.NetworkResponse;
import unnamed.Parser;
import unnamed.StringUtils;

public class RegisterDeviceRequest$PushRegParser extends ResponseParser {

    @Override
    protected Parser createParser() {
        return null;
    }

    @Override
    protected NetworkResponse parser(String jsonString) {
        if (!StringUtils.isEmpty(jsonString)) {
            LevelLog.debugObject(this, jsonString);
        }
        return null;
    }

}
