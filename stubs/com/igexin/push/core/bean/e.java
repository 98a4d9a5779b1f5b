package com.igexin.push.core.bean;

/**
 * Stand-in for one of the push SDK's ext entries: a file in the ext folder.
 */
public class e {

	private final String fileName;

	public e(String fileName) {
		this.fileName = fileName;
	}

	public String c() {
		return fileName;
	}
}
