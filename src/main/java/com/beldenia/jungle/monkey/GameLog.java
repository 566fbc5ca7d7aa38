/*
 * Writes an error message and its throwable to Android's log under the tag "joke".
 */
package com.beldenia.jungle.monkey;

import android.util.Log;

public final class GameLog
{
	public static final String TAG = "joke";

	public static void logError(String msg, Throwable cause) {
		Log.e(TAG, msg, cause);
	}
}
