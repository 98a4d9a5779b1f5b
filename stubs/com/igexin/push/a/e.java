package com.igexin.push.a;

/**
 * Stand-in for one of the push SDK's other setting writes; it saves the settings as c does.
 */
public class e extends c {

	public e(a owner) {
		super(owner);
	}
}
