/*
 * Runs one side-scrolling level on a stage. The constructor loads the Tiled map and gives it to
 * MapCollision and TileBoundsChecker, places bananas, records enemy spawn tiles, then adds the
 * monkey. Each frame update draws the background and handles a fall out of the map. It then spawns
 * enemies near the camera, pushes the monkey and camera forward, checks enemy, banana and finish
 * contacts, steps the jump or fall, and draws the map, enemies and HUD. Touch and DPAD_UP set
 * tapHeld, which update uses to repeat jumps. GameOverScreen and GoodJobScreen are used through
 * their static instance fields, so both must be set before update or a reset runs.
 */
package com.beldenia.jungle.monkey.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.MapRenderer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.beldenia.jungle.monkey.GameStage;
import com.beldenia.jungle.monkey.MapCollision;
import com.beldenia.jungle.monkey.MonkeyGame;
import com.beldenia.jungle.monkey.SoundManager;
import com.beldenia.jungle.monkey.TextureManager;
import com.beldenia.jungle.monkey.TileBoundsChecker;
import com.beldenia.jungle.monkey.TilePoint;
import com.beldenia.jungle.monkey.actors.BananaActor;
import com.beldenia.jungle.monkey.actors.Enemy;
import com.beldenia.jungle.monkey.actors.GameOverScreen;
import com.beldenia.jungle.monkey.actors.GoodJobScreen;
import com.beldenia.jungle.monkey.actors.MonkeyActor;

import java.util.ArrayList;
import java.util.Iterator;

public class LevelScreen extends GameStage {
	private Vector2 mapSize = new Vector2(0, 0);
	/**
	 * Forward step per advancing frame for both monkey and camera; only x is non-zero, so each
	 * step is 3 pixels right.
	 */
	private Vector3 pushVector = new Vector3(3, 0, 0);
	private ArrayList<BananaActor> fruits = new ArrayList<BananaActor>();
	private ArrayList<Enemy> enemies = new ArrayList<Enemy>();
	/**
	 * Starts at 1, so the first fall out of the map, or an enemy touched while not falling, ends
	 * the run.
	 */
	private int lives = 1;
	private int bananaScore = 0;
	private int distance = 0;
	/**
	 * Read once when the screen is built; update raises it and writes it back to the game when a
	 * run ends.
	 */
	private int bestDistance = MonkeyGame.instance.getBestDistance();
	private boolean levelOver = false;
	int mapHeightTiles = 0;
	private ArrayList<TilePoint> enemySpawns = new ArrayList<TilePoint>();
	/**
	 * Pixels taken off each 3-pixel background push so the background scrolls slower than the
	 * camera; set in the constructor.
	 */
	float scrollSpeed = 0;
	float bgX = 0;
	float bgY = 0;
	TextureRegion[] bigDigits = new TextureRegion[10];
	TextureRegion[] digits = new TextureRegion[10];

	// bounce
	private float jumpOffset = 4;
	private float dy = 0;
	/**
	 * Fixed step for jump and fall, applied once per update call rather than scaled by frame time.
	 */
	private float timeStep = 0.2f;
	private float gravity = 9.8f;

	float tapTimer = 0;
	private boolean tapHeld = false;

	TextureManager assets = TextureManager.getInstance();
	TextureRegion bgRegion = assets.getRegion("gamebg");
	TextureRegion tapTipsRegion = assets.getRegion("taptips");
	TextureRegion bananaRegion = assets.getRegion("banana");
	TextureRegion scoreIcon = assets.getRegion("dis");

	private TiledMap map;
	private OrthographicCamera camera;
	private MapRenderer mapRenderer;

	MonkeyActor monkey;

