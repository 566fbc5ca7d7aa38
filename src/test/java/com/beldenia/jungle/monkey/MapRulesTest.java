/*
 * Builds tiny in-memory tiled maps and installs each into both MapCollision (given 400 as its
 * second argument) and TileBoundsChecker. It then checks exact pixel limits of their probes: the
 * 15 px column inset that only MapCollision applies, the side probes, tiles 25 to 28 as thin
 * ledges, which layer decides a cell, and the finish line. Both classes keep the map statically,
 * so every test calls setMap before probing.
 */
package com.beldenia.jungle.monkey;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;

import org.junit.Test;

/**
 * The tile probes of MapCollision and TileBoundsChecker, on 40 px maps built here. A probe answers
 * true when the way is clear.
 */
public class MapRulesTest {

	/** A 10 x 10 layer with one tile of the given id at a column and row (0 = the bottom row). */
	private static TiledMapTileLayer layer(String name, boolean visible, int id, int column, int row) {
		// With 40 px tiles, column c spans x 40c to 40c + 39, and row r spans y 40r to 40r + 39.
		TiledMapTileLayer layer = new TiledMapTileLayer(10, 10, 40, 40);
		layer.setName(name);
		layer.setVisible(visible);
		// An id of 0 leaves the layer empty, which the layer-order test uses as a main layer
		// without a cell.
		if (id > 0) {
			StaticTiledMapTile tile = new StaticTiledMapTile(new TextureRegion());
			tile.setId(id);
			layer.setCell(column, row, new TiledMapTileLayer.Cell().setTile(tile));
		}
		return layer;
	}

	private static void setMap(TiledMapTileLayer... layers) {
		TiledMap map = new TiledMap();
		map.getProperties().put("tilewidth", 40);
		map.getProperties().put("tileheight", 40);
		for (TiledMapTileLayer layer : layers) {
			map.getLayers().add(layer);
		}
		MapCollision.setMap(map, 400);
		TileBoundsChecker.setMap(map);
	}

	@Test
	public void mapCollisionInsetsItsColumnsBy15AndTileBoundsCheckerDoesNot() {
		setMap(layer("main", true, 1, 0, 0));
		// the row below a box of width 40 at y 50, probed 20 px down
		assertFalse(MapCollision.isClearBelow(24, 50, 40, 20));
		assertTrue(MapCollision.isClearBelow(25, 50, 40, 20));
		// Without an inset, x 39 is still in column 0 and x 40 is in column 1.
		assertFalse(TileBoundsChecker.isClearBelow(39, 50, 40, 20));
		assertTrue(TileBoundsChecker.isClearBelow(40, 50, 40, 20));
		// the row above a box 50 high at y 20, probed 10 px up
		setMap(layer("main", true, 1, 0, 2));
		// The top is 20 + 50 = 70. Probing 10 up reaches 80, the base of row 2, which is blocked.
		// Probing 9 up reaches 79, still row 1, which is clear.
		assertFalse(MapCollision.isClearAbove(0, 20, 40, 50, 10));
		assertTrue(MapCollision.isClearAbove(0, 20, 40, 50, 9));
	}

	@Test
	public void sideProbesLookPastTheEdgeAndLeftWins() {
		setMap(layer("main", true, 1, 0, 0));
		assertFalse(MapCollision.isClearSide(true, false, 42, 0, 40, 10));
		assertTrue(MapCollision.isClearSide(true, false, 43, 0, 40, 10));
		// With both side flags set, the result matches the left-only probe at 42, so the left side
		// is the one tested.
		assertFalse(MapCollision.isClearSide(true, true, 42, 0, 40, 10));
		// With neither flag set, the probe reports blocked even at (200, 200), where the map is
		// empty.
		assertFalse(MapCollision.isClearSide(false, false, 200, 200, 40, 10));
		assertFalse(TileBoundsChecker.isClearLeft(41, 0, 10));
		assertTrue(TileBoundsChecker.isClearLeft(42, 0, 10));

		setMap(layer("main", true, 1, 2, 0));
		assertFalse(MapCollision.isClearSide(false, true, 37, 0, 40, 10));
		assertTrue(MapCollision.isClearSide(false, true, 36, 0, 40, 10));
		assertFalse(TileBoundsChecker.isClearRight(38, 0, 40, 10));
		assertTrue(TileBoundsChecker.isClearRight(37, 0, 40, 10));
	}

	@Test
	public void tiles25To28BlockOnlyTheBand30To40AboveTheirRowBase() {
		for (int id = 25; id <= 28; id++) {
			setMap(layer("main", true, id, 0, 1));
			// probing pixel row 69, 70 and 79 of the tile's row, whose base is 40
			assertTrue(MapCollision.isClearBelow(0, 79, 40, 10));
			assertFalse(MapCollision.isClearBelow(0, 80, 40, 10));
			assertFalse(TileBoundsChecker.isClearBelow(0, 89, 40, 10));
		}
		for (int id : new int[] {24, 29}) {
			setMap(layer("main", true, id, 0, 1));
			// Ids 24 and 29, just outside the range, block the whole tile: a probe at 40, the row
			// base, is blocked.
			assertFalse(MapCollision.isClearBelow(0, 50, 40, 10));
			assertFalse(TileBoundsChecker.isClearBelow(0, 50, 40, 10));
		}
	}

	@Test
	public void theFirstVisibleMainLayerWithACellThereDecides() {
		setMap(layer("main", false, 1, 0, 0), layer("other", true, 1, 0, 0));
		// A hidden main layer and a visible layer with another name both count for nothing, so the
		// tile is ignored.
		assertTrue(MapCollision.isClearBelow(0, 20, 40, 10));
		assertTrue(TileBoundsChecker.isClearBelow(0, 20, 40, 10));

		setMap(layer("main", true, 0, 0, 0), layer("main", true, 1, 0, 0));
		// An empty cell in the first main layer passes the decision to the next main layer, whose
		// tile blocks.
		assertFalse(MapCollision.isClearBelow(0, 20, 40, 10));
		assertFalse(TileBoundsChecker.isClearBelow(0, 20, 40, 10));

		setMap(layer("main", true, 25, 0, 0), layer("main", true, 1, 0, 0));
		// The ledge in the first main layer decides even with a solid tile under it. At pixel 10
		// of the row it lies below the band of 30 to 39, so the way is clear.
		assertTrue(MapCollision.isClearBelow(0, 20, 40, 10));
		assertTrue(TileBoundsChecker.isClearBelow(0, 20, 40, 10));
	}

	@Test
	public void theFinishIsTheMapsRightEdgeLessTheInset() {
		setMap(layer("main", true, 0, 0, 0));
		// 375 + 40 - 15 = 400, the map's right edge. At 374.5 the inset right edge is 399.5, short
		// of it.
		assertTrue(MapCollision.isAtFinish(375, 40));
		assertFalse(MapCollision.isAtFinish(374.5f, 40));
	}
}
