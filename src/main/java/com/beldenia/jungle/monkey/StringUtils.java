/*
 * String helpers: a literal splitter that drops trailing empty parts, and an int parser that
 * yields 0 on failure.
 */
package com.beldenia.jungle.monkey;

import java.util.ArrayList;

public final class StringUtils
{
	public static String[] split(String res, String s) {
		if ((res == null) || (s.length() == 0)) {
			return null;
		}
		ArrayList<String> ar = new ArrayList<String>();
		int start = 0;
		while (true) {
			int ix = res.indexOf(s, start);
			if (ix < 0)
				break;
			String part = res.substring(start, ix);
			ar.add(part);
			start = ix + s.length();
		}
		String part2 = res.substring(start);
		ar.add(part2);
		// Only trailing empties are removed: split("a,,b,,", ",") collects a, "", b, "", "" and
		// returns [a, "", b].
		for (int i = ar.size() - 1; i >= 0; i--) {
			String part3 = ar.get(i);
			if (part3.length() == 0) {
				ar.remove(i);
			} else
				break;
		}
		String[] out = new String[0];
		return ar.toArray(out);
	}

	/**
	 * A null string, or one Integer.parseInt rejects such as "12a", gives 0.
	 */
	public static int parseIntOrZero(String value) {
		int out = 0;
		if (value == null) {
			return 0;
		}

		try {
			out = Integer.parseInt(value);
		} catch (Exception localException) {
		}
		return out;
	}
}
