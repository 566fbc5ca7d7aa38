/*
 * Probes a box's surroundings on a tile map, like MapCollision but with its own static map and
 * tile sizes, no side inset on the below probe, and side probes 2 pixels out. setMap must be
 * called before any probe. Each isClear method turns box edges into three tile cells and pixel
 * rows. hasClearCells then checks them on the first visible "main" layer that has a cell there,
 * using isSafeCell for each.
 */
package com.beldenia.jungle.monkey;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell;

import java.util.Iterator;

public final class TileBoundsChecker
{
	private static TiledMap map;
	private static int tileWidth;
	private static int tileHeight;
	/**
	 * Zero, so the below probe spans the box's full width.
	 */
	private static int offsetX = 0;

	public static void setMap(TiledMap map) {
		TileBoundsChecker.map = map;
		MapProperties mp = map.getProperties();
		tileWidth = ((Integer) mp.get("tilewidth")).intValue();
		tileHeight = ((Integer) mp.get("tileheight")).intValue();
	}

	public static boolean isClearBelow(float x, float y, float width, float height) {
		boolean clear = false;

		// With tileWidth 32, x 40, width 32, y 100 and height 20, the columns are 40/32 = 1 and
		// 72/32 = 2 with middle (1+2)/2 = 1; the row is 80/32 = 2, at pixel row 80.
		int tileX1 = (int) (x + offsetX) / tileWidth;
		int tileY1 = (int) (y - height) / tileHeight;
		int tileX2 = (int) ((x - offsetX + width) / tileWidth);
		int tileY2 = (int) (y - height) / tileHeight;
		int tileX3 = (tileX1 + tileX2) / 2;
		int tileY3 = tileY2;
		int col1Y = (int) (y - height);
		int col2Y = col1Y;
		int col3Y = col1Y;

		clear = hasClearCells(tileX1, tileY1, tileX2, tileY2, tileX3, tileY3, col1Y, col2Y, col3Y);

		return clear;
	}

	public static boolean isClearLeft(float x, float y, float height) {
		// Checks the column 2 pixels left of x at pixel rows y + height, y and their midpoint.
		int tileX1 = (int) (x - 2.0f) / tileWidth;
		int tileY1 = (int) ((y + height) / tileHeight);
		int tileX2 = (int) (x - 2.0f) / tileWidth;
		int tileY2 = (int) y / tileHeight;
		int tileX3 = tileX1;
		int tileY3 = (tileY1 + tileY2) / 2;
		int col1Y = (int) (y + height);
		int col2Y = (int) y;
		int col3Y = (col1Y + col2Y) / 2;
		boolean clear = hasClearCells(tileX1, tileY1, tileX2, tileY2, tileX3, tileY3, col1Y, col2Y, col3Y);

		return clear;
	}

	/**
	 * Same as isClearLeft, but 2 px beyond the right edge.
	 */
	public static boolean isClearRight(float x, float y, float width, float height) {
		int tileX1 = (int) ((x + width + 2.0f) / tileWidth);
		int tileY1 = (int) ((y + height) / tileHeight);
		int tileX2 = (int) ((x + width + 2.0f) / tileWidth);
		int tileY2 = (int) y / tileHeight;
		int tileX3 = tileX1;
		int tileY3 = (tileY1 + tileY2) / 2;
		int col1Y = (int) (y + height);
		int col2Y = (int) y;
		int col3Y = (col1Y + col2Y) / 2;
		boolean clear = hasClearCells(tileX1, tileY1, tileX2, tileY2, tileX3, tileY3, col1Y, col2Y, col3Y);

		return clear;
	}

	private static boolean hasClearCells(int tileX1, int tileY1, int tileX2, int tileY2, int tileX3, int tileY3, int col1Y, int col2Y, int col3Y) {
		boolean hasClearCells = true;

		for (Iterator<MapLayer> i = map.getLayers().iterator(); i.hasNext();) {
			MapLayer mapLayer = i.next();
			if (!mapLayer.isVisible()) {
				continue;
			}
			TiledMapTileLayer tiledLayer = (TiledMapTileLayer) mapLayer;
			if (!tiledLayer.getName().equals("main")) {
				continue;
			}

			Cell tile1Cell = tiledLayer.getCell(tileX1, tileY1);
			Cell tile2Cell = tiledLayer.getCell(tileX2, tileY2);

			Cell tile3Cell = tiledLayer.getCell(tileX3, tileY3);

			// When all three probes are empty, the loop moves on; if no later layer decides, the
			// result stays true.
			if ((tile1Cell == null) && (tile2Cell == null) && (tile3Cell == null)) {
				continue;
			}

			// Every cell is tested against all three pixel rows, relative to its own tile row.
			boolean validLeft = (isSafeCell(tileY1, tile1Cell, col1Y)) && (isSafeCell(tileY1, tile1Cell, col2Y)) && (isSafeCell(tileY1, tile1Cell, col3Y));

			boolean validRight = (isSafeCell(tileY2, tile2Cell, col1Y)) && (isSafeCell(tileY2, tile2Cell, col2Y)) && (isSafeCell(tileY2, tile2Cell, col3Y));

			boolean validCenter = (isSafeCell(tileY3, tile3Cell, col1Y)) && (isSafeCell(tileY3, tile3Cell, col2Y)) && (isSafeCell(tileY3, tile3Cell, col3Y));

			hasClearCells = (validLeft) && (validRight) && (validCenter);
			break;
		}

		return hasClearCells;
	}

	private static boolean isSafeCell(int tileY1, Cell tile1Cell, int col1Y) {
		boolean valid = true;
		if (tile1Cell != null) {
			int id = tile1Cell.getTile().getId();
			// tiles 25 to 28 only block the band from 30 to 40 pixels above their row's base
			if ((id == 25) || (id == 26) || (id == 27) || (id == 28)) {
				// With tileHeight 40 and tile row 1, the base is 40: pixel rows 70 through 80
				// block, while 69 and 81 pass.
				int occupyY = tileHeight * tileY1;
				if (col1Y >= occupyY + 30) {
					if (col1Y > occupyY + 40) {
						valid = true;
					} else {
						valid = false;
					}
				}
			} else {
				// Any tile whose id is not 25 to 28 blocks every row.
				valid = false;
			}
		}
		return valid;
	}
}
