/*
 * Converts a JSONObject tree into nested TreeMaps and Lists, so object keys come out in natural
 * string order at every depth while array order is kept. The two methods call each other
 * recursively, one for each container type.
 */
package com.jalrotra.internal.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonSortUtil {
	public static TreeMap sortJsonMap(JSONObject jO) {
		TreeMap map = new TreeMap();
		try {
			for (Iterator iterator = jO.keys(); iterator.hasNext();) {
				String key = (String) iterator.next();
				Object value = jO.get(key);
				if (value instanceof JSONObject) {
					map.put(key, sortJsonMap((JSONObject) value));
				} else if (value instanceof JSONArray) {
					map.put(key, sortJsonArrayMap((JSONArray) value));
				} else {
					map.put(key, value);
				}
			}

		} catch (Throwable t) {
			t.printStackTrace();
		}
		return map;
	}

	public static List sortJsonArrayMap(JSONArray ja) {
		List list = new ArrayList();
		int n = ja.length();
		try {
			for (int i = 0; i < n; i++) {
				Object obj = ja.get(i);

				if (obj instanceof JSONObject) {
					list.add(sortJsonMap((JSONObject) obj));
				} else if (obj instanceof JSONArray) {
					list.add(sortJsonArrayMap((JSONArray) obj));
				} else {
					list.add(obj);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return list;
	}
}
