/*
 * Holds the result of a follow operation: the weibo type it belongs to, which operation was done
 * (one of the three constants, -1 until set) and whether the account is followed.
 */
package com.netease.common.sns.weibo.response;

import unnamed.NetworkResponse;

/**
 * 好友关注
 * 
 */
public class WeiboFriendshipResponse extends NetworkResponse {
	/** 创建关注 */
	public static final int	 FRIENDSHIP_CREATE = 0;
	/** 查看关注 */
	public static final int	 FRIENDSHIP_CHECK = 1;
	/** 取消关注 */
	public static final int	FRIENDSHIP_DESTORY = 2;

	/** 操作类型：关注(create)、查看关注(show)、取消关注(destroy) */
	public int OperationType = -1;
	/**
	 * Stays false until setFollowed is called, so a check that never sets it reads as not
	 * followed.
	 */
	private boolean isFollowed = false;
	private int iWeiboType;

	public WeiboFriendshipResponse(int aWeibotype) {
		iWeiboType = aWeibotype;
	}

	public int getiWeiboType() {
		return iWeiboType;
	}

	public void setiWeiboType(int iWeiboType) {
		this.iWeiboType = iWeiboType;
	}

	public void setOpertationType(int type) {
		this.OperationType = type;
	}

	public int getOperationType() {
		return OperationType;
	}

	public boolean isFollowed() {
		return isFollowed;
	}

	public void setFollowed(boolean isFollowed) {
		this.isFollowed = isFollowed;
	}
}
