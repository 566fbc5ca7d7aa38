/*
 * Serves texture regions by name from one lazily loaded atlas, caching each lookup, and builds
 * regions from cached ad images; init must run before getInstance.
 */
package com.beldenia.jungle.monkey;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

public final class TextureManager
{
	private static TextureManager instance = null;
	private TextureAtlas atlas;
	private HashMap<String, TextureRegion> regionCache = new HashMap<String, TextureRegion>();

	private TextureManager() {
	}

	public static TextureManager getInstance() {
		if (instance == null) {
			throw new RuntimeException("TextureMgr isn't initialized yet");
		}
		return instance;
	}

	public final TextureRegion getRegion(String path) {
		TextureRegion out;
		// Results of findRegion are cached even when null, so a missing name keeps returning null
		// without a second lookup.
		if (regionCache.containsKey(path)) {
			out = regionCache.get(path);
		} else {
			if (atlas == null) {
				atlas = new TextureAtlas(Gdx.files.internal("images/game.atlas"));
				// Only the atlas's first texture gets Nearest filtering; any later pages keep
				// their default filter.
				Texture texture = atlas.getTextures().iterator().next();
				texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
			}

			TextureRegion region = this.atlas.findRegion(path);
			regionCache.put(path, region);

			out = region;
		}

		return out;
	}

	public static void init() {
		instance = new TextureManager();
	}

	/**
	 * Returns the top-left 72 by 72 region of the cached image file of an ad url. Any failure is
	 * printed and gives null.
	 */
	public static TextureRegion loadRemoteRegion(String url) {
		TextureRegion out = null;
		try {
			String fileName = MonkeyGame.instance.getCachedImagePath(url);
			// The path comes from the platform through MonkeyGame.instance, so the game must be
			// constructed first.
			out = new TextureRegion(new Texture(Gdx.files.absolute(fileName)), 72, 72);
		} catch (Throwable e) {
			System.out.println(e);
		}
		return out;
	}
}
