/*
 * A scene2d stage with a fixed 800x480 virtual area, stretched to fill any screen regardless of
 * aspect ratio.
 */
package com.beldenia.jungle.monkey;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class GameStage extends Stage {
	public static final int WIDTH = 800;
	public static final int HEIGHT = 480;

	public GameStage() {
		super(new StretchViewport(WIDTH, HEIGHT));
	}

}
