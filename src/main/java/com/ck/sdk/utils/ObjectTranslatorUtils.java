/*
 * Turns a JSON array into beans by reflection. For each object element it builds the class through
 * its no-arg constructor, then copies every declared field whose name is a JSON key. Only int,
 * long, boolean, double and String fields are set, boxed or primitive, and other field types keep
 * their defaults.
 */
package com.ck.sdk.utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * json 与 bean 转换
 */
public class ObjectTranslatorUtils {

	private static final String TAG = "ObjectTranslatorUtils";

	/**
	 * 每个元素生成一个对象，按字段名设置值
	 */
	public static <T> List<T> jsonArray2pojoList(JSONArray jsonArray, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = jsonArray.optJSONObject(i);
			// Elements that are not objects, such as numbers or null, are skipped, so the list can
			// be shorter than the array.
			if (json == null) {
				continue;
			}
			try {
				T obj = clazz.newInstance();
				for (Field field : clazz.getDeclaredFields()) {
					String name = field.getName();
					if (!json.has(name)) {
						continue;
					}
					field.setAccessible(true);
					Class<?> type = field.getType();
					if (type == int.class || type == Integer.class) {
						field.set(obj, json.getInt(name));
					} else if (type == long.class || type == Long.class) {
						field.set(obj, json.getLong(name));
					} else if (type == boolean.class || type == Boolean.class) {
						field.set(obj, json.getBoolean(name));
					} else if (type == double.class || type == Double.class) {
						field.set(obj, json.getDouble(name));
					} else if (type == String.class) {
						field.set(obj, json.getString(name));
					}
				}
				list.add(obj);
			} catch (Exception e) {
				LogUtil.iT(TAG, "jsonArray2pojoList error: " + e);
			}
		}
		return list;
	}
}
