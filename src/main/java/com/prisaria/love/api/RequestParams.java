package com.prisaria.love.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The name-value pairs of one request, in the order they were put.
 */
public class RequestParams {

	final Map<String, String> values = new LinkedHashMap<String, String>();

	public void put(String name, String value) {
		values.put(name, value);
	}

	public void put(String name, int value) {
		values.put(name, String.valueOf(value));
	}
}
