package net.fennovex.game.data;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import java.util.ConcurrentModificationException;
import java.util.List;

import org.robolectric.shadows.ShadowSoundPool;

/** What GS has played, read from Robolectric's shadows. */
public class Sound {
	public static MediaPlayer bgm() {
		return GS.bgmPlayer;
	}

	/**
	 * The playbacks of an SE resource, after waiting up to two seconds for the sound thread. The
	 * shadow's list is read again when the sound thread adds to it meanwhile.
	 */
	public static List<ShadowSoundPool.Playback> played(int res) throws InterruptedException {
		ShadowSoundPool pool = shadowOf(GS.soundPool);
		for (int i = 0; i < 100; i++) {
			try {
				if (pool.wasResourcePlayed(res)) return pool.getResourcePlaybacks(res);
			} catch (ConcurrentModificationException e) {
			}
			Thread.sleep(20);
		}
		return pool.getResourcePlaybacks(res);
	}

	/** Waits for the sound threads that pausing stopped to end, then starts them again. */
	public static void restartThreads() throws InterruptedException {
		for (int i = 0; i < 200 && (GS.thread != null || GS.threadv != null); i++) Thread.sleep(10);
		GS.WakeUpThread();
	}
}
