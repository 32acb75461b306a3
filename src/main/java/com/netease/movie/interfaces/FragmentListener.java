/*
 * Callback contract: an implementer receives one of the six action codes declared here through
 * onAction, plus an untyped payload object.
 */
package com.netease.movie.interfaces;

public interface FragmentListener {

	public static final int ACTION_EDIT = 1;

	public static final int ACTION_VIEW = 2;

	public static final int ACTION_MSG_COUNT = 3;

	public static final int ACTION_REFRESH = 4;

	public static final int ACTION_HIDE = 5;

	public static final int ACTION_FINISH_REFRESH = 6;

	public void onAction(int action, Object object);

}
