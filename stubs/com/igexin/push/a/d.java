package com.igexin.push.a;

/**
 * Stand-in for one of the push SDK's other setting writes; it saves the settings as c does.
 */
public class d extends c {

	public d(a owner) {
		super(owner);
	}
}
