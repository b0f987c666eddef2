/*
 * Drives a race from the stage select: paging, locked stages and starting; the countdown and each
 * kind of steering input; an enemy placed by writing a map marker; and ranking entry at the
 * finish. player() reads slot 0 of GV.op, where the player object is expected. Steering is
 * measured by p.vec against 64, straight ahead, and each input case sets it back to 64 so the next
 * case starts level.
 */
package net.fennovex.o3race.Event;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.fennovex.game.Driver;
import net.fennovex.game.T;
import net.fennovex.game.data.GV;
import net.fennovex.game.data.LocalINI;
import net.fennovex.game.data.Sound;
import net.fennovex.o3race.G;
import net.fennovex.o3race.R;
import net.fennovex.o3race.Object.OPlayer;
import net.fennovex.o3race.Stage.Stage;

@RunWith(RobolectricTestRunner.class)
public class RaceTest {
	Driver g;

	@Before
	public void start() throws Exception {
		g = Games.select();
	}

	OPlayer player() {
		return (OPlayer) GV.op.list[0];
	}

	@Test
	public void stageSelectTurnsPagesRefusesLockedStagesAndStarts() throws Exception {
		ESelect select = (ESelect) g.event();
		// A locked stage leaves the stage number at 0 and plays R.raw.s19; Sound.played waits up
		// to two seconds for it.
		g.tap(50, 68); // STAGE 2 is locked
		assertEquals(0, G.stage);
		assertFalse(Sound.played(R.raw.s19).isEmpty());
		g.tap(50, 42);
		assertEquals(1, G.stage);
		// The empty ranking text is shown for stage 1.
		assertEquals("1: --'--\"---", ESelect.sbf[0]);
		g.draw();
		g.tap(160, 77); // PAGE >>>
		g.press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("STAGE 21", select.obj.list[0].gets(1));
		g.press(KeyEvent.KEYCODE_DPAD_LEFT);
		g.tap(160, 45); // <<< PAGE
		// Trace: PAGE >>> and then RIGHT reach the page starting at STAGE 21; LEFT and one <<< go
		// back to the first page; the next <<< wraps to the last page, which starts at RANDOM 11.
		g.tap(160, 45); // wraps to the last page
		assertEquals("RANDOM 11", select.obj.list[0].gets(1));
		g.tap(160, 45);
		assertEquals("RANDOM 1", select.obj.list[0].gets(1));
		g.tap(50, 42); // RANDOM 1 is open, RANDOM 2 is not
		// RANDOM 1 is stage 71, and its map is 64 by 256.
		assertEquals(71, G.stage);
		g.tap(50, 68);
		assertEquals(71, G.stage);
		g.tap(160, 259); // START
		assertTrue(g.until(EGame.class, 5));
		assertEquals(64, G.dmx);
		assertEquals(256, G.dmy);

		g.act.onEventChange(5);
		g.frames(1);
		g.tap(108, 308); // BACK TO TITLE
		assertTrue(g.event() instanceof ETitle);
		g.frames(2);
		g.tap(100, 160);
		g.frames(1);
		g.press(KeyEvent.KEYCODE_BACK);
		assertTrue(g.event() instanceof ETitle);
	}

