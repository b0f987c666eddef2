/*
 * Drives the game from launch through the title screen to stage select, checking on which frames
 * the bitmaps load and the background music starts.
 */
package net.fennovex.o3race;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.fennovex.game.Driver;
import net.fennovex.game.data.GV;
import net.fennovex.game.data.Sound;
import net.fennovex.o3race.Event.ESelect;
import net.fennovex.o3race.Event.ETitle;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void mainOpensTheTitleLoadsOnFrameTwoAndStartsTheBgmAtFrame80() throws Exception {
		Driver g = Driver.start(Main.class);
		assertTrue(g.event() instanceof ETitle);
		assertEquals(216, GV.BASE_XSIZE);
		g.frames(1);
		// After one frame no bitmaps exist yet; they appear only after a draw and a second frame.
		assertNull(G.gbmp);
		g.draw();
		g.frames(1);
		assertNotNull(G.gbmp[1]);
		assertEquals(16, G.gbmp[1].getWidth());
		assertNotNull(G.obmp[10]);
		// 1 + 1 + 77 makes 79 frames, so music must still be silent until frame 80.
		g.frames(77);
		assertNull(Sound.bgm());
		g.frames(1);
		assertTrue(Sound.bgm().isPlaying());
		assertEquals(G.MUSIC_TABLE[0], shadowOf(Sound.bgm()).getSourceResId());
		g.draw();
		g.tap(100, 160); // GAME START sounds on touch and opens the stage select
		assertFalse(Sound.played(R.raw.s1).isEmpty());
		assertTrue(g.event() instanceof ESelect);
	}
}
