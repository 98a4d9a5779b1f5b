package com.igexin.push.core.a;

import com.igexin.push.core.bean.e;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Stand-in for the push SDK's reader of the ext list: each key of the object names an ext entry,
 * and its value is that entry's file name.
 */
public class f {

	private static f instance;

	public static f a() {
		if (instance == null) {
			instance = new f();
		}
		return instance;
	}

	public com.igexin.push.core.bean.f a(JSONObject json) throws JSONException {
		com.igexin.push.core.bean.f list = new com.igexin.push.core.bean.f();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			list.b().put(key, new e(json.getString(key)));
		}
		return list;
	}
}
