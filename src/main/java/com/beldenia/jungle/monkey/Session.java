/*
 * Each init() call replaces the one stored Session with a new one.
 */
package com.beldenia.jungle.monkey;

public final class Session
{
	private static Session theInstance = null;

	private Session() {
	}

	public static void init() {
		theInstance = new Session();
	}
}
