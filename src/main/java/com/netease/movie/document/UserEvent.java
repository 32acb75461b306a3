/*
 * Pairs an event name with a tag, and uses the name as the tag when the given tag is empty.
 */
package com.netease.movie.document;

import unnamed.StringUtils;

/**
 * 用户事件
 */
public class UserEvent {
	private String name;

	private String tag;

	public UserEvent(String name, String tag) {
		this.name = name;
		this.tag = tag;
		if (StringUtils.isEmpty(tag)) {
			this.tag = name;
		}
	}

	public String getName() {
		return name;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * Two events are equal when both names and tags match; with an empty name or a non-UserEvent
	 * argument, it falls back to identity.
	 */
	@Override
	public boolean equals(Object thatObj) {
		if (StringUtils.isEmpty(name) || thatObj == null
				|| !(thatObj instanceof UserEvent)) {
			return super.equals(thatObj);
		}
		UserEvent thatEvent = (UserEvent) thatObj;
		return name.equals(thatEvent.getName())
				&& tag.equals(thatEvent.getTag());
	}
}
