/*
 * Gson helpers for one bean, a typed list, and the raw value under a top-level key of a JSON
 * object.
 */
package com.alsavo.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class DDJsonUtils {
	private static final Gson GSON = new Gson();

	public static <T> T parseBean(String json, Class<T> clazz) {
		return GSON.fromJson(json, clazz);
	}

	public static <T> ArrayList<T> parseList(String json, Class<T> clazz) {
		// The parameterized ArrayList<clazz> type makes Gson build elements of clazz rather than
		// generic maps.
		return GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
	}

	/** key 对应的值：字符串、数字原样，对象、数组为其 JSON 文本，没有时为 null */
	public static String parseJsonBykey(String json, String key) {
		JsonElement value = JsonParser.parseString(json).getAsJsonObject().get(key);
		if (value == null || value.isJsonNull()) {
			return null;
		}
		// Example: in {"a":1,"b":{"c":2}}, key a gives "1" and key b gives {"c":2}.
		return value.isJsonPrimitive() ? value.getAsString() : value.toString();
	}
}
