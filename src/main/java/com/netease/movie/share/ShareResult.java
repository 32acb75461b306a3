/*
 * Outcome passed to OnShareListener.onShareComplete: cancelled, failed or succeeded.
 */
package com.netease.movie.share;

public enum ShareResult {
    CANCLED, FAILED, SUCCESS
}
