/*
 * Single-method callback taking an integer flag; NTESPMService.setLoginListener accepts one.
 */
package com.netease.movie.plugin;

public interface CallbackListener {
	void callback( int flag);
}
