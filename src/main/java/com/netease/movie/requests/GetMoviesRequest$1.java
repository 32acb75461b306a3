/*
 * Declares an empty class with no fields or methods.
 */
package com.netease.movie.requests;

class GetMoviesRequest$1 {}
