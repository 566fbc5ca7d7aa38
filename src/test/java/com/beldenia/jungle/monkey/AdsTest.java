package com.beldenia.jungle.monkey;

import static com.beldenia.jungle.monkey.phone.Phone.field;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import com.beldenia.jungle.monkey.actors.GameOverScreen;
import com.beldenia.jungle.monkey.actors.GoodJobScreen;
import com.beldenia.jungle.monkey.phone.AdServer;
import com.beldenia.jungle.monkey.phone.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/**
	 * The packages of the shipped config's ad1 to ad3, in order. Tests index them with i and build
	 * keys such as "ad" + (i + 1).
	 */
	private static final String[] PACKAGES = {"com.example.fruitpuzzle", "com.example.riverboat", "com.example.skyblocks"};

	@Rule
	public TemporaryFolder temporary = new TemporaryFolder();

	/** An ad server folder with this config (none for null) and the shipped icons. */
	private File adServerFiles(String config) throws IOException {
		// The shipped icons are copied, so only the config differs from the shipped folder. With a
		// null config no showad1.txt exists, and the server answers 404 for it.
		File folder = temporary.newFolder();
		File icons = new File(folder, "adicons");
		icons.mkdir();
		for (File icon : new File(Phone.AD_SERVER_FILES, "adicons").listFiles()) {
			Files.copy(icon.toPath(), new File(icons, icon.getName()).toPath());
		}
		if (config != null) {
			Files.write(new File(folder, "showad1.txt").toPath(), config.getBytes(StandardCharsets.UTF_8));
		}
		return folder;
	}

	private static SharedPreferences settings(Phone phone) {
		return phone.activity.getSharedPreferences("setting", 0);
	}

	private static int iconRequests(String packageName) {
		// The ad server is shared across starts and keeps every request, so this is a running
		// total. For example, com.example.riverboat is counted under
		// /adicons/com_example_riverboat.png.
		return Collections.frequency(Phone.adServer().requests, "/adicons/" + packageName.replace('.', '_') + ".png");
	}

	@Test
	public void theConfigIsStoredAndALineWithoutThreeFieldsIsSkipped() throws Exception {
		SharedPreferences settings = settings(Phone.start());
		for (int i = 0; i < 3; i++) {
			assertEquals(PACKAGES[i], settings.getString("ad" + (i + 1), null));
			assertEquals(1, settings.getInt("ad" + (i + 1) + "versiontmp", 0));
		}
		assertArrayEquals(PACKAGES, new String[] {AdSettings.firstAdUrl, AdSettings.secondAdUrl, AdSettings.thirdAdUrl});

		// ad4 has two fields and ad5 has four, so both lines are skipped. ad6 has exactly three
		// and is stored under "ad6", which shows the key comes from the line's first field and not
		// from its position.
		settings = settings(Phone.start(adServerFiles("ad4:com.example.four\nad5:com.example.five:2:x\nad6:com.example.six:3\n")));
		assertFalse(settings.contains("ad4"));
		assertFalse(settings.contains("ad5"));
		assertEquals("com.example.six", settings.getString("ad6", null));
	}

	@Test
	public void iconsAreCachedAndANewerVersionIsDownloadedAgain() throws Exception {
		SharedPreferences settings = settings(Phone.start());
		for (int i = 0; i < 3; i++) {
			File icon = new File(Phone.AD_SERVER_FILES, "adicons/" + PACKAGES[i].replace('.', '_') + ".png");
			assertArrayEquals(Files.readAllBytes(icon.toPath()), Files.readAllBytes(new File(AdImageCache.getCachePath(PACKAGES[i])).toPath()));
			assertEquals(1, settings.getInt("ad" + (i + 1) + "version", 0));
		}
		// Counts are taken before the second start, so the assertions below measure only what that
		// start fetched.
		int first = iconRequests(PACKAGES[0]);
		int second = iconRequests(PACKAGES[1]);

		String config = new String(Files.readAllBytes(new File(Phone.AD_SERVER_FILES, "showad1.txt").toPath()), StandardCharsets.UTF_8);
		// Only the first package's ":1" becomes ":2". The other lines keep their versions.
		settings = settings(Phone.start(adServerFiles(config.replace(PACKAGES[0] + ":1", PACKAGES[0] + ":2"))));
		// One more download for the bumped icon, none for the unchanged one, and the stored
		// version moves to 2.
		assertEquals(first + 1, iconRequests(PACKAGES[0]));
		assertEquals(second, iconRequests(PACKAGES[1]));
		assertEquals(2, settings.getInt("ad1version", 0));
	}

	@Test
	public void adButtonsOpenTheirMarketPagesAndReportTheClick() throws Exception {
		Phone phone = Phone.start();
		Play.startAndFall(phone);
		for (String button : new String[] {"ad1Button", "ad2Button", "ad3Button"}) {
			// field reads the overlay's private button fields. Non-null means the buttons were
			// built because a config was loaded.
			assertNotNull(field(GameOverScreen.instance, button));
			assertNotNull(field(GoodJobScreen.instance, button));
		}
		AdServer server = Phone.adServer();
		for (int i = 0; i < 3; i++) {
			Play.tap(phone, Play.AD_BUTTONS[i]);
			// getNextStartedActivity takes the oldest recorded start, so each pass sees the intent
			// of its own button.
			assertEquals("market://details?id=" + PACKAGES[i], shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
			String click = "ad=" + PACKAGES[i];
			// The click report arrives asynchronously. The loop polls up to 100 times every 50 ms,
			// about 5 s, before the final assert.
			for (int wait = 0; wait < 100 && server.clicks.stream().noneMatch(query -> query.endsWith(click)); wait++) {
				Thread.sleep(50);
			}
			assertTrue(server.clicks.stream().anyMatch(query -> query.endsWith(click)));
		}
	}

	@Test
	public void withoutAConfigTheOverlaysHaveNoAdButtonsAndTheGamePlaysOn() throws Exception {
		Phone phone = Phone.start(adServerFiles(null));
		Play.startAndFall(phone);
		for (String button : new String[] {"ad1Button", "ad2Button", "ad3Button"}) {
			assertNull(field(GameOverScreen.instance, button));
			assertNull(field(GoodJobScreen.instance, button));
		}
		Play.tap(phone, Play.OVER_TRY);
		phone.frames(10);
		// The tap's own frame counts as 1 after the restart, and ten more frames give 11.
		assertEquals(11, Play.distance());
	}
}
