/*
 * Adds no fields, so only what NetworkResponse holds is available.
 */
package com.netease.movie.response;

import unnamed.NetworkResponse;

public class WantToSeeResponse extends NetworkResponse {
}
