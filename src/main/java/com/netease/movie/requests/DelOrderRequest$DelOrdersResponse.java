/*
 * An empty NetworkResponse subtype that gives the delete reply its own class, holding only
 * inherited fields.
 */
package com.netease.movie.requests;

import unnamed.NetworkResponse;

public class DelOrderRequest$DelOrdersResponse extends NetworkResponse {
    }
