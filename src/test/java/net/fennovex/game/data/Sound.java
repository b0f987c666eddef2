package net.fennovex.game.data;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.robolectric.shadows.ShadowSoundPool;

/** What GS has played, read from Robolectric's shadows. */
public class Sound {
	public static MediaPlayer bgm() {
		return GS.bgmPlayer;
	}

	/** The playbacks of an SE resource, after waiting up to two seconds for the sound thread. */
	public static java.util.List<ShadowSoundPool.Playback> played(int res) throws InterruptedException {
		ShadowSoundPool pool = shadowOf(GS.soundPool);
		for (int i = 0; i < 100 && !pool.wasResourcePlayed(res); i++) Thread.sleep(20);
		return pool.getResourcePlaybacks(res);
	}

	public static void clear() {
		shadowOf(GS.soundPool).clearPlayed();
	}
}
