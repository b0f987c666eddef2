/*
 * Tests the title screen's settings buttons, key navigation, the BACK key, and sound and vibration
 * following the settings. StoppedStreams replaces the SoundPool shadow's stop so the test can see
 * which stream IDs GS stops. Settings are changed by tapping and then read back after a restart,
 * and sound is checked through Robolectric's MediaPlayer, SoundPool and vibrator shadows.
 * Sound.played polls because sound reaches the shadows from other threads.
 */
package net.fennovex.o3race.Event;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowSoundPool;

import net.fennovex.game.Driver;
import net.fennovex.game.data.GS;
import net.fennovex.game.data.GV;
import net.fennovex.game.data.Sound;
import net.fennovex.o3race.G;
import net.fennovex.o3race.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TitleTest.StoppedStreams.class)
public class TitleTest {
	/** Records the stream IDs that SoundPool.stop is given. */
	@Implements(SoundPool.class)
	public static class StoppedStreams extends ShadowSoundPool {
		/**
		 * Static, so it is shared by every SoundPool in the test; it is cleared right before the
		 * stop that the test checks.
		 */
		static final List<Integer> ids = new ArrayList<>();

		@Implementation
		protected void stop(int streamID) {
			ids.add(streamID);
		}
	}

	Driver g;
	ETitle title;

	@Before
	public void start() throws Exception {
		g = Games.title();
		title = (ETitle) g.event();
	}

	@Test
	public void settingsWrapShowOnTheLabelsAndAreReadBackAfterARestart() throws Exception {
		assertEquals(3, GV.vol_bgm);
		assertEquals(10, G.ctl_lv);
		// From the default of 3, two taps up go to 4 and then wrap to 0, which the label shows as
		// OFF.
		g.tap(80, 198); // VOL-BGM up
		g.tap(80, 198);
		assertEquals(0, GV.vol_bgm);
		g.frames(1);
		assertEquals("Vol-BGM :OFF", title.volBgmButton.str);
		g.tap(30, 198); // down wraps to 4
		assertEquals(4, GV.vol_bgm);
		g.tap(30, 228); // VOL-SE down
		assertEquals(2, GV.vol_se);
		g.tap(100, 258); // VIBRATE
		assertEquals(0, GV.vib_se);
		// Set to 0 first so that one tap down shows the wrap to the top value, 30.
		G.ctl_lv = 0;
		g.tap(130, 198); // CONTROL-LV down wraps to 30
		assertEquals(30, G.ctl_lv);
		g.tap(180, 228); // MAPDRAW-LV up
		assertEquals(4, G.draw_lv);
		G.chr_pos = 9;
		g.tap(180, 258); // CHR-Y-POS up wraps to 0
		assertEquals(0, G.chr_pos);
		g.frames(1);
		assertEquals("Vol-SE  :2/4", title.volSeButton.str);
		assertEquals("Vibrate :OFF", title.vibrateButton.str);
		assertEquals("Control-LV :30", title.controlLvButton.str);
		g.draw();

		g.background();
		// Setting the statics to -1 means the asserts after the restart can pass only on values
		// read back from storage.
		GV.vol_bgm = GV.vol_se = G.ctl_lv = G.draw_lv = G.chr_pos = -1;
		g = g.restart();
		assertEquals(4, GV.vol_bgm);
		assertEquals(2, GV.vol_se);
		assertEquals(0, GV.vib_se);
		assertEquals(30, G.ctl_lv);
		assertEquals(4, G.draw_lv);
		assertEquals(0, G.chr_pos);
		g.frames(1);
		assertEquals("MapDraw-LV :4", ((ETitle) g.event()).mapDrawLvButton.str);
	}

	@Test
	public void keysMoveTheHighlightAndEnterPressesIt() {
		g.press(KeyEvent.KEYCODE_DPAD_DOWN);
		// DOWN moves the highlight from 0 to 1, and the digit key 2 then selects button 2
		// directly.
		assertEquals(1, GV.buttonsel);
		g.press(KeyEvent.KEYCODE_2);
		assertEquals(2, GV.buttonsel);
		g.press(KeyEvent.KEYCODE_ENTER); // VOL-BGM down
		assertEquals(2, GV.vol_bgm);
		g.press(KeyEvent.KEYCODE_8);
		g.press(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(13, GV.buttonsel); // wraps to the last button
		g.press(KeyEvent.KEYCODE_DPAD_DOWN);
		assertEquals(1, GV.buttonsel);
		g.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(g.until(ESelect.class, 5));
	}

	@Test
	public void backKeyOnTheTitleClosesTheActivity() {
		g.press(KeyEvent.KEYCODE_BACK);
		assertTrue(g.act.isFinishing());
	}

	@Test
	public void soundAndVibrationFollowTheSettings() throws Exception {
		g.frames(78);
		assertTrue(Sound.bgm().isPlaying());
		// BGM volume is the level out of 4: level 3 gives 0.75, and one tap down to 2 gives 0.5.
		assertEquals(0.75f, shadowOf(Sound.bgm()).getLeftVolume(), 0.001);
		g.tap(30, 198); // VOL-BGM down
		assertEquals(0.5f, shadowOf(Sound.bgm()).getLeftVolume(), 0.001);
		g.background();
		assertFalse(Sound.bgm().isPlaying());
		synchronized (g.view) {
			g.ctl.resume();
			assertTrue(Sound.bgm().isPlaying());
			g.ctl.pause();
		}
		g.wakeSound();

		g.tap(80, 228); // VOL-SE up: the press sounds at the new level
		// The SE level goes from 3 to 4, so the tap sound plays at 1.0.
		assertEquals(1.0f, Sound.played(R.raw.s2).get(0).leftVolume, 0.001);
		StoppedStreams.ids.clear();
		GS.stopSE(1); // stops its stream; Robolectric numbers every stream 1
		assertEquals(Collections.singleton(1), new HashSet<>(StoppedStreams.ids));
		// Another tap wraps the SE level to OFF; after the wait there must still be only the one
		// playback.
		g.tap(80, 228); // OFF
		Thread.sleep(300);
		assertEquals(1, Sound.played(R.raw.s2).size());

		g.tap(100, 258); // VIBRATE OFF
		g.tap(100, 160); // GAME START vibrates 20 ms
		Thread.sleep(500);
		// With vibration off, GAME START leaves the vibrator at 0 ms.
		assertEquals(0, shadowOf(GV.vib).getMilliseconds());
		g.press(KeyEvent.KEYCODE_BACK);
		assertTrue(g.until(ETitle.class, 5));
		// From here the shadow asserts on calls made in a wrong player state, as a device would
		// reject them, so restarting the track must go through valid states.
		shadowOf(Sound.bgm()).setInvalidStateBehavior(InvalidStateBehavior.ASSERT); // as a device
		g.frames(2); // the title stops the select's track
		g.tap(80, 198); // VOL-BGM up starts it again
		assertTrue(Sound.bgm().isPlaying());
		g.tap(100, 258); // VIBRATE ON
		g.tap(100, 160);
		// Polls for up to a second because the vibration is only seen once another thread has
		// acted on it.
		for (int i = 0; i < 50 && shadowOf(GV.vib).getMilliseconds() == 0; i++) Thread.sleep(20);
		assertEquals(20, shadowOf(GV.vib).getMilliseconds());
	}
}