	public LevelScreen() {
		super();

		TmxMapLoader loader = new TmxMapLoader();
		map = loader.load("map\\level.tmx");
		MapProperties props = map.getProperties();
		int mapWidthInPixels = (Integer) props.get("width") * (Integer) props.get("tilewidth");
		int mapHeightInPixels = (Integer) props.get("height") * (Integer) props.get("tileheight");

		camera = (OrthographicCamera) getCamera();
		mapRenderer = new OrthogonalTiledMapRenderer(map);

		// map size in pixels; the camera stops scrolling at its right edge
		mapSize.set(mapWidthInPixels, mapHeightInPixels);

		mapHeightTiles = ((Integer) map.getProperties().get("height"))
				.intValue();

		MapCollision.setMap(map, mapWidthInPixels);
		TileBoundsChecker.setMap(map);

		// Uses up the background's width beyond 800 over one map width of camera travel:
		// mapWidth/3 pushes each pull the background scrollSpeed back. Example: a 1600-pixel
		// background on a 2400-pixel map gives 800/800 = 1, so bgX grows 2 per push while the
		// camera grows 3.
		scrollSpeed = (bgRegion.getRegionWidth() - 800)
				/ (mapWidthInPixels / 3.0f);

		loadDigits();
		spawnCoins();

		// Added after the bananas, so the stage draws it over them.
		monkey = new MonkeyActor(this);
		monkey.setPosition(100, 280);
		addActor(monkey);
	}

