/*
 * Runs a Main activity under Robolectric by reading a semicolon-separated script from the
 * play.script system property and acting out each command in order. Each command is split on
 * whitespace, and its first word picks between touch, key, lifecycle, trackball, mouse, event and
 * screenshot actions. Touch and mouse commands go through at(), which turns base coordinates into
 * view pixels. Key commands go straight to the activity's onKeyDown and onKeyUp. The controller in
 * ctl is replaced on "restart", so each command reads the activity and view through it afresh.
 */
package net.fennovex.game;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import host.AudioDecoder;
import host.DisplayShadow;
import net.fennovex.game.data.GV;
import net.fennovex.o3race.Main;

/**
 * The start: Robolectric stands in for the phone. Main runs in real time on its own render
 * thread while the script in -Dplay.script plays the user's hands and saves the screen as PNG
 * files in shots/. Not a test; surefire's default includes skip it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DisplayShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	/**
	 * Replaced by "restart", so nothing may keep the old activity or view across commands.
	 */
	ActivityController<Main> ctl;

	@Test
	public void play() throws Exception {
		AudioDecoder.register();
		ctl = Robolectric.buildActivity(Main.class).setup();
		File dir = new File("shots");
		dir.mkdirs();
		// Example: the default script splits into "wait 5000" and " shot title.png", and trim
		// drops the leading space so the second command's first word is "shot".
		String script = System.getProperty("play.script", "wait 5000; shot title.png");
		for (String line : script.split(";")) {
			// An empty segment, such as one after a trailing ";", splits to a single empty word
			// and reaches the default branch, which throws.
			String[] w = line.trim().split("\\s+");
			// Fetched on every command because a "restart" earlier in the script swaps the
			// controller.
			GameActivity act = ctl.get();
			switch (w[0]) {
			case "tap":
				touch(MotionEvent.ACTION_DOWN, w);
				// The pauses let the render thread, which runs on its own, see the press before
				// the release and the release before the next command.
				Thread.sleep(50);
				touch(MotionEvent.ACTION_UP, w);
				Thread.sleep(50);
				break;
			case "down":
				touch(MotionEvent.ACTION_DOWN, w);
				break;
			case "move":
				touch(MotionEvent.ACTION_MOVE, w);
				break;
			case "up":
				touch(MotionEvent.ACTION_UP, w);
				break;
			case "key":
				// "key" sends a down and an up with short pauses; "hold" and "release" split them
				// so that "wait" commands can go between.
				act.onKeyDown(code(w[1]), new KeyEvent(KeyEvent.ACTION_DOWN, code(w[1])));
				Thread.sleep(20);
				act.onKeyUp(code(w[1]), new KeyEvent(KeyEvent.ACTION_UP, code(w[1])));
				Thread.sleep(50);
				break;
			case "hold":
				act.onKeyDown(code(w[1]), new KeyEvent(KeyEvent.ACTION_DOWN, code(w[1])));
				break;
			case "release":
				act.onKeyUp(code(w[1]), new KeyEvent(KeyEvent.ACTION_UP, code(w[1])));
				break;
			case "wait":
				Thread.sleep(Integer.parseInt(w[1]));
				break;
			case "shot":
				// Saves whatever frame DisplayShadow holds at this moment; PNG ignores the quality
				// argument of 100.
				Bitmap frame = DisplayShadow.frame;
				try (FileOutputStream out = new FileOutputStream(new File(dir, w[1]))) {
					frame.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				// Prints the class of the current event next to the file name, so each picture can
				// be matched to the screen it shows.
				System.out.println("shot " + w[1] + ": " + GameActivity.nowevt.getClass().getSimpleName());
				break;
			case "pause":
				ctl.pause();
				break;
			case "resume":
				ctl.resume();
				break;
			case "restart":
				// Runs the whole teardown before building a fresh Main, so the new activity starts
				// with nothing left over from the old one.
				ctl.pause().stop().destroy();
				ctl = Robolectric.buildActivity(Main.class).setup();
				break;
			case "trackball":
				// Trackball values are passed through unchanged as relative movement, without the
				// base-to-pixel conversion that touches get.
				view().onTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, Float.parseFloat(w[1]), Float.parseFloat(w[2]), 0));
				break;
			case "mouse":
				view().onGenericMotionEvent(at(MotionEvent.ACTION_HOVER_MOVE, w));
				break;
			case "event":
				act.onEventChange(Integer.parseInt(w[1]));
				break;
			default:
				throw new IllegalArgumentException("unknown script command: " + line);
			}
		}
		// Pauses at the end unless the script has already made the activity finish, for example
		// with a BACK key.
		if (!ctl.get().isFinishing()) ctl.pause();
	}

	// X Y are base coordinates, converted to the view's pixels as the view converts them back.
	MotionEvent at(int action, String[] w) {
		// Example: with XOFS 0 and XSCALE 2, base x 100 becomes 200.5; the half pixel keeps the
		// view's conversion back from landing on the value below.
		float x = (Integer.parseInt(w[1]) + GV.XOFS) * GV.XSCALE + 0.5f;
		float y = (Integer.parseInt(w[2]) + GV.YOFS) * GV.YSCALE + 0.5f;
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	void touch(int action, String[] w) {
		view().onTouchEvent(at(action, w));
	}

	android.view.View view() {
		// The cast through GameActivity reaches its view field, which is returned as a plain View
		// because only View event handlers are called on it.
		return (android.view.View) ((GameActivity) ctl.get()).view;
	}

	static int code(String name) {
		// Example: "DPAD_UP" becomes KEYCODE_DPAD_UP; a name Android does not know gives
		// KEYCODE_UNKNOWN.
		return KeyEvent.keyCodeFromString("KEYCODE_" + name);
	}
}
