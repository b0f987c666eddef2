/*
 * Checks helper results from T and the off-screen test of GameObject against fixed values, without
 * starting an activity. Covers the random range, byte and number conversions, number padding, the
 * direction tables against xy2arc and xy2spd, and box-edge visibility.
 */
package net.fennovex.game;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.fennovex.game.data.GV;

@RunWith(RobolectricTestRunner.class)
public class TRulesTest {

	@Test
	public void randStaysInItsRangeAndReachesEveryValue() {
		boolean[] seen = new boolean[5];
		// With 1000 draws over five values, missing one is vanishingly unlikely, so the test needs
		// no fixed seed.
		for (int i = 0; i < 1000; i++) {
			int r = T.rand(5);
			assertTrue(r >= 0 && r < 5);
			seen[r] = true;
		}
		for (boolean s : seen) assertTrue(s);
		assertEquals(0, T.rand(1));
	}

	@Test
	public void bytesAndNumbers() {
		for (int c = 0; c < 256; c++) assertEquals(c, T.b2c(T.c2b(c)));
		// The byte -48 and the int 208 share the same bits, so these two asserts pin the
		// conversion as unsigned both ways.
		assertEquals(208, T.b2c((byte) -48));
		assertEquals((byte) -48, T.c2b(208));
		assertEquals("007", T.num2str(7, 3));
		// A number with more digits than the width comes back whole, not cut.
		assertEquals("1234", T.num2str(1234, 2));
		assertEquals(5, T.abs(-5));
		int today = T.nowintdate();
		assertTrue(today > 20000101 && today % 100 >= 1 && today % 100 <= 31);
	}

	@Test
	public void directionTablesAgreeWithXy2arcAndXy2spd() {
		assertEquals(256, T.arc_x[0]);
		assertEquals(-256, T.arc_y[64]);
		assertEquals(-256, T.arc_x[128]);
		assertEquals(256, T.arc_y[192]);
		assertEquals(90, T.arc_c[64]);
		for (int i = 0; i < 256; i++) {
			assertEquals(i, T.xy2arc(T.arc_x[i], T.arc_y[i]));
			// Scaling a vector by 7 must keep its index, so the angle depends only on the
			// direction.
			assertEquals(i, T.xy2arc(T.arc_x[i] * 7, T.arc_y[i] * 7));
			assertEquals(256, T.xy2spd(T.arc_x[i], T.arc_y[i]), 1);
		}
		assertEquals(500, T.xy2spd(300, -400));
		// Index 64 has negative y, so the indices go counterclockwise; (10, 1) lies just below the
		// x axis, a little short of a full turn at 256.
		assertEquals(252, T.xy2arc(10, 1));
	}

	@Test
	public void anObjectIsOffScreenOnlyWhenItsWholeBoxIsPastAnEdge() {
		GameObject o = new GameObject();
		o.start(GV.BASE_XSIZE + 4, 100, 8, 8); // its left half still shows
		assertFalse(o.outofDisplay());
		o.setpos(100, GV.BASE_YSIZE + 4);
		assertFalse(o.outofDisplay());
		o.setpos(GV.BASE_XSIZE + 8, 100);
		assertTrue(o.outofDisplay());
		o.setpos(-8, 100);
		assertTrue(o.outofDisplay());
	}
}
