/*
 * Empty subclass that gives JsonHelper a target type; it holds only the fields inherited from
 * NetworkResponse.
 */
package com.netease.movie.requests;

import unnamed.NetworkResponse;

public class ResendShortMsgRequest$ResendResponse extends NetworkResponse {

}
