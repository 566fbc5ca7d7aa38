/*
 * Answers collision questions for one tile map and a moving box. setMap stores the map and its
 * tile size in static fields, so one map serves every caller and setMap must run before any
 * isClear call. Each isClear method turns box edges into three tile cells and pixel rows.
 * hasClearCells then looks those cells up on the visible "main" layer and judges each one through
 * isSafeCell. findHitEntity instead tests the box against banana actors by their bounds alone.
 */
package com.beldenia.jungle.monkey;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell;
import com.beldenia.jungle.monkey.actors.BananaActor;

import java.util.ArrayList;
import java.util.Iterator;

public final class MapCollision
{
	private static TiledMap map;
	private static int mapWidth;
	private static int tileWidth;
	private static int tileHeight;
	/**
	 * Pixels the above and below probes stay inside each side edge; isAtFinish also subtracts it
	 * from the right edge.
	 */
	private static int offsetX = 15;
	private static int offsetY = 15;

	public static void setMap(TiledMap map, int mapWidth) {
		MapCollision.map = map;
		MapProperties properties = map.getProperties();
		// Tile size comes from the map's tilewidth and tileheight properties; until setMap runs,
		// the sizes are 0 and the isClear methods would divide by zero.
		tileWidth = ((Integer) properties.get("tilewidth")).intValue();
		tileHeight = ((Integer) properties.get("tileheight")).intValue();
		MapCollision.mapWidth = mapWidth;
	}

	/**
	 * True when x + width - 15 >= mapWidth, the map's width in pixels. With x 10, width 100 and
	 * mapWidth 95, this gives 95 >= 95, which is true.
	 */
	public static boolean isAtFinish(float x, float width) {
		return x + width - offsetX >= mapWidth;
	}

	/**
	 * Inclusive on all four edges, so a point exactly on the banana's border counts as a hit.
	 */
	private static boolean containsPoint(float px, float py, BananaActor bananaActor) {
		boolean hit = false;
		hit = (px >= bananaActor.getX()) && (px <= bananaActor.getX() + bananaActor.getWidth()) && (py >= bananaActor.getY()) && (py <= bananaActor.getY() + bananaActor.getHeight());

		return hit;
	}

	public static BananaActor findHitEntity(float x, float y, float width, float height, ArrayList<BananaActor> actors) {
		BananaActor actor = null;
		if ((actors == null) || (actors.size() == 0)) {
			return null;
		}
		// Each actor is tested at the box's four corners and four edge midpoints; the first actor
		// in list order with any point inside is returned.
		for (int i = 0; i < actors.size(); i++) {
			BananaActor thisActor = actors.get(i);
			boolean hit = containsPoint(x, y, thisActor);
			boolean hit2 = containsPoint(x, y + height / 2.0f, thisActor);
			boolean hit3 = containsPoint(x, y + height, thisActor);
			boolean hit4 = containsPoint(x + width / 2.0f, y + height, thisActor);
			boolean hit5 = containsPoint(x + width, y + height, thisActor);
			boolean hit6 = containsPoint(x + width, y + height / 2.0f, thisActor);
			boolean hit7 = containsPoint(x + width, y, thisActor);
			boolean hit8 = containsPoint(x + width / 2.0f, y, thisActor);
			if ((hit) || (hit2) || (hit3) || (hit4) || (hit5) || (hit6) || (hit7) || (hit8)) {
				actor = thisActor;
				break;
			}
		}

		return actor;
	}

	public static boolean isClearAbove(float x, float y, float width, float height, float specialOffsetY) {
		boolean clear = false;

		// With tileWidth 32, x 100 and width 64, the left column is 115/32 = 3, the right column
		// is 149/32 = 4, and the middle is (3+4)/2 = 3.
		int tileX1 = (int) (x + offsetX) / tileWidth;
		int tileY1 = (int) ((y + height + specialOffsetY) / tileHeight);
		int tileX2 = (int) ((x - offsetX + width) / tileWidth);
		int tileY2 = (int) ((y + height + specialOffsetY) / tileHeight);
		int tileX3 = (tileX1 + tileX2) / 2;
		int tileY3 = tileY2;
		// All three probes share one pixel row, specialOffsetY beyond the top edge.
		int col1Y = (int) (y + height + specialOffsetY);
		int col2Y = col1Y;
		int col3Y = col1Y;

		clear = hasClearCells(tileX1, tileY1, tileX2, tileY2, tileX3, tileY3, col1Y, col2Y, col3Y);

		return clear;
	}

