/*
 * Tests map loading, the demo driver's steering and the ranking table, without starting an
 * activity. LoadMap is fed raw stage bytes set on Stage.d or loaded with Stage.read. The @Before
 * method sets up a new LocalINI before every test, and the ranking test then builds another one to
 * show that the rankings were saved.
 */
package net.fennovex.o3race;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.fennovex.game.T;
import net.fennovex.game.data.GV;
import net.fennovex.game.data.LocalINI;
import net.fennovex.o3race.Object.OAuto;
import net.fennovex.o3race.Stage.Stage;

@RunWith(RobolectricTestRunner.class)
public class MapRankingTest {

	@Test
	public void loadMapFillsColumnsFromTheBottomRow() {
		// 2 columns by 3 rows: (5,2) (16,3) (1,1)
		Stage.d = new byte[] { 3, 0, 2, 0, 5, 2, 16, 3, 1, 1 };
		G.LoadMap(0);
		assertEquals(3, G.dmy);
		assertEquals(2, G.dmx);
		// Trace: runs (5,2), (16,3), (1,1) fill each column from the bottom row up and carry on
		// into the next column, giving rows 16 1, 5 16, 5 16 from the top.
		assertArrayEquals(new byte[] { 16, 1, 5, 16, 5, 16 }, java.util.Arrays.copyOf(G.d, 6));
	}

	@Test
	public void loadMapTakesACountOfZeroAs256() {
		assertTrue(Stage.read(1));
		G.LoadMap(1);
		assertEquals(16, G.dmx);
		assertEquals(64, G.dmy);
		for (int y = 0; y < 64; y++) {
			assertEquals(16, G.d[y * 16]);
			for (int x = 1; x < 15; x++) assertEquals(1, G.d[y * 16 + x]);
			assertEquals(16, G.d[y * 16 + 15]);
		}
		// Stage 51 cannot be read, so read returns false.
		assertFalse(Stage.read(51));
	}

	@Test
	public void theDemoDriverSteersForAnItemNotTakenYet() {
		assertTrue(Stage.read(1));
		G.LoadMap(1);
		OAuto bot = new OAuto();
		bot.start(128, 512);
		G.lap = 2;
		// a speedup that no one has taken (lap 0), ahead on the right
		G.d[G.calcmappoint(150, 440)] = T.c2b(0xd0);
		bot.input();
		assertTrue(bot.vec < 64);
	}

	@Before
	public void ini() {
		// @Before runs before each test, so every ranking test starts from a fresh LocalINI built
		// with this length.
		GV.INIDATA_LENGTH = 1019;
		GV.ini = new LocalINI(RuntimeEnvironment.getApplication());
	}

	@Test
	public void insertRankingKeepsTheFastestFiveAndSavesThem() {
		assertEquals(0, G.insertRanking(3, 500, 20260101));
		assertEquals(0, G.insertRanking(3, 400, 20260102));
		assertEquals(1, G.insertRanking(3, 450, 20260103));
		// a tie goes in ahead of the stored time
		assertEquals(1, G.insertRanking(3, 450, 20260104));
		assertEquals(20260104, G.getRanking(3, 1, 1));
		// 600 is slower than all four stored times and takes the last of the five places; 700
		// finds the table full and gets -1.
		assertEquals(4, G.insertRanking(3, 600, 20260105));
		assertEquals(-1, G.insertRanking(3, 700, 20260106));
		assertEquals(0, G.insertRanking(3, 100, 20260107));
		int[] times = new int[5];
		for (int i = 0; i < 5; i++) times[i] = G.getRanking(3, i, 0);
		assertArrayEquals(new int[] { 100, 400, 450, 450, 500 }, times);
		// the other stages keep their empty rankings
		assertEquals(0, G.getRanking(2, 4, 0));
		assertEquals(0, G.getRanking(4, 0, 0));
		// Building a new LocalINI reads storage again, so the 100 being there shows the insert was
		// saved.
		new LocalINI(RuntimeEnvironment.getApplication());
		assertEquals(100, G.getRanking(3, 0, 0));
		// category 0 keeps off the settings stored before OFS_RANKING
		LocalINI.d[6] = 5;
		// Stage 0's ranking must leave the byte at index 6 alone, which is checked by setting it
		// to 5 first.
		assertEquals(0, G.insertRanking(0, 300, 20260108));
		assertEquals(5, LocalINI.d[6]);
	}
}
