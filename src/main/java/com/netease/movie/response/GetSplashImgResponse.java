package com.netease.movie.response;

import unnamed.NetworkResponse;

/**
 * The answer to the splash picture call.
 */
public class GetSplashImgResponse extends NetworkResponse {
}
