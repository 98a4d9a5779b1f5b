package com.igexin.push.core.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the push SDK's ext list: its ext entries by name.
 */
public class f {

	private final Map<String, e> entries = new HashMap<String, e>();

	public Map<String, e> b() {
		return entries;
	}
}
