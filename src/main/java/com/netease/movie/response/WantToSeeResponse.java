/*
 * Adds no fields, so only what BaseResponse holds is available.
 */
package com.netease.movie.response;

import com.common.async_http.BaseResponse;

public class WantToSeeResponse extends BaseResponse {
}
