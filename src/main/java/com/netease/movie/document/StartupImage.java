/*
 * Plain holder for one startup screen: its name, large and small picture paths, display time in
 * seconds, a file path and the place where it is used. Each field has a getter and a setter that
 * store values unchecked. Nothing here reads files or validates the paths, and second is a plain
 * int with no range enforced.
 */
package com.netease.movie.document;

/**
 * 启动画面文件
 */
public class StartupImage {
	/**
	 * 启动画面名
	 */
	private String name;

	/**
	 * 大分表路径
	 */
	private String picLargePath;

	/**
	 * 小分表路径
	 */
	private String picSmallPath;

	/**
	 * 停留时间（s）
	 */
	private int second;

	private String mFilePath;
	/**
	 * 该历史启动图会使用到的地方
	 */
	private String mUsingUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicLargePath() {
		return picLargePath;
	}

	public void setPicLargePath(String picLargePath) {
		this.picLargePath = picLargePath;
	}

	public String getPicSmallPath() {
		return picSmallPath;
	}

	public void setPicSmallPath(String picSmallPath) {
		this.picSmallPath = picSmallPath;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public void setFilePath(String mFilePath) {
		this.mFilePath = mFilePath;
	}

	public String getUsingUrl() {
		return mUsingUrl;
	}

	public void setUsingUrl(String mUsingUrl) {
		this.mUsingUrl = mUsingUrl;
	}
}
