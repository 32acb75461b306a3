/*
 * Carries the user info as a GetUserInfoRequest.MovieUserInfo, so this reply reuses the type
 * nested in that request class.
 */
package com.netease.movie.response;

import unnamed.NetworkResponse;
import com.netease.movie.requests.GetUserInfoRequest;

public class LoginResponse extends NetworkResponse {
	private GetUserInfoRequest.MovieUserInfo object;

	public GetUserInfoRequest.MovieUserInfo getObject() {
		return object;
	}

	public void setObject(GetUserInfoRequest.MovieUserInfo object) {
		this.object = object;
	}

}
