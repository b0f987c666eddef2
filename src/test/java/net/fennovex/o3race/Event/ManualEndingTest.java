/*
 * Tests the title's hidden combination and the screens it leads to. sequence() taps VIBRATE and
 * MAPDRAW-LV down a given number of times and then MANUAL, and the counts decide which screen
 * opens: 10 and 9 open the manual, 10 and 10 the ending, and 12 and 11 fill the empty rankings and
 * open the stage select. The other tests page through the manual and reach the ending by clearing
 * stage 50.
 */
package net.fennovex.o3race.Event;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.fennovex.game.Driver;
import net.fennovex.game.data.Sound;
import net.fennovex.o3race.G;

@RunWith(RobolectricTestRunner.class)
public class ManualEndingTest {
	Driver g;

	@Before
	public void start() throws Exception {
		g = Games.title();
	}

	/** Presses VIBRATE and MAPDRAW-LV down the given times, then MANUAL. */
	void sequence(int vibrate, int mapDrawDown) {
		// The taps always come in this order, VIBRATE first, so only the counts vary between
		// calls.
		for (int i = 0; i < vibrate; i++) g.tap(58, 258);
		for (int i = 0; i < mapDrawDown; i++) g.tap(130, 228);
		g.tap(108, 287);
	}

	@Test
	public void manualPagesWrapBothWaysAndBackReturns() {
		sequence(0, 0);
		EManual manual = (EManual) g.event();
		g.frames(2);
		assertNotNull(EManual.bmp[3]);
		g.draw();
		// From page 0, <<< wraps to page 4, the tip page, whose lines must equal one entry of
		// G.tips or G.tipsr split on newlines.
		g.tap(56, 259); // <<< wraps to the tip
		assertEquals(4, manual.page);
		boolean known = false;
		for (String tip : G.tips) known |= Arrays.equals(tip.split("\n"), manual.tipLines);
		for (String tip : G.tipsr) known |= Arrays.equals(tip.split("\n"), manual.tipLines);
		assertTrue(known);
		g.draw();
		g.tap(160, 259); // >>> wraps to the first picture
		assertEquals(0, manual.page);
		g.tap(160, 259);
		assertEquals(1, manual.page);
		g.tap(108, 299); // BACK
		assertTrue(g.event() instanceof ETitle);
		g.frames(1);
		g.tap(108, 287);
		g.press(KeyEvent.KEYCODE_BACK);
		assertTrue(g.event() instanceof ETitle);
	}

	@Test
	public void tenAndTenOpenTheEndingAndANearMissTheManual() {
		// One press short of the ending combination falls back to the ordinary manual.
		sequence(10, 9);
		assertTrue(g.event() instanceof EManual);
		g.press(KeyEvent.KEYCODE_BACK);
		g.frames(1);
		sequence(10, 10);
		EEnding ending = (EEnding) g.event();
		g.frames(1);
		assertEquals(0, ending.font);
		assertEquals(G.MUSIC_TABLE[32], shadowOf(Sound.bgm()).getSourceResId());
		g.frames(500);
		g.draw();
		g.tap(108, 302); // TITLE
		assertTrue(g.event() instanceof ETitle);
	}

	@Test
	public void twelveAndElevenFillTheEmptyRankingsSoEveryStageOpens() {
		// One ranking is set before the fill, so the test can show that the fill keeps it: stage 1
		// still holds 5000 afterwards.
		G.setRanking(1, 0, 5000, 20260101);
		sequence(12, 10);
		assertTrue(g.event() instanceof EManual);
		assertEquals(0, G.getRanking(2, 0, 0));
		g.press(KeyEvent.KEYCODE_BACK);
		g.frames(1);
		sequence(12, 11);
		assertEquals(5000, G.getRanking(1, 0, 0));
		// Empty slots get a time, while index 1 of the same entry stays 0.
		assertEquals(719999, G.getRanking(2, 0, 0));
		assertEquals(719999, G.getRanking(100, 4, 0));
		assertEquals(0, G.getRanking(2, 0, 1));
		assertTrue(g.event() instanceof ESelect);
		g.frames(1);
		assertEquals(71, ESelect.maxs);
		assertEquals(101, ESelect.maxr);
	}

	@Test
	public void clearingTheLastStageLeadsToTheEnding() {
		// Stages 1 to 49 get a ranking so that stage 50 is open on the select.
		for (int s = 1; s < 50; s++) G.setRanking(s, 0, 7200, 20260101);
		g.tap(108, 160);
		g.frames(1);
		for (int i = 0; i < 4; i++) g.tap(160, 77); // PAGE >>> to stages 41-50
		Games.race(g, 9);
		// Setting the lap to the last one lets the finish come within the wait.
		G.lap = G.lapm;
		assertTrue(g.until(EClear.class, 1500));
		assertEquals("CONGRATULATIONS!", ((EClear) g.event()).obj.list[0].gets(1));
		g.draw();
		g.tap(108, 218);
		EEnding ending = (EEnding) g.event();
		g.frames(1);
		assertEquals(0, ending.font);
		g.tap(108, 302);
		assertTrue(g.event() instanceof ETitle);

		G.stage = 90; // RANDOM 20 ends with the small font and its own music
		g.act.onEventChange(7);
		g.frames(1);
		assertEquals(1, ((EEnding) g.event()).font);
		assertEquals(G.MUSIC_TABLE[30], shadowOf(Sound.bgm()).getSourceResId());
		g.draw();
	}
}
