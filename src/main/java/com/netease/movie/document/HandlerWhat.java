/*
 * Two distinct int codes, each naming one kind of picture-refresh message.
 */
package com.netease.movie.document;

public class HandlerWhat {
	public static final int REFRESH_CINEMA_MOVIE_PICTURE = 0x3e9;
	public static final int REFRESH_STILL_PICTURE = 0x3e8;
}
