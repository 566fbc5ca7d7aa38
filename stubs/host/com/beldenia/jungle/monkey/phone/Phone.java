// Phone stand-in. Android's host here is Robolectric; the GPU, EGL and the GL thread are not
// there, so this does the device's part and no more: it starts MainActivity as a fresh app
// process would, with the ad server stand-in behind the game's ad URLs, creates the GL surface
// (GL calls answer success and draw nothing) so that MonkeyGame.create() runs, and then gives
// frames at 60 a second, touches in screen pixels (800 x 480, y down) and keys.
package com.beldenia.jungle.monkey.phone;

import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.mock;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.beldenia.jungle.monkey.AdSettings;
import com.beldenia.jungle.monkey.MainActivity;
import com.beldenia.jungle.monkey.MonkeyGame;
import com.beldenia.jungle.monkey.SoundManager;
import com.beldenia.jungle.monkey.actors.GameOverScreen;
import com.beldenia.jungle.monkey.actors.GoodJobScreen;
import com.beldenia.jungle.monkey.screen.MainMenuScreen;

import org.mockito.invocation.InvocationOnMock;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.Set;
import java.util.TreeMap;

import javax.microedition.khronos.opengles.GL10;

public final class Phone {

	public static final File AD_SERVER_FILES = new File("stubs/host/adserver");
	private static final long FRAME_NANOS = 1000000000L / 60;
	private static AdServer adServer;

	public final MainActivity activity;
	private final AndroidGraphics graphics;
	private final GL10 gl10 = mock(GL10.class, Phone::success);
	private long lastFrame;

	private Phone(MainActivity activity) {
		this.activity = activity;
		graphics = (AndroidGraphics) activity.getGraphics();
		graphics.onSurfaceCreated(gl10, null);
		Gdx.gl = Gdx.gl20 = mock(GL20.class, Phone::success);
		graphics.onSurfaceChanged(gl10, 800, 480);
	}

	public static Phone start() throws IOException {
		return start(AD_SERVER_FILES);
	}

	/** Starts the game with the ad server stand-in serving the given folder. */
	public static Phone start(File adServerFiles) throws IOException {
		// what a fresh process has: no sound manager yet and no ads read
		SoundManager.instance = null;
		AdSettings.firstAdUrl = AdSettings.secondAdUrl = AdSettings.thirdAdUrl = "";
		if (adServer == null) {
			adServer = new AdServer(adServerFiles);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(adServer.getPort()));
		}
		adServer.serve(adServerFiles);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("358240051111110");
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// a phone that has run the game before has the ad config and icons by the first frame
		waitForNewThreads(before);
		return new Phone(activity);
	}

	public static AdServer adServer() {
		return adServer;
	}

	/** Waits for the threads that the game started itself (they have no name of their own). */
	private static void waitForNewThreads(Set<Thread> before) {
		long end = System.currentTimeMillis() + 10000;
		boolean waited = true;
		while (waited && System.currentTimeMillis() < end) {
			waited = false;
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (!before.contains(thread) && thread.getName().startsWith("Thread-") && thread.isAlive()) {
					try {
						thread.join(Math.max(1, end - System.currentTimeMillis()));
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					}
					waited = true;
				}
			}
		}
	}

	private static Object success(InvocationOnMock call) throws Throwable {
		for (Object argument : call.getArguments()) {
			if (argument instanceof IntBuffer && ((IntBuffer) argument).capacity() > 0) {
				((IntBuffer) argument).put(0, 1);
			}
		}
		Class<?> type = call.getMethod().getReturnType();
		if (type == int.class) {
			return 1;
		} else if (type == boolean.class) {
			return true;
		} else if (type == String.class) {
			return call.getMethod().getName().equals("glGetString") ? "OpenGL ES 2.0" : "";
		}
		return RETURNS_DEFAULTS.answer(call);
	}

	public void frames(int count) {
		for (int i = 0; i < count; i++) {
			long wait = lastFrame + FRAME_NANOS - System.nanoTime();
			if (wait > 0) {
				try {
					Thread.sleep(wait / 1000000, (int) (wait % 1000000));
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
			}
			lastFrame = System.nanoTime();
			graphics.onDrawFrame(gl10);
			// the main thread's queue runs between frames, as on a phone
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		graphics.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** A finger goes down; the game sees it on the next frame. */
	public void press(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
	}

	/** The finger comes up, and the next frame runs. */
	public void release(float x, float y) {
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	/** A finger down and up at one point, seen on the next frame. */
	public void tap(float x, float y) {
		hold(x, y, 0);
	}

	/** A finger held down for the given number of frames. */
	public void hold(float x, float y, int frames) {
		press(x, y);
		frames(frames);
		release(x, y);
	}

	/** A key pressed and released, seen on the next frame. */
	public void key(int keyCode) {
		View view = graphics.getView();
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		frames(1);
	}

	/** What a player would see now; an opened page is told once. */
	public String report() {
		Object screen = MonkeyGame.instance.getScreen();
		StringBuilder out = new StringBuilder(screen.getClass().getSimpleName());
		if (GameOverScreen.instance != null && GameOverScreen.instance.isVisible()) {
			out.append(", Game Over: distance ").append((int) field(GameOverScreen.instance, "distance"))
					.append(", bananas ").append((int) field(GameOverScreen.instance, "bananas"))
					.append(", best ").append((int) field(GameOverScreen.instance, "bestDistance"));
		} else if (GoodJobScreen.instance != null && GoodJobScreen.instance.isVisible()) {
			out.append(", Good Job");
		} else if (screen instanceof MainMenuScreen) {
			Object level = field(screen, "stage");
			out.append(", distance ").append((int) field(level, "distance"))
					.append(", bananas ").append((int) field(level, "bananaScore"));
		}
		TreeMap<String, Object> settings = new TreeMap<>(activity.getSharedPreferences("setting", 0).getAll());
		// the ad settings are told by the ad server stand-in's own log
		settings.keySet().removeIf(key -> key.startsWith("ad"));
		out.append("; settings ").append(settings);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("; dialog: ").append(dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText())
					.append(" / ").append(dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
		}
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (opened != null) {
			out.append("; opened ").append(opened.getData());
		}
		return out.toString();
	}

	/** Reads a field of the game that a player sees drawn, by name. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object target, String name) {
		for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return null;
	}
}
