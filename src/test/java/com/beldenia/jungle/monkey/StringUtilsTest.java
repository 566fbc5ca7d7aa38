/*
 * Pins down StringUtils.split and parseIntOrZero. split treats its separator literally, keeps
 * inner empty pieces, drops trailing ones, gives an empty array for empty input and gives null for
 * a null string or an empty separator. parseIntOrZero gives 0 for anything that is not an int.
 */
package com.beldenia.jungle.monkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The splitting and number reading that the ad config rests on.
 */
public class StringUtilsTest {

	@Test
	public void splitIsLiteralDropsTrailingEmptiesAndKeepsInnerOnes() {
		assertArrayEquals(new String[] {"a", "", "b"}, StringUtils.split("a,,b,,", ","));
		assertArrayEquals(new String[] {"ad1", "com.example.app", "3"}, StringUtils.split("ad1:com.example.app:3", ":"));
		// ".*" is matched as two plain characters, not as a pattern.
		assertArrayEquals(new String[] {"a", "b"}, StringUtils.split("a.*b", ".*"));
		assertArrayEquals(new String[0], StringUtils.split("", "\n"));
		assertNull(StringUtils.split(null, ","));
		assertNull(StringUtils.split("a,b", ""));
	}

	@Test
	public void parseIntOrZeroGivesZeroForAnythingButAnInt() {
		assertEquals(42, StringUtils.parseIntOrZero("42"));
		assertEquals(-7, StringUtils.parseIntOrZero("-7"));
		assertEquals(0, StringUtils.parseIntOrZero(null));
		assertEquals(0, StringUtils.parseIntOrZero("2a"));
		// 2147483648 is Integer.MAX_VALUE + 1, so overflow also yields 0.
		assertEquals(0, StringUtils.parseIntOrZero("2147483648"));
	}
}
