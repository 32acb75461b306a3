package com.common.weibo;

/**
 * 请求参数的名与值
 */
public class PostParameter implements Comparable<PostParameter> {

	private final String name;

	private final String value;

	public PostParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	/**
	 * 按名、再按值排序(OAuth签名要求参数有序)
	 */
	public int compareTo(PostParameter that) {
		int compared = name.compareTo(that.name);
		return compared != 0 ? compared : String.valueOf(value).compareTo(String.valueOf(that.value));
	}
}
