package com.common.json;

import java.util.Collection;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;
import org.codehaus.jackson.map.type.TypeFactory;

import android.util.Log;

/**
 * 对象与JSON字符串之间的转换
 */
public class JsonSerializer {

	private static final String TAG = "JsonSerializer";

	private static JsonSerializer instance;

	private final ObjectMapper mapper;

	public static synchronized JsonSerializer getInstance() {
		if (instance == null) {
			instance = new JsonSerializer();
		}
		return instance;
	}

	private JsonSerializer() {
		mapper = new ObjectMapper();
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
	}

	/**
	 * 对象转为JSON，失败时返回null
	 */
	public String serialize(Object object) {
		try {
			return mapper.writeValueAsString(object);
		} catch (Exception e) {
			Log.e(TAG, "serialize", e);
		}
		return null;
	}

	/**
	 * JSON转为对象，空串或解析失败时返回null
	 */
	public <T> T deserialize(String json, Class<T> clazz) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			return mapper.readValue(json, clazz);
		} catch (Exception e) {
			Log.e(TAG, "deserialize", e);
		}
		return null;
	}

	/**
	 * JSON数组转为集合，元素类型为elementClass
	 */
	@SuppressWarnings("rawtypes")
	public Object deserialize(String json, Class<? extends Collection> collectionClass, Class<?> elementClass) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			return mapper.readValue(json, TypeFactory.defaultInstance().constructCollectionType(collectionClass, elementClass));
		} catch (Exception e) {
			Log.e(TAG, "deserialize", e);
		}
		return null;
	}
}
