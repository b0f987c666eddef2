/*
 * Tests the two ways a race ends early: running out of power, which leads to game over, and the
 * pause menu. Games.select puts every test on the stage select, and Games.race starts stage 1 or
 * 50 and waits for mode 10. Game over and pause screens are then re-entered with onEventChange, so
 * each button is tried from a fresh screen. The last test checks that late on the final stage the
 * pause menu only continues, and that the finish ignores BACK.
 */
package net.fennovex.o3race.Event;

import static org.junit.Assert.*;

import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.fennovex.game.Driver;
import net.fennovex.game.data.GV;
import net.fennovex.o3race.G;
import net.fennovex.o3race.Object.OPlayer;

@RunWith(RobolectricTestRunner.class)
public class PauseGameOverTest {
	Driver g;

	@Before
	public void start() throws Exception {
		g = Games.select();
	}

	@Test
	public void noPowerAndStoppedIsGameOverWithItsChoices() {
		EGame game = Games.race(g, 0);
		OPlayer p = (OPlayer) GV.op.list[0];
		// Power at zero does not end the race at once: the player keeps sliding in mode 10 until
		// it stops, then mode 20 removes it from the list.
		p.hp = 0;
		g.frames(300); // still sliding
		assertEquals(10, game.mode);
		assertSame(p, GV.op.list[0]);
		for (int i = 0; i < 800 && game.mode == 10; i++) g.frames(1);
		assertEquals(20, game.mode);
		assertNull(GV.op.list[0]);
		g.draw();
		// The game over screen must follow within 151 frames of mode 20.
		assertTrue(g.until(EGameover.class, 151));
		g.draw();
		g.tap(100, 160); // RETRY
		assertTrue(g.event() instanceof EGame);
		// Event 3 is re-entered after each button so the next button is tried on a new game over
		// screen.
		g.act.onEventChange(3);
		g.tap(100, 210); // STAGE SELECT
		assertTrue(g.event() instanceof ESelect);
		g.act.onEventChange(3);
		g.tap(100, 260); // TITLE
		assertTrue(g.event() instanceof ETitle);
		g.act.onEventChange(3);
		// BACK on the game over screen leads to the stage select.
		g.press(KeyEvent.KEYCODE_BACK);
		assertTrue(g.event() instanceof ESelect);
	}

	@Test
	public void pauseFreezesTheRaceAndEachButtonLeadsOn() throws Exception {
		EGame game = Games.race(g, 0);
		g.frames(10);
		g.press(KeyEvent.KEYCODE_BACK);
		assertEquals(50, game.mode);
		// Time and position are recorded so the 60 paused frames can be shown to change neither.
		int time = G.time, y = GV.op.list[0].y;
		g.frames(60);
		assertEquals(time, G.time);
		assertEquals(y, GV.op.list[0].y);
		g.draw();
		g.tap(100, 128); // CONTINUE
		assertEquals(10, game.mode);
		g.frames(10);
		assertTrue(G.time > time);

		g.background(); // leaving the app pauses too
		g.frames(1);
		assertEquals(50, game.mode);
		g.press(KeyEvent.KEYCODE_ENTER); // no highlight: the first button
		assertEquals(10, game.mode);

		g.press(KeyEvent.KEYCODE_BACK);
		g.tap(100, 178); // RETRY
		// RETRY builds a new EGame on the same stage rather than resuming the old one.
		assertNotSame(game, g.event());
		game = (EGame) g.event();
		assertEquals(1, G.stage);
		// Forcing mode 10 lets BACK find a running race without waiting out the countdown.
		game.mode = 10;
		g.frames(1);
		g.press(KeyEvent.KEYCODE_BACK);
		g.tap(100, 218); // STAGE SELECT
		assertTrue(g.event() instanceof ESelect);
		g.frames(1);
		game = Games.race(g, 0);
		g.press(KeyEvent.KEYCODE_BACK);
		g.tap(100, 258); // TITLE
		assertTrue(g.event() instanceof ETitle);
	}

	@Test
	public void theLastStageAfterLapTwoOnlyContinuesAndTheFinishCannotBePaused() {
		for (int s = 1; s < 50; s++) G.setRanking(s, 0, 7200, 20260101);
		g.act.onEventChange(5);
		g.frames(1);
		for (int i = 0; i < 4; i++) g.tap(160, 77); // PAGE >>> to stages 41-50
		EGame game = Games.race(g, 9);
		assertEquals(50, G.stage);
		// With lap set to 3, the fourth button reads CONTINUE!!!, and tapping TITLE resumes the
		// race instead of leaving.
		G.lap = 3;
		g.frames(1);
		g.press(KeyEvent.KEYCODE_BACK);
		assertEquals("CONTINUE!!!", game.buttons.list[3].gets(1));
		g.tap(100, 258); // TITLE continues too
		assertEquals(10, game.mode);

		G.lap = G.lapm;
		// With the last lap set, the race must reach mode 30 within 1200 frames, and BACK leaves
		// that mode unchanged.
		for (int i = 0; i < 1200 && game.mode == 10; i++) g.frames(1);
		assertEquals(30, game.mode);
		g.press(KeyEvent.KEYCODE_BACK);
		assertEquals(30, game.mode);
	}
}