	/**
	 * Rebuilds bananas and enemy spawn points from the map; old banana actors leave the stage
	 * first so a reset does not double them.
	 */
	private void spawnCoins() {
		int i = 0;

		for (i = 0; i < fruits.size(); i++) {
			getRoot().removeActor(fruits.get(i));
		}
		fruits.clear();
		enemySpawns.clear();

		ArrayList<TilePoint> bananaSpawns = new ArrayList<TilePoint>();

		for (MapLayer layer : map.getLayers()) {
			// Only hidden layers named coins are scanned.
			if (layer.isVisible()) {
				continue;
			}
			TiledMapTileLayer tileLayer = (TiledMapTileLayer) layer;

			if (!tileLayer.getName().equals("coins")) {
				continue;
			}

			int width = tileLayer.getWidth();
			int height = tileLayer.getHeight();
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					TiledMapTileLayer.Cell cell = tileLayer.getCell(x, y);

					// Tile id 17 marks a banana and id 5 an enemy; rows are flipped to count from
					// the top.
					if (cell != null && cell.getTile().getId() == 17) {
						bananaSpawns.add(new TilePoint(x, (height - y - 1)));
					} else if (cell != null && cell.getTile().getId() == 5) {
						enemySpawns.add(new TilePoint(x, (height - y - 1)));

					}
				}
			}

		}

		for (i = 0; i < bananaSpawns.size(); i++) {
			TilePoint spot = bananaSpawns.get(i);
			BananaActor banana = new BananaActor();
			// Flips the row back, so with equal layer and map heights a banana sits at its layer
			// row times 40. Example: row 2 of 12 is stored as 9, then (12 - 9 - 1) * 40 = 80.
			banana.setPosition(spot.x * 40, ((mapHeightTiles - spot.y - 1) * 40));
			addActor(banana);
			fruits.add(banana);
		}
	}

	public final void restartLevel() {
		lives = 1;
		resetLevel();
	}

	private void resetLevel() {
		distance = 0;
		bananaScore = 0;
		bgX = 0;
		bgY = 0;
		// The camera jumps straight back to its start, so the overlays are set to 0,0 directly
		// rather than through moveCamera.
		camera.position.set(400, 240, 0);
		monkey.setPosition(100, 280);
		GameOverScreen.instance.setPosition(0, 0);
		GoodJobScreen.instance.setPosition(0, 0);
		spawnCoins();
		// Enemies are dropped, but spawnCoins has refilled enemySpawns, so they appear again as the
		// camera reaches them.
		enemies.clear();
		levelOver = false;
		tapHeld = false;
	}

	/**
	 * HUD digit regions l0 to l9, indexed by digit value.
	 */
	private void loadDigits() {
		int i = 0;
		for (i = 0; i < 10; i++) {
			digits[i] = assets.getRegion("l" + i);
		}
	}

	/**
	 * Draws the distance icon and digits at offsets from the view's lower-left corner, so the HUD
	 * stays on screen as the camera moves.
	 */
	private void drawHud(float scrX, float scrY) {

		Batch batch = getBatch();

		batch.begin();
		// Math.abs keeps a minus sign out of the string, which parseInt could not read as a digit.
		// Example: 307 draws digits[3], [0], [7], each placed after the previous one's width,
		// starting at x 95.
		String strDis = "" + Math.abs(distance);

		batch.draw(scoreIcon, 20 + scrX, 438 + scrY);
		float xOff = 95;
		for (int i = 0; i < strDis.length(); i++) {
			TextureRegion reg = digits[Integer.parseInt("" + strDis.charAt(i))];
			batch.draw(reg, xOff + scrX, 434 + scrY);
			xOff += reg.getRegionWidth();
		}

		batch.end();
	}

	/**
	 * Called each frame before act and draw; the background is drawn first so the map and actors
	 * cover it.
	 */
	public final void update() {

		Batch batch = getBatch();
		batch.begin();
		batch.draw(bgRegion, bgX, bgY);
		batch.end();

		float scrX = camera.position.x - 400;
		float scrY = camera.position.y - 240;

		// A drop to y 0 or below costs one life; levelOver stops it repeating while the game-over
		// overlay shows.
		if (levelOver == false && monkey.getY() <= 0) {
			lives--;
			if (lives < 0)
				lives = 0;
			if (lives <= 0) {
				MonkeyGame.instance.showRateDialog();
				levelOver = true;
				if (distance > bestDistance) {
					bestDistance = distance;
				}
				MonkeyGame.instance.setBestDistance(bestDistance);
				GameOverScreen.instance.setScores(distance, bananaScore,
						bestDistance);
				GameOverScreen.instance.toFront();
				GameOverScreen.instance.setVisible(true);

				SoundManager.instance.playSound(SoundManager.GAMEOVER);
			} else {
				// Lives remain, so the level restarts at once without an overlay.
				resetLevel();
			}

		}

		tapTimer += Gdx.graphics.getDeltaTime();
		// While a tap is held, a new jump is tried every 0.2 s, and only if the monkey is neither
		// jumping nor falling.
		if (tapTimer >= 0.2f) {
			tapTimer = 0;
			if (tapHeld) {
				if (!monkey.isJumping() && !monkey.isFalling()) {
					monkey.jump();
				}
			}
		}

		if (levelOver == false) {
			Vector3 camPos = camera.position.cpy();
			for (Iterator<TilePoint> iterator = enemySpawns.iterator(); iterator
					.hasNext();) {
				TilePoint spawn = iterator.next();

				// An enemy appears once its tile x is within 400 pixels of the camera center;
				// removing the spawn point makes each spawn once.
				if (spawn.x * 40 >= camPos.x - 400
						&& spawn.x * 40 <= camPos.x + 400) {
					// Enemies are not stage actors; update draws them itself after the map.
					Enemy e = new Enemy();
					e.setPosition(spawn.x * 40,
							((mapHeightTiles - spawn.y - 1) * 40));
					enemies.add(e);
					iterator.remove();
				}
			}

			// canAdvance gates the monkey's own step; upScroll decides whether the camera follows.
			boolean canAdvance = MapCollision.isClearSide(
					monkey.isAirborne(), monkey.isGrounded(), monkey.getX(),
					monkey.getY(), monkey.getWidth(), monkey.getHeight());
			boolean upScroll = canAdvance;

			if (monkey.isGrounded()) {
				// Grounded: scrolling stops once the view's right edge, center plus 400, reaches
				// the map width.
				upScroll = new Vector3(400, 240, 0).add(camPos).x < mapSize.x
						&& canAdvance;
				// The camera moves only while the monkey is within half its width of the camera
				// center. From the start at x 100 the monkey runs alone until it reaches the
				// center, then both move 3 pixels per frame.
				if (Math.abs(camPos.x - monkey.getX()) > monkey.getWidth() / 2) {
					upScroll = false;
				}

			}

			if (monkey.isAirborne()) {
				// Airborne: no scroll while the view's left edge is at or left of 0.
				if (new Vector3(-400, -240, 0).add(camPos).x <= 0) {
					upScroll = false;
				}
				if (Math.abs(camPos.x - monkey.getX()) > monkey.getWidth() / 2) {
					upScroll = false;
				}
			}

			if (upScroll == true) {
				moveCamera(pushVector);
				if (pushVector.x != 0) {
					if (monkey.isGrounded())
						bgX += pushVector.x - scrollSpeed;
					else
						bgX += pushVector.x - scrollSpeed;
				}
			}

			if (canAdvance) {
				monkey.moveBy(pushVector.x, pushVector.y);
				// Counts advancing frames, so distance is in 3-pixel steps, not pixels.
				distance++;
			}

			// Contacts are tested only while deathState is 0, so one hit is not counted again once
			// a death state is set.
			if (monkey.deathState == 0) {
				for (Iterator<Enemy> iterator = enemies.iterator(); iterator
						.hasNext();) {
					Enemy d = iterator.next();
					// Eight probes: left and right edges inset 15 pixels at bottom, middle and
					// top, plus two points half a width past the right inset at bottom and top.
					boolean bl = d.containsPoint(monkey.getX() + 15,
							monkey.getY());
					boolean ml = d.containsPoint(monkey.getX() + 15,
							monkey.getY() + monkey.getHeight() / 2);
					boolean tl = d.containsPoint(monkey.getX() + 15,
							monkey.getY() + monkey.getHeight());

					boolean br = d.containsPoint(monkey.getX()
							+ monkey.getWidth() - 15, monkey.getY());

					boolean mr = d.containsPoint(monkey.getX()
							+ monkey.getWidth() - 15, monkey.getY()
							+ monkey.getHeight() / 2);

					boolean tr = d.containsPoint(monkey.getX()
							+ monkey.getWidth() - 15, monkey.getY()
							+ monkey.getHeight());

					boolean bb = d.containsPoint(monkey.getX()
							+ monkey.getWidth() - 15 + monkey.getWidth() / 2,
							monkey.getY());

					boolean tt = d.containsPoint(monkey.getX()
							+ monkey.getWidth() - 15 + monkey.getWidth() / 2,
							monkey.getY() + monkey.getHeight());

					if (bl || ml || tl || br || mr || tr || bb || tt) {
						// While falling, touching an enemy removes it instead of costing a life.
						if (monkey.isFalling()) {
							iterator.remove();
						} else {
							lives--;
							if (lives < 0)
								lives = 0;
							if (lives > 0) {
								monkey.deathState = 1;
							} else {
								monkey.deathState = 2;
							}
						}
					}
				}
			}

			monkey.updateAnimation();

			// findHitEntity yields at most one banana per frame; it leaves both the stage and the
			// list so it cannot score twice.
			BananaActor banana = MapCollision.findHitEntity(monkey.getX(),
					monkey.getY(), monkey.getWidth(), monkey.getHeight(),
					fruits);
			if (banana != null) {
				bananaScore++;
				SoundManager.instance.playSound(SoundManager.COINS);
				getRoot().removeActor(banana);
				fruits.remove(banana);
			}

			// levelOver stops this whole block on later frames.
			if (MapCollision.isAtFinish(monkey.getX(), monkey.getWidth())) {
				levelOver = true;
				MonkeyGame.instance.showRateDialog();
				MonkeyGame.instance.showInterstitial();
				SoundManager.instance.playSound(SoundManager.GAMEPASS);
				MonkeyGame.instance.trackEvent("passlevel");
				GoodJobScreen.instance.toFront();
				GoodJobScreen.instance.setVisible(true);
			}

			if (monkey.isJumping()) {
				monkey.jumpTime += Gdx.graphics.getDeltaTime();
				// Rising: dy = v*t - g*t²/2, then v drops by g*t. Example with jumpSpeed 20: dy =
				// 4 - 0.196 = 3.804, and jumpSpeed becomes 18.04.
				dy = monkey.jumpSpeed * timeStep - gravity * timeStep
						* timeStep / 2;
				monkey.jumpSpeed = monkey.jumpSpeed - gravity * timeStep;
				jumpOffset = dy;
				// When dy is no longer positive or the ceiling blocks it, the jump ends with zero
				// speed, and the fall block below runs in the same frame.
				if (jumpOffset > 0
						&& MapCollision.isClearAbove(monkey.getX(),
								monkey.getY(), monkey.getWidth(),
								monkey.getHeight(), jumpOffset)) {
					monkey.setJumping(true);
					// At y 400 and above, the camera and background rise with the monkey to keep
					// it in view.
					if (monkey.getY() >= 400) {
						moveCamera(new Vector3(0, jumpOffset, 0));
						bgY += jumpOffset;
					}
					monkey.setY(monkey.getY() + jumpOffset);
				} else {
					monkey.jumpSpeed = 0;
					monkey.setJumping(false);
				}
			}

			if (!monkey.isJumping()) {
				// Falling: dy = v*t + g*t²/2, and v grows by g*t; from rest the first step is
				// 0.196 and jumpSpeed becomes 1.96.
				dy = monkey.jumpSpeed * timeStep + gravity * timeStep
						* timeStep / 2;
				monkey.jumpSpeed = monkey.jumpSpeed + gravity * timeStep;
				jumpOffset = dy;

				boolean canFall = MapCollision.isClearBelow(
						monkey.getX(), monkey.getY(), monkey.getWidth(),
						jumpOffset);
				// A blocked step shrinks one pixel at a time to close the gap; if it is still
				// blocked once at 1 or less, the monkey lands.
				while (canFall == false && jumpOffset > 1) {
					jumpOffset -= 1;
					canFall = MapCollision.isClearBelow(monkey.getX(),
							monkey.getY(), monkey.getWidth(), jumpOffset);
				}

				// While this is true the monkey keeps moving down. When it is false, vertical
				// speed and jump state are reset and running starts.
				if (canFall) {
					monkey.setFalling(true);
					if (monkey.getY() > 400) {
						Vector3 cp = camera.position.cpy();

						// The camera follows down but never below center y 240; a step that would
						// pass it snaps the camera to 240 and bgY to 0.
						if (cp.y - jumpOffset >= 240) {
							moveCamera(new Vector3(0, -jumpOffset, 0));
							bgY -= jumpOffset;
						} else if (cp.y != 240) {
							bgY = 0;
							moveCamera(new Vector3(0, 240 - cp.y, 0));
						}
					}

					// While wasHit is set the monkey stays put, though falling state and speed
					// still update.
					if (monkey.wasHit == false) {
						monkey.setY(monkey.getY() - jumpOffset);
					}

				} else {
					// Landing clears speed, jump count and jump time so the next jump starts
					// fresh.
					dy = 0;
					monkey.jumpSpeed = 0;
					monkey.jumpCount = 0;
					monkey.jumpTime = 0;
					monkey.setFalling(false);
					monkey.startRunning();
				}
			}

		}

		// The map is drawn over the background and under the enemies and HUD.
		mapRenderer.setView(camera);
		mapRenderer.render();

		batch.begin();
		for (int i = 0; i < enemies.size(); i++) {
			Enemy d = enemies.get(i);
			d.draw(batch);
		}
		batch.end();

		batch = getBatch();
		batch.begin();
		// The banana count is drawn like the distance in drawHud, from x 285 beside the icon at
		// 240.
		String strScore = "" + Math.abs(bananaScore);

		batch.draw(bananaRegion, 240 + scrX, 434 + scrY);
		float xOff = 285;
		for (int i = 0; i < strScore.length(); i++) {
			TextureRegion reg = digits[Integer.parseInt("" + strScore.charAt(i))];

			batch.draw(reg, xOff + scrX, 434 + scrY);
			xOff += reg.getRegionWidth();
		}
		batch.end();

		drawHud(scrX, scrY);
	}

	/**
	 * Shifts both result overlays with the camera so they stay fixed on screen.
	 */
	private void moveCamera(Vector3 pushVector2) {
		camera.position.add(pushVector2);
		GameOverScreen.instance.moveBy(pushVector2.x, pushVector2.y);
		GoodJobScreen.instance.moveBy(pushVector2.x, pushVector2.y);
	}

	private static boolean isPlaying() {
		return !GoodJobScreen.instance.isVisible()
				&& !GameOverScreen.instance.isVisible();
	}

	/**
	 * A tap jumps at once and sets tapHeld so update retries jumps until release; returning false
	 * leaves the event unconsumed.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		if (isPlaying() && lives > 0) {
			monkey.jump();
			tapHeld = true;
		}
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (isPlaying()) {
			tapHeld = false;
			monkey.setIdle();
		}
		return false;
	}

	/**
	 * super.keyDown runs first so the stage still sees the key; only DPAD_UP jumps.
	 */
	@Override
	public boolean keyDown(int keycode) {
		super.keyDown(keycode);
		if (isPlaying() && lives > 0) {
			if (keycode == Input.Keys.DPAD_UP) {
				monkey.jump();
				tapHeld = true;
			}
		}
		return false;
	}

	/**
	 * Any key release while playing idles the monkey, but only DPAD_UP clears tapHeld.
	 */
	@Override
	public boolean keyUp(int keycode) {

		if (isPlaying()) {
			if (keycode == Input.Keys.DPAD_UP) {
				tapHeld = false;
			}
			monkey.setIdle();
		}
		return false;
	}
}
