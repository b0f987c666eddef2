/*
 * Takes Main from the title through the idle demo and back, tests the input screen opened as event
 * 254, and checks that a plain GameActivity opens EFF_Test and closes on BACK. texts() captures
 * strings by overriding drawText on a throwaway canvas, so the asserts read what an event would
 * draw without comparing pixels. Each test starts from Games.title, which resets the stage and the
 * select page before starting.
 */
package net.fennovex.o3race.Event;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.fennovex.game.Driver;
import net.fennovex.game.GameActivity;
import net.fennovex.game.data.GV;
import net.fennovex.game.event.EFF_Test;
import net.fennovex.o3race.G;

@RunWith(RobolectricTestRunner.class)
public class DemoInputTest {
	Driver g;

	@Before
	public void start() throws Exception {
		g = Games.title();
	}

	/** The texts that the current event draws. */
	List<String> texts() {
		List<String> texts = new ArrayList<>();
		// The bitmap has the canvas size so the draw runs as it would on screen; only drawText is
		// caught, and every other call draws into the bitmap.
		Canvas cv = new Canvas(Bitmap.createBitmap(GV.CV_XSIZE, GV.CV_YSIZE, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		};
		g.event().drawf(cv);
		return texts;
	}

	@Test
	public void anIdleTitleStartsTheDemoWhichEndsOnInputAndRestoresVibration() {
		// The title must still be showing after these idle frames, and the demo must follow within
		// 20 more.
		g.frames(1390);
		assertTrue(g.event() instanceof ETitle);
		assertTrue(g.until(EAttract.class, 20));
		EAttract demo = (EAttract) g.event();
		// Vibration is off while the demo runs; the asserts after each exit check that it has been
		// set back to 1.
		assertEquals(0, GV.vib_se);
		g.frames(560);
		assertEquals(10, demo.mode);
		// The player's position is recorded so the asserts can show movement that no input caused.
		int x = GV.op.list[0].x, y = GV.op.list[0].y;
		g.frames(30);
		assertTrue(GV.op.list[0].x != x || GV.op.list[0].y != y); // it drives itself
		g.draw();
		// A single touch must move the demo to mode 30 by the next frame, and the title must
		// follow within 80 frames.
		g.touch(MotionEvent.ACTION_DOWN, 100, 100);
		g.frames(1);
		assertEquals(30, demo.mode);
		assertTrue(g.until(ETitle.class, 80));
		assertEquals(1, GV.vib_se);

		// The demo is re-entered directly to check the two other exits: a key press and the time
		// running out.
		g.act.onEventChange(8);
		g.frames(10);
		g.press(KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(g.until(ETitle.class, 80));
		g.act.onEventChange(8);
		G.time = 14400; // the demo's time is up
		assertTrue(g.until(ETitle.class, 80));
		assertEquals(1, GV.vib_se);
	}

	@Test
	public void theInputTestScreenMarksTouchesKeysAndTheDirection() {
		g.act.onEventChange(254);
		g.touch(MotionEvent.ACTION_DOWN, 108, 112); // 50 above the centre
		g.act.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
		g.frames(1);
		assertEquals(1, GV.mte[0]);
		// mtx holds the base x plus XOFS, allowed to be off by one after the round trip through
		// pixels.
		assertEquals(108 + GV.XOFS, GV.mtx[0], 1);
		List<String> texts = texts();
		// "[64]" is the direction shown for a touch straight above the centre, the index of upward
		// in the direction tables.
		assertTrue(texts.contains("[64]"));
		assertTrue(texts.contains("0 : " + KeyEvent.KEYCODE_DPAD_UP));
		assertTrue(texts.contains("" + KeyEvent.KEYCODE_DPAD_UP));

		// A two-pointer event is built by hand, with pointer index 1 shifted into the action so
		// that the second pointer, id 1, is the one going down.
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		props[1].id = 1;
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		at[0].x = 30;
		at[0].y = 40;
		at[1].x = 200;
		at[1].y = 300;
		g.view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				2, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
		assertEquals(1, GV.mte[1]);
		// Example: with XSCALE 2, pixel x 200 is expected to give 100; the raw pixels are divided
		// and truncated, with no offset taken off.
		assertEquals((int) (200 / GV.XSCALE), GV.mtx[1]);
		assertEquals((int) (300 / GV.YSCALE), GV.mty[1]);
		g.touch(MotionEvent.ACTION_UP, 108, 112);
		g.frames(1);
		assertEquals(0, GV.mte[0]);
		g.press(KeyEvent.KEYCODE_BACK);
		assertTrue(g.event() instanceof ETitle);
	}

	@Test
	public void thePlainEngineOpensItsOwnFirstEventAndBackCloses() throws Exception {
		// Starts the engine's own activity class rather than Main.
		Driver engine = Driver.start(GameActivity.class);
		assertTrue(engine.event() instanceof EFF_Test);
		engine.frames(1);
		engine.draw();
		engine.press(KeyEvent.KEYCODE_BACK);
		assertTrue(engine.act.isFinishing());
	}
}
