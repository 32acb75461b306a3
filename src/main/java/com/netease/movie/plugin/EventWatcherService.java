/*
 * Accepts an event id, a page id and a JSON-formatted data string.
 */
package com.netease.movie.plugin;

public interface EventWatcherService {
	public void addEvent(String event_id, String page_id, String jsonData);
}
