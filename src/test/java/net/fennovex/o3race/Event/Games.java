package net.fennovex.o3race.Event;

import static org.junit.Assert.assertTrue;

import net.fennovex.game.Driver;
import net.fennovex.o3race.G;
import net.fennovex.o3race.Main;

/** Main started afresh and brought to the screens that the tests begin on. */
class Games {
	/** A new process on a new install, on the title once it has loaded. */
	static Driver title() throws Exception {
		G.stage = 0;
		ESelect.page = 0;
		Driver g = Driver.start(Main.class);
		g.frames(2);
		return g;
	}

	/** GAME START, on to the stage select. */
	static Driver select() throws Exception {
		Driver g = title();
		g.tap(100, 160);
		assertTrue(g.until(ESelect.class, 5));
		g.frames(1);
		return g;
	}

	/** Picks the stage button of row 0..9 twice, which starts it, and runs to the race. */
	static EGame race(Driver g, int row) {
		g.tap(50, 42 + row * 26);
		g.tap(50, 42 + row * 26);
		assertTrue(g.until(EGame.class, 5));
		EGame game = (EGame) g.event();
		while (game.mode != 10) g.frames(1);
		return game;
	}
}