	/**
	 * Probes the row at y - height, using the same inset columns as isClearAbove.
	 */
	public static boolean isClearBelow(float x, float y, float width, float height) {
		boolean clear = false;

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

	public static boolean isClearSide(boolean left, boolean right, float x, float y, float width, float height) {
		boolean clear = false;
		// left wins when both flags are set; with neither set, the method returns false without
		// probing.
		if (left) {
			// Probes the column 3 pixels left of x at the top edge, the bottom edge and the
			// midpoint between them.
			int tileX1 = (int) (x - 3.0f) / tileWidth;
			int tileY1 = (int) ((y + height) / tileHeight);
			int tileX2 = (int) (x - 3.0f) / tileWidth;
			int tileY2 = (int) y / tileHeight;
			int tileX3 = tileX1;
			int tileY3 = (tileY1 + tileY2) / 2;
			int col1Y = (int) (y + height);
			int col2Y = (int) y;
			int col3Y = (col1Y + col2Y) / 2;
			clear = hasClearCells(tileX1, tileY1, tileX2, tileY2, tileX3, tileY3, col1Y, col2Y, col3Y);
		} else if (right) {
			// Same three rows, in the column 3 pixels right of the box's right edge.
			int tileX1 = (int) ((x + width + 3.0f) / tileWidth);
			int tileY1 = (int) ((y + height) / tileHeight);
			int tileX2 = (int) ((x + width + 3.0f) / tileWidth);
			int tileY2 = (int) y / tileHeight;
			int tileX3 = tileX1;
			int tileY3 = (tileY1 + tileY2) / 2;
			int col1Y = (int) (y + height);
			int col2Y = (int) y;
			int col3Y = (col1Y + col2Y) / 2;
			clear = hasClearCells(tileX1, tileY1, tileX2, tileY2, tileX3, tileY3, col1Y, col2Y, col3Y);
		}

		return clear;
	}

	private static boolean hasClearCells(int tileX1, int tileY1, int tileX2, int tileY2, int tileX3, int tileY3, int col1Y, int col2Y, int col3Y) {
		boolean hasClearCells = true;

		// Only the first visible layer named "main" with a cell at one of the probes decides;
		// other visible layers are skipped, and with no such layer the result is true.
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

			if ((tile1Cell == null) && (tile2Cell == null) && (tile3Cell == null)) {
				continue;
			}

			// Each of the three cells is checked against all three pixel rows, using its own tile
			// row as the base.
			boolean validLeft = (isSafeCell(tileY1, tile1Cell, col1Y)) && (isSafeCell(tileY1, tile1Cell, col2Y)) && (isSafeCell(tileY1, tile1Cell, col3Y));

			boolean validRight = (isSafeCell(tileY2, tile2Cell, col1Y)) && (isSafeCell(tileY2, tile2Cell, col2Y)) && (isSafeCell(tileY2, tile2Cell, col3Y));

			boolean validCenter = (isSafeCell(tileY3, tile3Cell, col1Y)) && (isSafeCell(tileY3, tile3Cell, col2Y)) && (isSafeCell(tileY3, tile3Cell, col3Y));

			hasClearCells = (validLeft) && (validRight) && (validCenter);
			break;
		}

		return hasClearCells;
	}

	/**
	 * Returns true for an empty cell; any tile other than ids 25 to 28 blocks every pixel row.
	 */
	private static boolean isSafeCell(int tileY1, Cell tile1Cell, int col1Y) {
		boolean valid = true;
		if (tile1Cell != null) {
			int id = tile1Cell.getTile().getId();
			// tiles 25 to 28 only block the band from 30 to 40 pixels above their row's base
			if ((id == 25) || (id == 26) || (id == 27) || (id == 28)) {
				// With tileHeight 32 and tile row 2, the base is 64: pixel rows 94 to 104 are
				// blocked, while 93 and below, or 105 and above, are open.
				int occupyY = tileHeight * tileY1;
				if (col1Y >= occupyY + 30) {
					if (col1Y > occupyY + 40) {
						valid = true;
					} else {
						valid = false;
					}
				}
			} else {
				valid = false;
			}
		}
		return valid;
	}

}
