package com.igexin.push.a;

/**
 * Stand-in for one of the push SDK's other setting writes; it saves the settings as c does.
 */
public class g extends c {

	public g(a owner) {
		super(owner);
	}
}
