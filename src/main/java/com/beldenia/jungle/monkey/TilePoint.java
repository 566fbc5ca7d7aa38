/*
 * Mutable integer grid point that compares by x and y and prints as "Point [x=.., y=..]".
 */
package com.beldenia.jungle.monkey;

public final class TilePoint
{
	public int x;
	public int y;

	public TilePoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public final boolean equals(Object obj) {
		if ((obj == null) || (!(obj instanceof TilePoint)))
			return false;
		TilePoint op = (TilePoint) obj;
		if ((op.x == x) && (op.y == y)) {
			return true;
		}

		return false;
	}

	@Override
	public final int hashCode() {
		// Parsed as y << (y + 5), so x never affects the hash.
		return this.y << y + 5;
	}

	@Override
	public final String toString() {
		return "Point [x=" + x + ", y=" + y + "]";
	}
}
