// The start command: starts MainActivity on the phone stand-in and plays the steps of a text file,
// printing after each step what a player would see. Not a test; run it with
//   mvn -q test -Dtest=PlayOnPhone [-Dplay=FILE]
// Steps, one a line (# starts a comment): "frames N" runs N frames (60 a second); "tap X Y" taps
// at screen pixels (800 x 480, y down); "hold X Y N" holds a tap for N frames; "key NAME" presses
// a key (BACK, ESCAPE, DPAD_UP); "dialog Rate" or "dialog Cancel" answers the rate dialog.
package com.beldenia.jungle.monkey.phone;

import android.app.AlertDialog;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public final class PlayOnPhone {

	@Test
	public void play() throws Exception {
		String steps = System.getProperty("play", "stubs/host/play.txt");
		// what the game and the stand-ins log shows too
		ShadowLog.stream = System.out;
		Phone phone = Phone.start();
		System.out.println("start -> " + phone.report());
		for (String line : Files.readAllLines(Paths.get(steps))) {
			String step = line.replaceAll("#.*", "").trim();
			if (step.isEmpty()) {
				continue;
			}
			String[] words = step.split("\\s+");
			switch (words[0]) {
				case "frames":
					phone.frames(Integer.parseInt(words[1]));
					break;
				case "tap":
					phone.tap(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
					break;
				case "hold":
					phone.hold(Float.parseFloat(words[1]), Float.parseFloat(words[2]), Integer.parseInt(words[3]));
					break;
				case "dialog":
					ShadowAlertDialog.getLatestAlertDialog().getButton(words[1].equals("Cancel")
							? AlertDialog.BUTTON_NEUTRAL : AlertDialog.BUTTON_POSITIVE).performClick();
					phone.frames(1);
					break;
				case "key":
					phone.key(KeyEvent.keyCodeFromString("KEYCODE_" + words[1]));
					break;
				default:
					throw new IllegalArgumentException("unknown step: " + line);
			}
			System.out.println(step + " -> " + phone.report());
		}
	}
}
