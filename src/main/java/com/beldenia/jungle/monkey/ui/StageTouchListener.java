package com.beldenia.jungle.monkey.ui;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * StageTouchListener is a simple input processor that checks for touch down and up events and
 * determines which actor is under the touch. If the actor is of type Selectable then it is
 * notified accordingly.
 */
public final class StageTouchListener extends InputAdapter {

	/**
	 * Reused for every event so no vector is allocated per touch.
	 */
	private Vector2 tmpPoint = new Vector2();
	private Selectable pressed = null;

	private Stage stage;

	public StageTouchListener(Stage stage) {
		this.stage = stage;
	}

	@Override
	public final boolean touchDown(int x, int y, int pointer, int button) {
        if (button == Input.Buttons.LEFT) {

		// Converts in place from screen pixels (y down) to stage coordinates, so the hit test
		// below sees the same positions the actors use.
		stage.screenToStageCoordinates(tmpPoint.set(x, y));

		Actor actor = stage.hit(tmpPoint.x, tmpPoint.y, true);

		if (actor instanceof Selectable) {
			Selectable s = (Selectable) actor;
			s.highlight();

			pressed = s;
		}

        }
		// InputAdapter returns false, so the event always passes on to the next processor.
		return super.touchDown(x, y, pointer, button);
	}

	@Override
	public final boolean touchUp(int x, int y, int pointer, int button) {
        if (button == Input.Buttons.LEFT) {
		stage.screenToStageCoordinates(tmpPoint.set(x, y));

		Actor actor = stage.hit(tmpPoint.x, tmpPoint.y, true);

		if (actor instanceof Selectable) {
			Selectable s = (Selectable) actor;
			// Only the selectable that took the touch-down is notified.
			if (s == pressed) {
				s.unhighlight();
				pressed = null;
			}
		}
		// Released over any other actor: the pressed selectable only gets its full brightness back.
		if (pressed != null) {
			Color c = ((Actor) pressed).getColor();
			c.r = 1;
			c.g = 1;
			c.b = 1;
			pressed = null;
		}
        }

		return super.touchUp(x, y, pointer, button);
	}
}