	@Test
	public void raceStartsAfterTheCountdownAndEachInputSteers() {
		EGame game = Games.race(g, 0);
		// Stage 1's map is 16 wide and the race has 3 laps.
		assertEquals(16, G.dmx);
		assertEquals(3, G.lapm);
		g.draw();
		OPlayer p = player();
		int y = p.y;
		g.frames(10);
		// The player moves up the map, so y gets smaller once the countdown is over.
		assertTrue(p.y < y);

		g.touch(MotionEvent.ACTION_DOWN, 108, 200);
		g.frames(1);
		g.touch(MotionEvent.ACTION_MOVE, 60, 200);
		g.frames(1);
		// In the direction tables 64 points up and higher values turn counterclockwise, so vec
		// above 64 means the car leans left.
		assertTrue(p.vec > 64); // dragged left
		g.touch(MotionEvent.ACTION_UP, 60, 200);
		p.vec = 64;

		g.act.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		g.frames(5);
		g.act.onKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertTrue(p.vec < 64);
		p.vec = 64;

		g.touch(MotionEvent.ACTION_DOWN, 108, 200); // a touch gives the mouse back control
		g.touch(MotionEvent.ACTION_UP, 108, 200);
		// A mouse press and then a hover to its left steer left, as the drag did.
		g.view.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 200, 0));
		g.frames(1);
		g.view.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 100, 200, 0));
		g.frames(1);
		assertTrue(p.vec > 64);
		p.vec = 64;

		// A trackball movement of +1 in x steers right.
		g.view.onTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1f, 0, 0));
		g.frames(1);
		assertTrue(p.vec < 64);

		// heading right into the wall costs power
		p.vec = 0;
		// vec 0 points right, as arc_x[0] is 256, so after 120 frames against the wall power has
		// dropped while the race goes on in mode 10.
		g.frames(120);
		assertTrue(p.hp < 100);
		assertEquals(10, game.mode);
	}

	@Test
	public void anEnemyFromAMapMarkerHitsThePlayerAndCostsPower() throws Exception {
		Games.race(g, 0);
		OPlayer p = player();
		// a stopped slug (type 20, lap 0) 50 rows ahead of the player, in its column
		int cell = G.calcmappointm(p.x >> G.D_BSIZE, (p.y >> G.D_BSIZE) - 50);
		// The cell is found by shifting pixel coordinates down by D_BSIZE; 50 rows up the map
		// means 50 rows ahead of the player.
		G.d[cell] = T.c2b(0x80);
		// Waits up to 600 frames for the first loss of power; one hit takes 100 down to 90.
		for (int i = 0; i < 600 && p.hp == 100; i++) g.frames(1);
		// The enemy stays listed under type 20 and the cell it came from.
		assertNotNull(GV.oe.getObjectfrom(20, cell));
		assertEquals(90, p.hp);
		assertFalse(Sound.played(R.raw.s16).isEmpty());
	}

	@Test
	public void finishingEntersTheRankingAndOpensTheNextStage() throws Exception {
		EGame game = Games.race(g, 0);
		// Three laps of a 3-lap race leave the lap counter at 4 once mode 30 is reached.
		for (int i = 0; i < 3000 && game.mode != 30; i++) g.frames(1);
		assertEquals(4, G.lap);
		assertTrue(g.until(EClear.class, 400));
		EClear clear = (EClear) g.event();
		int time = G.time;
		assertEquals(0, clear.rankno);
		assertEquals(time, G.getRanking(1, 0, 0));
		assertEquals(T.nowintdate(), G.getRanking(1, 0, 1));
		g.draw();
		// Building a LocalINI reads storage again, so the ranking being there shows it was written
		// when the clear screen opened.
		new LocalINI(g.act); // saved at once
		assertEquals(time, G.getRanking(1, 0, 0));

		g.tap(100, 258); // STAGE SELECT
		assertTrue(g.event() instanceof ESelect);
		g.frames(1);
		g.tap(50, 68); // STAGE 2 is open now
		assertEquals(2, G.stage);

		// The clear screen is re-entered as event 6 with a slower and then a faster time, which
		// rank second and first.
		G.stage = 1;
		G.time = time + 100; // a slower time goes below
		g.act.onEventChange(6);
		assertEquals(1, ((EClear) g.event()).rankno);
		g.tap(100, 218); // RETRY
		assertTrue(g.event() instanceof EGame);
		assertEquals(1, G.stage);
		G.time = time - 100; // a faster one goes first
		g.act.onEventChange(6);
		assertEquals(0, ((EClear) g.event()).rankno);
		g.tap(100, 298); // TITLE
		assertTrue(g.event() instanceof ETitle);
		g.act.onEventChange(6);
		g.press(KeyEvent.KEYCODE_BACK);
		assertTrue(g.event() instanceof ESelect);
	}
}
